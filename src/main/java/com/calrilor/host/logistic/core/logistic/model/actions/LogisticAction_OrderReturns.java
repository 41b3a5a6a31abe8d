/*
 * Prepares the view data for an order-return step and then holds the process until the process
 * monitor lets it continue. The return controller supplies the current order bean and order id.
 * For an allowed order type with a known target order, the view gets the order data, the order
 * type key and the stock reversal items. In each failure case, the action requests cancellation of
 * the current run and shows a localized error. execute waits on the monitor and fails when the run
 * was canceled.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticReturnController;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.filter.values.OrderType;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_Order;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class LogisticAction_OrderReturns implements LogisticAction
{

	private static Logger logger = Logger.getLogger("CalriLor");

	private List<OrderType> allowedTypes;

	public LogisticAction_OrderReturns()
	{
		// Order types whose returns this action handles. Arrays.asList gives a fixed-size list, so
		// entries cannot be added or removed at runtime.
		this.allowedTypes = Arrays.asList(OrderType.ORDER, OrderType.RETURNS, OrderType.WARRANTY, OrderType.REPAIR, OrderType.DELIVERY);
	}

	@Override
	public void doBefore(LinkedHashMap<String, Object> configuration)
	{
	}

	@Override
	public LinkedHashMap<String, Object> getDataForActionView(LinkedHashMap<String, Object> configuration)
	{
		// Works on a copy, so the caller's configuration map is never changed. The configuration
		// must not be null, because the copy constructor rejects null.
		LinkedHashMap<String, Object> data = new LinkedHashMap<>(configuration);
		ClientIterationElementBean_Order currentOrderBean = PlentyLogisticReturnController.getInstance().getCurrentOrderBean();
		if (currentOrderBean == null)
		{
			// With no current order there is nothing to add. The copy is returned without an error
			// or a cancel request.
			return data;
		}
		OrderType orderType = OrderType.getEntryByKey(currentOrderBean.getOrderType());
		// A null order type goes, like a type outside allowedTypes, to the unsupported-type
		// branch.
		if (orderType != null && this.allowedTypes.contains(orderType))
		{
			Integer targetOrderId = PlentyLogisticReturnController.getInstance().getOrderId();
			if (targetOrderId != null)
			{
				LinkedHashMap<String, Object> targetOrder = PlentyLogisticReturnController.getInstance().getTargetOrderFromResultList(targetOrderId);
				// A null or empty result counts as not found.
				if (targetOrder != null && !targetOrder.isEmpty())
				{
					data.put("orderData", targetOrder);
					data.put("orderType", orderType.getGwtKey());
					LinkedHashMap<String, Object> orderStockReversalItems = PlentyLogisticReturnController.getInstance().loadOrderStockReversalData();
					data.put("orderStockReversalItemList", orderStockReversalItems);
				}
				else
				{
					// Each failure path both requests cancellation and shows a message. It still
					// returns the copy, only without the order keys.
					PlentyLogisticProcessController.getInstance().setCancelCurrentRunRequested(true);
					PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("actionOrderReturnsTargetOrderNotFound"));
				}
			}
			else
			{
				PlentyLogisticProcessController.getInstance().setCancelCurrentRunRequested(true);
				// A missing order id gets a message pointing the user to the order search.
				PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("actionOrderReturnsWrongOrderSourceUseOrderSearch"));
			}
		}
		else
		{
			PlentyLogisticProcessController.getInstance().setCancelCurrentRunRequested(true);
			// The message is filled in with the current order's id.
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(
					PlentyText.getString("actionOrderReturnsUnsupportedOrderType", currentOrderBean.getOrderId()));
		}

		return data;
	}

	@Override
	public Boolean execute(LogisticActionConfiguration config)
	{
		// Blocks on the process monitor. After it returns, the canceled flag decides the result:
		// false if canceled, true otherwise.
		PlentyLogisticProcessController.getInstance().getMonitor().doWait();

		if (PlentyLogisticProcessController.getInstance().getMonitor().isCanceled())
		{
			return false;
		}
		else
		{
			return true;
		}

	}

	@Override
	public void validate(LinkedHashMap<String, Object> configuration) throws Exception
	{
	}

	@Override
	public String getActionType()
	{
		return LogisticActionController.ActionType.ORDER_RETURNS.getActionType();
	}

}
