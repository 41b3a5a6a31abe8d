/*
 * Builds up a list of item selections, one map per item, and getParams returns it under the single
 * key itemList. Entries are added one call at a time and kept in insertion order. Nothing removes
 * them, and duplicates are kept.
 */
package com.calrilor.host.logistic.communication.sender.logistic;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Show the ItemSelectionStep and the selected Items
 */
public class PlentyGwtCallShowItemSelection implements PlentyGwtCallBase{
    /**
     * Top-level key under which the whole selection list is returned.
     */
    private static final String MAIN_CALL_PARAM = "itemList";

    private enum PlentyGwtCallShowItemAttributes {
        PARAM_ITEM_ID("itemId"),
        PARAM_VARIATION_ID("variationId"),
        PARAM_SELECTION_KEY("selectionKey"),
        PARAM_VARIATION_STRING("variationString"),
        PARAM_ITEM_SELECTION_DESCRIPTION("itemSelectionDescription");

        private String attribute;

        private PlentyGwtCallShowItemAttributes(String attribute) {
            this.attribute = attribute;
        }

        public String getAttribute() {
            return attribute;
        }
    };

    /**
     * The same list object goes into every map getParams returns, so entries added after a
     * getParams call also show up in that earlier map.
     */
    private LinkedList<LinkedHashMap<String, Object>> itemSelectionList = new LinkedList<>();

    @Override
    public LinkedHashMap<String, Object> getParams() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put(MAIN_CALL_PARAM, itemSelectionList);
        return params;
    }

    /**
     * Leaves the variationId key out of the entry altogether rather than putting null; the entry
     * keys come in the order itemId, selectionKey, variationString, itemSelectionDescription.
     */
    public void addItemSelection(String selectionKey, Integer itemId, String variationString, String itemSelectionDescription) {
        LinkedHashMap<String, Object> itemSelection = new LinkedHashMap<>();
        itemSelection.put(PlentyGwtCallShowItemAttributes.PARAM_ITEM_ID.getAttribute(), itemId);
        itemSelection.put(PlentyGwtCallShowItemAttributes.PARAM_SELECTION_KEY.getAttribute(), selectionKey);
        itemSelection.put(PlentyGwtCallShowItemAttributes.PARAM_VARIATION_STRING.getAttribute(), variationString);
        itemSelection.put(PlentyGwtCallShowItemAttributes.PARAM_ITEM_SELECTION_DESCRIPTION.getAttribute(), itemSelectionDescription);
        
        itemSelectionList.add(itemSelection);
    }

    /**
     * Same as addItemSelection but also stores variationId, placed right after itemId, so each
     * entry added here has five keys.
     */
    public void addNewItemSelection(String selectionKey, Integer itemId, Integer variationId, String variationString, String itemSelectionDescription) {
        LinkedHashMap<String, Object> itemSelection = new LinkedHashMap<>();
        itemSelection.put(PlentyGwtCallShowItemAttributes.PARAM_ITEM_ID.getAttribute(), itemId);
        itemSelection.put(PlentyGwtCallShowItemAttributes.PARAM_VARIATION_ID.getAttribute(), variationId);
        itemSelection.put(PlentyGwtCallShowItemAttributes.PARAM_SELECTION_KEY.getAttribute(), selectionKey);
        itemSelection.put(PlentyGwtCallShowItemAttributes.PARAM_VARIATION_STRING.getAttribute(), variationString);
        itemSelection.put(PlentyGwtCallShowItemAttributes.PARAM_ITEM_SELECTION_DESCRIPTION.getAttribute(), itemSelectionDescription);

        itemSelectionList.add(itemSelection);
    }


}
