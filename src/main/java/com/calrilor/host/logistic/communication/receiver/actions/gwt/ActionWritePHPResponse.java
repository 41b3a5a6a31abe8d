/*
 * Accepts the response to an earlier request and queues it with the communication handler. After
 * checking that "id" and "name" are present and non-null, execute confirms the id with the
 * callback controller and looks up a response object by name. It then runs beforeProcessing,
 * stores the whole map as the object's data and queues it. Any exception in that chain is logged
 * and reported as failure.
 */
package com.calrilor.host.logistic.communication.receiver.actions.gwt;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponses;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class ActionWritePHPResponse implements GwtAction{

    private static Logger logger = Logger.getLogger("CalriLor");

    public ActionWritePHPResponse() {

    }

    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json) {

        GwtResponse response = new GwtResponse();

        if(json.containsKey("id")&&json.containsKey("name")){

            int requestContainerID = 0;
            boolean responseFail = false;
            String requestName = "";

            if(json.get("id") == null){

                responseFail = true;

            }else{

                // This parse sits outside the try, so a non-numeric id throws to the caller
                // instead of being reported as failure.
                requestContainerID = new Integer(json.get("id")+"");
            }

            if(json.get("name") == null){
                responseFail = true;

            }else{
                requestName = json.get("name")+"";

            }

            if(responseFail){
                response.addSuccess(false);
            }else{


                try{

                    Integer id = Integer.valueOf(json.get("id") + "");

                    // Only ids the callback controller knows are routed. For an unknown id a
                    // warning is logged and no success flag is added.
                    if(PlentyClientCallbackController.getInstance().existsRequestId(id)){

                        PlentyClientCommunicationResponse<PlentyActionBase> responseObject = PlentyClientCommunicationResponses.getInstance().getResponseByName(requestName);

                        //setup data
                        responseObject.beforeProcessing();
                        // The full incoming map, including id and name, becomes the response data
                        // once beforeProcessing has run.
                        responseObject.setResponseData(json);

                        PlentyClientCommunicationHandler.getInstance().addCommunicationResponse(responseObject);

                        response.addSuccess(true);
                    }else{
                        logger.warn("requestId "+id+" not found");
                    }
                }catch(Exception e){
                    logger.error("",e);
                    response.addSuccess(false);
                }
            }
        }else{

            response.addSuccess(false);
        }


        return response;

    }
}
