/*
 * Builds the view data for a stock intake reorder step from the process controller's shared data
 * iterator and does no work when executed. getDataForActionView takes the iterator's current
 * element and converts its bean to a map. It then adds an "itemList" entry with one map per child
 * item, keyed by position in iteration order. When there is no current element, or the element
 * holds a different bean type, it requests cancellation of the current run. In that case it shows
 * an error message with an error code specific to that case and returns null.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_StockIntakeReorder;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_StockIntakeReorderItem;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * only used to show the reorder details to the user; no execution of logic in this action
 *
 */
public class LogisticAction_StockIntakeReorder implements LogisticAction {

    /**
     * Configuration key whose value, read as an integer, is set on every child item bean before
     * that bean is converted to a map.
     */
    private static final String CFG_KEY_STORAGELOCATION_PRESELECT = "storageLocationPreselection";

    @Override
    public void doBefore(LinkedHashMap<String, Object> configuration) {
        // not needed
    }

    @Override
    public LinkedHashMap<String, Object> getDataForActionView(LinkedHashMap<String, Object> configuration) {
        // Both the iterator and its current element must be non-null; if either is null the
        // empty-stack branch below runs.
        if (PlentyLogisticProcessController.getInstance().getCurrentDataIterator() != null
                && PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent() != null) {
            ClientIterationElement firstItem = PlentyLogisticProcessController.getInstance().getCurrentDataIterator()
                    .getCurrent();
            // Only a reorder bean is expected here; any other bean type is reported as an internal
            // error rather than an empty stack.
            if (firstItem.getData() instanceof ClientIterationElementBean_StockIntakeReorder) {
                LinkedHashMap<String, Object> data = firstItem.getData()
                        .toLinkedHashMap();

                // add child item details
                LinkedHashMap<String, Object> itemList = new LinkedHashMap<>();
                // The map is stored in data before it is filled, and put keeps the reference, so
                // the items added in the loop appear in the returned data.
                data.put("itemList", itemList);

                // Keys are the zero-based position as a string: three children give keys "0", "1"
                // and "2", which keeps the child order for the view.
                int index = 0;
                Iterator<ClientIterationElement> childIterator = firstItem.getNewIterator();
                while (childIterator.hasNext()) {
                    ClientIterationElement reorderItem = childIterator.next();
                    // The cast assumes every child holds a reorder item bean; any other data type
                    // throws ClassCastException here.
                    ClientIterationElementBean_StockIntakeReorderItem reorderItemBean = (ClientIterationElementBean_StockIntakeReorderItem) reorderItem
                            .getData();

                    // Each item gets the same preselection value, and it is set before
                    // toLinkedHashMap so it is part of the item's map.
                    reorderItemBean.setCfgStorageLocationPreselection(
                            PlentyLogisticValidationHelper.getInteger(configuration.get(CFG_KEY_STORAGELOCATION_PRESELECT)));
                    itemList.put(String.valueOf(index), reorderItemBean.toLinkedHashMap());
                    index++;
                }
                return data;
            } else {
                // not expected
                PlentyLogisticProcessController.getInstance().setCancelCurrentRunRequested(true);
                PlentyLogisticProcessStatusController.getInstance()
                        .showStatusErrorMessage(PlentyText.getString("actionStockIntakeReorderNoReordersAvailable"),
                                ErrorCodes.ACTION_STOCK_INTAKE_REORDER_NO_ITEMS_FOUND_INTERNAL_ERROR);

                // Null means no view data; the cancellation request above is made first so the
                // controller knows the run should stop.
                return null;
            }
        } else {
            // stack is empty
            PlentyLogisticProcessController.getInstance().setCancelCurrentRunRequested(true);
            PlentyLogisticProcessStatusController.getInstance()
                    .showStatusErrorMessage(PlentyText.getString("actionStockIntakeReorderNoReordersAvailable"),
                            ErrorCodes.ACTION_STOCK_INTAKE_REORDER_NO_ITEMS_FOUND_EMPTY_STACK);

            return null;
        }
    }

    @Override
    public Boolean execute(LogisticActionConfiguration config) {
        // nothing to do here
        return true;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception {
        // nothing to check here
    }

    @Override
    public String getActionType() {
        return LogisticActionController.ActionType.STOCK_INTAKE_REORDER.getActionType();
    }

}
