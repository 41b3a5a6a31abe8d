/*
 * Starts a reorder search from the searchString input. A non-empty string is sent as the reorder
 * id in a search request queued on the communication handler, and the response reports success. An
 * empty string instead shows a localized status error and reports failure, with no request sent.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.request.stock_intake.PlentyClientRequest_SearchReorder;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;

import java.util.LinkedHashMap;

public class ActionSearchReorder implements GwtAction
{
    private enum ActionSearchReorderAttributes
    {
        ATTRIBUTE_SEARCH_STRING("searchString");

        private String attribute;

        ActionSearchReorderAttributes(final String attribute)
        {
            this.attribute = attribute;
        }

        public String getAttribute()
        {
            return attribute;
        }
    }

    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json)
    {
        final GwtResponse response = new GwtResponse();
        final String searchString = PlentyLinkedHashMapHelper.parseToString(json.get(ActionSearchReorderAttributes.ATTRIBUTE_SEARCH_STRING.getAttribute()));

        // Only the empty string is rejected; a string of blanks passes and is sent as the reorder
        // id unchanged.
        if(!searchString.isEmpty())
        {
            PlentyClientRequest_SearchReorder request = new PlentyClientRequest_SearchReorder();
            // The reorder id is passed as the raw string, without parsing it to a number.
            request.setReorderId(searchString);
            PlentyClientCommunicationHandler.getInstance().addRequest(request);
            response.addSuccess(true);
        }
        else
        {
            PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("actionSearchReorderInvalidInput"));
            response.addSuccess(false);
        }
        
        return response;
    }
}
