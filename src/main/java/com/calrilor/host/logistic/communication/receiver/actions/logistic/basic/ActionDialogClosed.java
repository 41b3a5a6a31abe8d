/*
 * Passes a dialog-close message to the callback of the dialog type that the process controller
 * currently holds. execute reads the clicked button's name, resolves it to a
 * LogisticDialogButtonType, calls the callback with an empty parameter map and reports success.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.basic;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.values.LogisticDialogButtonType;

import java.util.LinkedHashMap;

public class ActionDialogClosed implements GwtAction {

    public enum Attributes{

        /**
         * The key under which the client sends the name of the clicked button.
         */
        CLICKED_BUTTON("clicked_button");

        private String attribute;

        Attributes(String attribute) {
            this.attribute = attribute;
        }

        public String getAttribute() {
            return attribute;
        }
    }

    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json) {

        GwtResponse response= new GwtResponse();

        String clickedButton = PlentyLinkedHashMapHelper.parseToString( json.get(Attributes.CLICKED_BUTTON.getAttribute()) );

        LogisticDialogButtonType buttonType = LogisticDialogButtonType.getButtonTypeByName(clickedButton);

        // For DEFAULT, the callback ignores the button and signals the controller's monitor so the
        // waiting process continues.
        PlentyLogisticProcessController.getInstance().getCurrentDialogType()
                .getDialogCallback().onDialogClosed(buttonType, new LinkedHashMap<String, Object>());

        response.addSuccess(true);

        return response;
    }
}
