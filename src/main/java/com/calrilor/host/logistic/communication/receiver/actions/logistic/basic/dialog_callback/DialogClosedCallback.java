/*
 * Contract for reacting to a closed dialog, given the clicked button type and extra parameters.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.basic.dialog_callback;

import com.calrilor.host.logistic.core.logistic.model.values.LogisticDialogButtonType;

import java.util.LinkedHashMap;

public interface DialogClosedCallback {

    public void onDialogClosed(LogisticDialogButtonType buttonType, LinkedHashMap<String, Object> params);
}
