package com.calrilor.host.logistic.core.logistic.model.documentdownload.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One entry of the document list that the server returns for client/pdf.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LogisticPdfContentList
{
  public LogisticPdfContent _dataArray;

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class LogisticPdfContent
  {
    public String id;
    public Object errors;
    public String base64Content;
    public String contentType;
  }
}
