/*
 * Handles a client action that stores a scanned package number for the first order of the current
 * iteration. execute reads the number from the json and checks the current sub action's
 * configuration. When that configuration names the DPD type, getCleanDpdPackageNumber trims the
 * number before an order request is queued with notification. A missing number gives a failure
 * response and a status error message instead.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.request.order_process.PlentyClientRequest_Order;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.model.LogisticInstructionAddress;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessSubActionModel;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class ActionSetPackageNumber implements GwtAction
{
	/** The logger for the class **/
	private static Logger logger = Logger.getLogger("CalriLor");

	/** The attributes for the action **/
	public static final String PARAM_PACKAGE_NUMBER = "package_number";
	/**
	 * Key looked up in the current sub action's configuration, not in the incoming json, to choose
	 * the package number type.
	 */
	public static final String PARAM_PACKAGE_NUMBER_TYPE = "packageNumberType";

	/** The enums for the configuration of the package number type **/
	public enum PackageNumberTypeValues
	{
		/**
		 * DEFAULT carries a null value, so its getValue returns null; this class compares only
		 * against DPD's value.
		 */
		DEFAULT(null),
		STANDARD("Default"),
		DPD("DPD");

		private String value;

		PackageNumberTypeValues(String value)
		{
			this.value = value;
		}

		public String getValue()
		{
			return value;
		}
	}

	/**
	 * @see com.calrilor.core.lib.gwt.actions.GwtAction#execute(java.util.LinkedHashMap)
	 */
	@Override
	public GwtResponse execute(LinkedHashMap<String, Object> json)
	{
		GwtResponse resp = new GwtResponse();

		Object packageNumberValue = json.get(PARAM_PACKAGE_NUMBER);
		// Any non-null value is turned into text, so a numeric 123 becomes "123"; a missing key
		// gives null and leads to the error branch.
		String packageNumber = packageNumberValue != null ? String.valueOf(packageNumberValue) : null;

		logger.debug("package_number: " + packageNumber);

		if (packageNumber != null)
		{
			// Only the first id of this list is used; with a null or empty list nothing is sent
			// and no success flag is added.
			LinkedList<Integer> idList = ClientIterationDataHelper.getInstance().getCurrentOrderIdList();
			if (idList != null && !idList.isEmpty())
			{
				PlentyClientRequest_Order request = new PlentyClientRequest_Order();
				Integer firstOrderId = idList.getFirst();
	
				// Decided per call from the configuration of the sub action at the current
				// instruction address.
				if (isParcelServiceDpd())
				{
					packageNumber = getCleanDpdPackageNumber(packageNumber);
				}
				
				request.setPackageNumber(firstOrderId, packageNumber);
				// Queued on the shared communication handler; the response below reports success
				// once the request is queued.
				PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(request);
				
				resp.addSuccess(true);
			}
		}
		else
		{
			resp.addSuccess(false);
			// The message text is looked up by key through PlentyText.
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("actionSetPackageNumberEnterValidPackageNumber"));
		}

		return resp;
	}

	/*
	 * get the current subaction model associated with the sub action
	 */
	private PlentyLogisticProcessSubActionModel getSubActionModel()
	{
		LogisticInstructionAddress addr = PlentyLogisticProcessController.getInstance().getCurrentInstructionAddress();

		// The sub action is addressed by step index, action position and sub action position, all
		// taken from the current instruction address.
		PlentyLogisticProcessSubActionModel subActionModel = PlentyLogisticProcessController.getInstance().getSubaction(addr.getStepIndex(), addr.getActionPos(), addr.getSubactionPos());

		return subActionModel;
	}

	/*
	 * return if parcel service is dpd
	 */
	private boolean isParcelServiceDpd()
	{
		// Only an exact, case-sensitive match with "DPD" counts; a missing key gives null and
		// therefore false.
		String parcelServiceId = PlentyLinkedHashMapHelper.parseToString(getSubActionModel().getConfiguration().get(PARAM_PACKAGE_NUMBER_TYPE));

		if (parcelServiceId != null && parcelServiceId.equals(PackageNumberTypeValues.DPD.getValue()))
		{
			return true;
		}

		return false;
	}

	/*
	 * strips an optional leading '%', the first 7 and the last 6 characters from a scanned dpd package number;
	 * a too short number is returned as it is
	 */
	private String getCleanDpdPackageNumber(String packageNumber)
	{
		try
		{
			if (packageNumber.startsWith("%"))
			{
				// A leading "%" is removed before the fixed offsets are applied, so they count
				// from the first character after it.
				packageNumber = packageNumber.substring(1);
			}
			// For "%" + "0123456" + "ABCDE" + "654321" (19 chars), stripping gives 18 chars and
			// substring(7, 12) yields "ABCDE"; exactly 13 chars yields an empty string, and fewer
			// than 13 throws.
			packageNumber = packageNumber.substring(7, packageNumber.length() - 6);
		}
		catch (IndexOutOfBoundsException e)
		{
			// The returned value keeps any "%" removal already done but is otherwise left at its
			// scanned length.
			logger.debug("dpd package_number with invalid lenght: " + packageNumber);
		}

		return packageNumber;
	}
}
