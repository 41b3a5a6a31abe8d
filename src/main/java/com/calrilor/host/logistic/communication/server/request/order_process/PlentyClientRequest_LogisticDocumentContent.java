/*
 * Builds a read request for the client PDF module, asking for the content of the document type
 * given at construction. init sets the data and module name and installs empty maps. The
 * constructor then adds the read command and stores the requested type under "pdfType".
 * addSearchParam here accepts only string values, so any further filter is passed as text.
 */
package com.calrilor.host.logistic.communication.server.request.order_process;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;

import java.util.LinkedHashMap;

public class PlentyClientRequest_LogisticDocumentContent extends PlentyClientCommunicationRequest
{
  public PlentyClientRequest_LogisticDocumentContent(String pRequestedType)
  {
    init();
    addCommand("read", "read");
    addSearchParam("pdfType", pRequestedType);
  }
  
  private void init()
  {
    setDataName("LogisticPdfContentList").setModuleName("client/pdf")
        .setCommandStack(new LinkedHashMap<String, Object>()).setSearchParams(new LinkedHashMap<String, Object>()).setWriteParams(new LinkedHashMap<String, Object>())
        .setDataArray(new LinkedHashMap<String, Object>()).setDataList(new LinkedHashMap<String, Object>());
  }
  
  public void addSearchParam(String pKey, String pValue)
  {
    getSearchParams().put(pKey, pValue);
  }
  
  public void addCommand(String pKey, String pValue)
  {
    getCommandStack().put(pKey, pValue);
  }
  
}
