/*
 * Narrows a multi-item result to the one item the user picked. execute builds a key from each item
 * bean of the current iteration element and compares it with the selectionKey input. The first
 * match is copied into a new item list element. A one-element iterator over that list is then
 * installed as the controller's current data iterator. The controller's monitor is notified at the
 * end on every path, whether or not a match was found.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterator;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_Item;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_ItemList;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class ActionSetItemForStock implements GwtAction
{

    private static Logger logger = Logger.getLogger("CalriLor");

    /**
     * Input key holding the selected item's key, in the format built inside the loop of execute.
     */
    private static final String SELECTION_KEY = "selectionKey";

    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json)
    {
        final GwtResponse response = new GwtResponse();
        final String selectionKey = PlentyLinkedHashMapHelper.parseToString(json.get(SELECTION_KEY));

        ClientIterationElement iterationItemList = PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent();

        // With one child or none there is nothing to narrow, so this branch is skipped and the
        // warning below is logged even though the element may exist.
        if(iterationItemList != null && iterationItemList.getChildren().size() > 1)
        {
            final ClientIterationElement_ItemList iteratorItemList = new ClientIterationElement_ItemList();

            final Iterator<ClientIterationElement> newItemIterator = iterationItemList.getNewIterator();
            boolean isItemAvailable = false;
            // The loop stops at the first match, so the new list holds at most one item; with no
            // match it stays empty but still replaces the iterator.
            while(newItemIterator.hasNext() && !isItemAvailable)
            {
                final ClientIterationElement item = newItemIterator.next();
                final ClientIterationElementBean itemBean = item.getData();
                
                if(itemBean instanceof ClientIterationElementBean_Item)
                {
                    final ClientIterationElementBean_Item itemDataBean = (ClientIterationElementBean_Item) itemBean;
                    String currentKey = null;
                    // The key format depends on the mode: in new-item mode it is the variation id,
                    // e.g. "1234"; otherwise it is the item id and attribute value set id joined
                    // by a dash, e.g. item 17 with set 0 gives "17-0".
                    if(PlentyLogisticProcessController.getInstance().isNewItem())
                    {
                        currentKey = itemDataBean.getVariationId().toString();
                    }
                    else
                    {
                        currentKey = itemDataBean.getItemId() + "-" + itemDataBean.getAttributeValueSetId();
                    }
                    if (currentKey.equals(selectionKey))
                    {
                        isItemAvailable = true;
                        iteratorItemList.addChild(item);
                    }
                }
            }

            //hack to return a itemList fillt with one element
            final LinkedList<ClientIterationElement> dummy = new LinkedList<ClientIterationElement>();
            // The filtered list becomes the single element of a new iterator that replaces the
            // previous one, so the old children are no longer reachable through the controller.
            dummy.add(iteratorItemList);
            final ClientIterator itemIterator = new ClientIterator(dummy.iterator());

            PlentyLogisticProcessController.getInstance().setCurrentDataIterator(itemIterator);

            // loadNext is called on the newly installed iterator, whose only element is the
            // filtered list.
            PlentyLogisticProcessController.getInstance().getCurrentDataIterator().loadNext();
        }
        else
        {
            ActionSetItemForStock.logger.warn("current element was null");
        }
        
        // Runs on both paths, including the warning path.
        PlentyLogisticProcessController.getInstance().getMonitor().doNotify();

        return response;
    }

}
