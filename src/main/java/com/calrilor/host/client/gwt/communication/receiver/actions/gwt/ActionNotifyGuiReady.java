/*
 * Handles the GWT page's ready notice. It pushes any start location to the browser, stores the
 * item-structure flag and the plentyId, links that id to the last selected system in the login
 * config, and saves the config. The ready value then sets the GWT-ready flag on PlentyClientBase,
 * which the master thread checks before forwarding queued commands. Success is added to the
 * response only when the page reports ready.
 */
package com.calrilor.host.client.gwt.communication.receiver.actions.gwt;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.client.config.adapter.LoginConfigAdapter;
import com.calrilor.host.client.core.application.base.PlentyClientBase;
import com.calrilor.host.client.main.PlentyClientMainCore;
import com.calrilor.host.client.main.CalriLorClient;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.documentdownload.DocumentDownloadManager;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class ActionNotifyGuiReady implements GwtAction
{
    private static Logger logger = Logger.getLogger("CalriLor");
		
    /**
     * Each constant's toString gives its JSON key, which execute uses for lookups.
     */
    public static enum Keys
    {
        IS_GUI_READY("gwtIndexGuiReady"), IS_NEW_ITEM("isNewItem");
        private String keyStr;
        private Keys(String keyStr)
        {
        	this.keyStr = keyStr;
        }
        public String toString()
        {
        	return this.keyStr;
        }
    }
	
	@Override
    public GwtResponse execute(LinkedHashMap<String, Object> json)
    {
		// send startLocation
        String startloc = PlentyClientMainCore.getInstance().getStartLocation();
        // Skips the send when no start location is set or it is empty.
        if (null != startloc && !startloc.equals(""))
        {
        	CalriLorClient.getInstance().getBrowser().sendMessageToGWT(startloc);
        }
        
        GwtResponse response = new GwtResponse();

        Boolean isGuiReady = (Boolean) json.get(Keys.IS_GUI_READY.toString());        
        // True only when the value's text is exactly true, so Boolean true and the string true
        // both count, while a missing key gives the text null and so false.
        boolean isNewItem = String.valueOf(json.get(Keys.IS_NEW_ITEM.toString())) != null && String.valueOf(json.get(Keys.IS_NEW_ITEM.toString())).equals("true") ? true : false;
        
        this.setItemArchitecture(isNewItem);
        
        // A missing plentyId leaves pId empty, so it fails the empty check
        // below.
        String pId = json.get("plentyId") != null ? String.valueOf(json.get("plentyId")) : "";
        logger.info("plentyId: " + json.get("plentyId"));
        logger.info("lastSelectedSystem: " + LoginConfigAdapter.getInstance().getLastSelectedSystem());
        logger.info("currentSystemURL: " +  CalriLorClient.getInstance().getCurrentSystemURL());
        
        if (pId != null && !pId.isEmpty())
        {
        	// A new plentyId, or one mapped to an empty system, is bound to the last selected
        	// system; an existing nonempty mapping is kept.
        	if(LoginConfigAdapter.getInstance().hasPlentyId(pId) == false || ("").equals(LoginConfigAdapter.getInstance().getSystemForPlentyId(pId)))
        	{
        		LoginConfigAdapter.getInstance().addSystemToPlentyIdMap(pId, LoginConfigAdapter.getInstance().getLastSelectedSystem());
        	}
        }
        else
        {
        	logger.error("pId not set or empty!");
        }
        
        // Stored and passed on even when empty, after only the error log above.
        PlentyClientMainCore.getInstance().plentyId = pId;
        this.notifyLogistics(pId, CalriLorClient.getInstance().getCurrentSystemURL());
        
        // Persists any mapping just added.
        LoginConfigAdapter.getInstance().saveConfig();
        
        if (isGuiReady)
        {
        	// From here on the master thread may send queued commands to GWT.
        	PlentyClientBase.getInstance().setGwtReady(true);
            response.addSuccess(true);
        }
        else
        {        	
            PlentyClientBase.getInstance().setGwtReady(false);
        }

        return response;
    }

	/**
	 * sets the Item Architecture for the DataStructure in itemManagement in GWT
	 * 
	 * @param isNewItem
	 */
	private void setItemArchitecture(boolean isNewItem)
	{
		PlentyLogisticProcessController.getInstance().setNewItem(isNewItem);
	}
	
	private void notifyLogistics(String pId, String currentSystemURL)
	{
		DocumentDownloadManager.getInstance().setCurrentSystem(pId, currentSystemURL);
	}
}
