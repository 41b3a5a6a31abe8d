/*
 * Builds a reorder lookup for the client adapter. The constructor sets the "ClientAdapterReorder"
 * data under "client/adapter/reorder", a "read" command of "readForClient" and a "lang" search
 * parameter. setReorderId then adds the reorder id as "id".
 */
package com.calrilor.host.logistic.communication.server.request.stock_intake;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

public class PlentyClientRequest_SearchReorder extends PlentyClientCommunicationRequest {

    public PlentyClientRequest_SearchReorder() {
        init();

        addCommand("read", "readForClient");
        // getLang is called during construction, after init, so the language reflects the
        // controller's locale at the time the request is built.
        addSearchParam("lang", getLang());
    }


    private void init() {
        setName(LogisticsPlugin.ShippingCommunicationResponses.SEARCH_REORDER.getResponseName())
                .setDataName("ClientAdapterReorder")
                .setModuleName("client/adapter/reorder")
                .setCommandStack(new LinkedHashMap<String, Object>())
                .setSearchParams(new LinkedHashMap<String, Object>())
                .setDataArray(new LinkedHashMap<String, Object>())
                .setDataList(new LinkedHashMap<String, Object>());

    }

    private String getLang() {
        return PlentyLogisticProcessController.getInstance().getLocale().getLanguage();
    }

    /**
     * The reorder id is a string that is passed through as given.
     */
    public void setReorderId(String reorderId) {
        addSearchParam("id", reorderId);
    }


    private void addSearchParam(String paramKey, Object paramValue) {
        getSearchParams().put(paramKey, paramValue);
    }

    private void addCommand(String commandKey, String commandValue) {
        getCommandStack().put(commandKey, commandValue);
    }
}
