/*
 * Handles a client request that picks one reorder for the item currently being processed. It reads
 * the reorder item id from the json and resolves the process controller's current iteration
 * element to an item, either directly or as the first child of an item list. It then scans that
 * item's children for a reorder bean with the same id. On a match the item keeps only that child
 * and the matching reorder id is sent on through the CLIENT_SET_SELECTED_REORDER call. The monitor
 * is notified in every case, and the response carries no data.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.sender.PlentyGwtCall;
import com.calrilor.host.logistic.communication.sender.logistic.PlentyGwtCallSetCurrentReorder;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_ReorderItem;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_Item;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_ItemList;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * <p>Set a reorder if more than one is assigned to the current item</p>
 *
 *
 */
public class ActionSetReorder implements GwtAction {

    private static Logger logger = Logger.getLogger("CalriLor");


    /**
     * Key under which the client sends the id that is matched against each child's reorder item
     * id.
     */
    private static final String REORDER_ITEM_ID = "reorderItemId";


    /**
     * {@inheritDoc}
     */

    @SuppressWarnings("unchecked")
    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json) {

        GwtResponse response = new GwtResponse();

        Integer reorderItemId = PlentyLinkedHashMapHelper.parseToInteger(json.get(ActionSetReorder.REORDER_ITEM_ID));

        // Shared state: whichever element the process controller's data iterator currently points
        // at decides which item is changed.
        ClientIterationElement iterationItemList = PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent();
        ClientIterationElement_Item itemElement = null;

        // A null element is only logged; both instanceof tests below fail for null, so itemElement
        // stays null and nothing is changed.
        if (iterationItemList == null) {

            logger.warn("current element was null");

        }
        if (iterationItemList instanceof ClientIterationElement_Item) {

            itemElement = (ClientIterationElement_Item) iterationItemList;
        }
        else {

            if (iterationItemList instanceof ClientIterationElement_ItemList) {

                // For an item list only the first child is taken, and it is cast to an item.
                Iterator<ClientIterationElement> newItemIterator = iterationItemList.getNewIterator();
                if (newItemIterator.hasNext()) {

                    itemElement = (ClientIterationElement_Item) newItemIterator.next();
                }

            }
        }

        if ((itemElement instanceof ClientIterationElement_Item) && itemElement.hasChildren()) {

            Iterator<ClientIterationElement> newReorderItemIterator = itemElement.getNewIterator();

            // Zero marks that no match has been found yet; the loop stops after the first matching
            // child whose reorder id is non-zero.
            int foundReorderId = 0;

            while (newReorderItemIterator.hasNext() && (foundReorderId == 0)) {
                ClientIterationElement reorderElement = newReorderItemIterator.next();

                ClientIterationElementBean reorderBean = reorderElement.getData();
                if ((reorderBean instanceof ClientIterationElementBean_ReorderItem) &&
                        reorderItemId.equals(((ClientIterationElementBean_ReorderItem) reorderBean).getReorderItemId())) {

                    // Clearing before adding leaves the matching reorder as the item's only child.
                    itemElement.removeAllChildrens();
                    itemElement.addChild(reorderElement);

                    foundReorderId = ((ClientIterationElementBean_ReorderItem) reorderBean).getReorderId();
                }
            }
            // The selected reorder is sent on only when a match with a non-zero reorder id was
            // found.
            if (foundReorderId != 0) {
                PlentyGwtCallSetCurrentReorder setReorderCall = new PlentyGwtCallSetCurrentReorder();
                setReorderCall.setReorderId(foundReorderId);
                PlentyGwtCall.CLIENT_SET_SELECTED_REORDER.executeCall(setReorderCall);
            }
        }
        // Runs even when no item or no matching reorder was found.
        PlentyLogisticProcessController.getInstance().getMonitor().doNotify();
        return response;
    }


}
