/*
 * Holds one print history entry: when it was printed, its file type and path, an order id string,
 * a printer config id and whether its row is checked. It offers plain getters and setters with no
 * validation.
 */
package com.calrilor.printer.history.table.model;

public class PrintHistoryBean
{
  private long timestamp;
  private String fileType;
  private String filePath;
  private String orderIdStr;
  /**
   * Boxed Integer, so it stays null until a config id is set.
   */
  private Integer printerConfigId;
  /**
   * Backs the table's checkbox column and starts unchecked for every new entry.
   */
  private boolean isChecked = false;

  public long getTimestamp()
  {
    return timestamp;
  }

  public void setTimestamp(long timestamp)
  {
    this.timestamp = timestamp;
  }

  public String getFileType()
  {
    return fileType;
  }

  public void setFileType(String fileType)
  {
    this.fileType = fileType;
  }

  public String getFilePath()
  {
    return filePath;
  }

  public void setFilePath(String filePath)
  {
    this.filePath = filePath;
  }

  public Integer getPrinterConfigId()
  {
    return printerConfigId;
  }

  public void setPrinterConfigId(Integer printerConfigId)
  {
    this.printerConfigId = printerConfigId;
  }

  public boolean isChecked()
  {
    return isChecked;
  }

  public void setChecked(boolean isChecked)
  {
    this.isChecked = isChecked;
  }

  public String getOrderIdStr()
  {
    return orderIdStr;
  }

  public void setOrderIdStr(String orderIdStr)
  {
    this.orderIdStr = orderIdStr;
  }
}
