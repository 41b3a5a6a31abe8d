/*
 * Registers serial numbers for the current order row. execute collects the values of the json's
 * serial number map into a list and builds a serial-to-order-item request. That request carries
 * the new-serial-numbers-allowed setting of the register serial numbers sub action and the current
 * order row id. It is queued with a callback, and execute returns at once without waiting for the
 * server. The callback later either notifies the process monitor or fires the failed serial
 * numbers client call.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.sender.PlentyGwtCall;
import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.communication.server.request.order_process.PlentyClientRequest_Serial2OrderItem;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCommunicationCallback;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;
import com.calrilor.host.logistic.core.logistic.model.subactions.LogisticSubActionController;
import com.calrilor.host.logistic.core.logistic.model.subactions.LogisticSubAction_RegisterSerialnumbers;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class ActionSetSerialNumbers implements GwtAction
{
	public enum Attributes
	{
		/**
		 * Json key under which the client sends the serial numbers as a map.
		 */
		SERIAL_NUMBER_LIST ("serialNumberList");

		private String attribute;

		Attributes(String a)
		{
			this.attribute = a;
		}

		public String getAttribute()
		{
			return this.attribute;
		}
	}

	/** 
	 * @see com.calrilor.core.lib.gwt.actions.GwtAction#execute(java.util.LinkedHashMap)
	 */
	@Override
	public GwtResponse execute(LinkedHashMap<String, Object> json)
	{
		GwtResponse resp = new GwtResponse();

		// The value is converted into a string-keyed map; only its values are used below and the
		// keys are dropped.
		LinkedHashMap<String, Object> serialNumbersMap = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(json.get(Attributes.SERIAL_NUMBER_LIST.getAttribute()));

		LinkedList<String> serialNumbers = new LinkedList<String>();
		// Iteration follows the LinkedHashMap's insertion order, so the list keeps the order in
		// which the client sent the numbers.
		for (Object sn : serialNumbersMap.values())
		{
			serialNumbers.add(sn.toString());
		}

		// send message to server
		boolean isSuccess = true;

		// The sub action is taken from the shared sub action list and cast to the register serial
		// numbers type to read its setting.
		LogisticSubAction_RegisterSerialnumbers logisticSubAction_RegisterSerialnumbers = (LogisticSubAction_RegisterSerialnumbers) LogisticSubActionController.SubActionList.REGISTER_SERIALNUMBERS.getSubAction();
		Integer newSerialNumbersAllowed = logisticSubAction_RegisterSerialnumbers.getNewSerialNumbersAllowed();

		// ask the server to register the serial numbers for the current order row
		PlentyClientRequest_Serial2OrderItem request = new PlentyClientRequest_Serial2OrderItem();
		request.setNewSerialNumbersAllowed(newSerialNumbersAllowed);
		request.setSerialNumbers(serialNumbers);
		// The order row comes from the shared iteration state at the time of the call, not from
		// the json.
		request.setOrderRowId(ClientIterationDataHelper.getInstance().getCurrentOrderRowId());

		PlentyClientCommunicationHandler.getInstance().addRequest(false, request, new PlentyClientCommunicationCallback()
		{
			@Override
			public void onResponseAction(PlentyActionBase action)
			{
				// nothing to do
			}

			@Override
			public void onResponse(PlentyClientCommunicationResponse<?> response)
			{
				// Only the action's exception flag decides the branch.
				if (!response.getAction().isExceptionFound())
				{
					// Wakes whatever waits on the process controller's monitor so the process can
					// go on after a successful registration.
					PlentyLogisticProcessController.getInstance().getMonitor().doNotify();
				}
				else
				{
					PlentyGwtCall.CLIENT_SERIAL_NUMBERS_FAILED.executeCall(new PlentyGwtCallBase()
					{
						@Override
						public LinkedHashMap<String, Object> getParams()
						{
							// The failure call is sent with an empty parameter map.
							return new LinkedHashMap<String, Object>();
						}
					});
				}
			}
		});

		// This is always true here, because it is set before the server's answer arrives in the
		// callback above.
		resp.addSuccess(isSuccess);

		return resp;
	}
}
