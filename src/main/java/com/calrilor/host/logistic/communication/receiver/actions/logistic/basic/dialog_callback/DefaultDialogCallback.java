/*
 * Dialog-close callback that ignores the button and parameters and only calls doNotify on the
 * process controller's monitor, so a thread waiting there can continue.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.basic.dialog_callback;

import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.values.LogisticDialogButtonType;

import java.util.LinkedHashMap;

public class DefaultDialogCallback implements DialogClosedCallback{

    @Override
    public void onDialogClosed(LogisticDialogButtonType buttonType,LinkedHashMap<String, Object> params) {
        //notify all waiting monitors
        PlentyLogisticProcessController.getInstance().getMonitor().doNotify();
    }
}
