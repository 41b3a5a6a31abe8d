/*
 * Pairs each dialog type name with the callback run when that dialog closes; ActionDialogClosed
 * reaches it through the controller's current type.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.basic.dialog_callback;

public enum LogisticDialogType {

  /**
   * One callback instance, created with the enum, serves every use of DEFAULT.
   */
  DEFAULT("default", new LogisticDialogCallback_Default());

  private String dialogType;

  private LogisticDialogCallback dialogCallback;

  LogisticDialogType(String type, LogisticDialogCallback callback)
  {
    this.dialogType = type;
    this.dialogCallback = callback;
  }

  public String getDialogType()
  {
    return dialogType;
  }

  public LogisticDialogCallback getDialogCallback()
  {
    return dialogCallback;
  }

}
