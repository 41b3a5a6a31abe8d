/*
 * Takes the server's picklist range reply and stores it in the box controller as a
 * PicklistRangeBean built from id, warehouse id, name, minimum and maximum. A server exception is
 * logged and shown as a status error, but processing continues and still reads the data array. A
 * null data array only logs "empty range". doProcess always marks the action done, while
 * currentProgress is never changed and stays 0.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticBoxController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.PicklistRangeBean;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class PlentyClientAction_LogisticPicklistRange extends PlentyActionBase {
	
	/**
	 * Log4j
	 */
	private static Logger logger = Logger.getLogger("CalriLor");

	/**
	 * Vars
	 */
	private int currentProgress = 0;
	private boolean isDone = false;
	
	@Override
	public int getProgress() {
		return this.currentProgress;
	}

	@Override
	public boolean isGwtProgressUpdateRequired() {
		return false;
	}

	@Override
	public boolean isProgressDone() {
		return this.isDone;
	}
	
	@Override
	public boolean doProcess() throws InterruptedException {
		if (this.isExceptionFound()) {
			LinkedHashMap<String, Object> exception = this.getException();
			logger.error("SERVER ERROR: "+PlentyLinkedHashMapHelper.parseToString(exception.get("message"))+" "+PlentyLinkedHashMapHelper.parseToString(exception.get("stackTrace")));
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(ErrorCodes.PICKLIST_RANGE_SERVER_EXCEPTION);
		}

		// get received box range params
		LinkedHashMap<String, Object> boxRangeParams = this.getDataArray();

		logger.debug("start picklist range response-action");
		
		// set picklist range into box controller
		if (boxRangeParams != null) {
			// Each attribute is read under the key its PicklistRangeAttributes constant supplies,
			// and the bean is filled completely before setPicklistRange receives it.
			PicklistRangeBean picklistRangeBean = new PicklistRangeBean();

			picklistRangeBean.setId(PlentyLinkedHashMapHelper.parseToInteger(boxRangeParams.get(PicklistRangeBean.PicklistRangeAttributes.ID.getKey())));
			picklistRangeBean.setWarehouseId(PlentyLinkedHashMapHelper.parseToInteger(boxRangeParams.get(PicklistRangeBean.PicklistRangeAttributes.WAREHOUSE_ID.getKey())));
			picklistRangeBean.setRangeName(PlentyLinkedHashMapHelper.parseToString(boxRangeParams.get(PicklistRangeBean.PicklistRangeAttributes.RANGE_NAME.getKey())));
			picklistRangeBean.setRangeMin(PlentyLinkedHashMapHelper.parseToInteger(boxRangeParams.get(PicklistRangeBean.PicklistRangeAttributes.RANGE_MIN.getKey())));
			picklistRangeBean.setRangeMax(PlentyLinkedHashMapHelper.parseToInteger(boxRangeParams.get(PicklistRangeBean.PicklistRangeAttributes.RANGE_MAX.getKey())));

			// set new valid range into the box controller
			PlentyLogisticBoxController.getInstance().setPicklistRange(picklistRangeBean);
		} else {
			logger.debug("empty range");
		}

		logger.debug("DONE");

        this.isDone = true;
		return true;
	}	
}
