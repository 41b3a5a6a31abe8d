package com.calrilor.host.logistic.core.logistic.model.download;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the result of the documents the client downloaded for a communication: the path of each
 * document, null when its download failed.
 */
public class PDFDocumentDownloadManager
{
  private Map<String, String> documents = Collections.synchronizedMap(new HashMap<String, String>());

  public void setDownloadFinished(String documentId, int communicationId, String fullPath)
  {
    documents.put(communicationId + "_" + documentId, fullPath);
  }

  public void setDownloadFailed(String documentId, int communicationId)
  {
    documents.put(communicationId + "_" + documentId, null);
  }

  public void clear()
  {
    documents.clear();
  }
}
