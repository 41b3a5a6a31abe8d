/*
 * Lets the user register serial numbers for the current order row. The view data first loads the
 * row's serials through the serial number controller, then returns item details that depend on
 * whether the process treats the item as new, together with the loaded serial list. execute blocks
 * on the process monitor until it is released and fails only if the monitor was canceled. validate
 * requires both configuration keys and stores the newSerialnumbersAllowed value that the getter
 * exposes.
 */
package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticSerialNumberController;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_OrderRow;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_OrderRow;

import java.util.LinkedHashMap;

public class LogisticSubAction_RegisterSerialnumbers implements LogisticSubAction {

    /**
     * Configuration keys read in validate and in the view data.
     */
    private static final String CONFIG_NEW_SERIALNUMBERS_ALLOWED = "newSerialnumbersAllowed";

    private static final String CONFIG_IS_AUTO_SAVE_ACTIVE = "isAutoSaveActive";

    /**
     * Keys of the map returned to the view. IS_AUTO_SAVE_ACTIVE holds the same string as the
     * configuration key, so the value keeps its name in the view.
     */
    private static final String ITEM_ID = "itemId";

    private static final String ITEM_NAME = "itemName";

    private static final String ITEM_NUMBER = "itemNumber";

    private static final String EAN1 = "ean1";

    private static final String EAN2 = "ean2";

    private static final String EAN3 = "ean3";

    private static final String EAN4 = "ean4";

    private static final String ISBN = "isbn";

    private static final String VARIANT_NAME = "variantName";

    private static final String ATTRIBUTE_VALUE_SET_ID = "attributeValueSetId";

    private static final String PRODUCER_NAME = "producerName";

    private static final String ITEM_IMAGE_URL = "itemImageUrl";

    private static final String TOTAL_AMOUNT = "totalAmount";

    private static final String IS_AUTO_SAVE_ACTIVE = "isAutoSaveActive";

    private static final String SERIAL_NUMBER_LIST = "serialNumberList";

    private static final String VARIATION_ID = "variationId";

    private static final String VARIATION_NUMBER = "variationNumber";

    private static final String BARCODE_LIST = "barcodeList";

    /**
     * Set from the configuration in validate and reset to 1 when validation fails; 1 is also the
     * value before validate runs.
     */
    private Integer newSerialNumbersAllowed = 1;

    @Override
    public LinkedHashMap<String, Object> getDataForSubActionView(final LogisticSubActionConfiguration config, final LogisticAction parentAction) {

        LinkedHashMap<String, Object> data = new LinkedHashMap<>();

        // The current element of the process controller's data iterator decides what can be shown.
        ClientIterationElement currentIteration = PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent();
        if (currentIteration != null && currentIteration instanceof ClientIterationElement_OrderRow) {

            ClientIterationElementBean_OrderRow orderRowBean = (ClientIterationElementBean_OrderRow) currentIteration.getData();

            boolean isSuccess = PlentyLogisticSerialNumberController.getInstance().loadSerialsForOrderRow(orderRowBean.getItemId(), orderRowBean.getOrderRowId());
            // When the serials cannot be loaded, null is returned without a status message from
            // this method.
            if (!isSuccess) {
                return null;
            }

            // New items expose the variation id, variation number and barcode list; other items
            // expose the item number, four EANs and ISBN. The fields that follow are shared by
            // both cases.
            if (PlentyLogisticProcessController.getInstance().isNewItem()) {
                data.put(VARIATION_ID, orderRowBean.getVariationId());
                data.put(VARIATION_NUMBER, orderRowBean.getVariationNumber());
                data.put(BARCODE_LIST, orderRowBean.getBarcodeList());
            } else {
                data.put(ITEM_NUMBER, orderRowBean.getItemNumber());
                data.put(EAN1, orderRowBean.getItemEan());
                data.put(EAN2, orderRowBean.getItemEan2());
                data.put(EAN3, orderRowBean.getItemEan3());
                data.put(EAN4, orderRowBean.getItemEan4());
                data.put(ISBN, orderRowBean.getItemIsbn());
            }
            data.put(ITEM_ID, orderRowBean.getItemId());
            data.put(ITEM_NAME, orderRowBean.getRowLabel());
            // The variant name shown to the user is taken from the attribute value set hash.
            data.put(VARIANT_NAME, orderRowBean.getAttributeValueSetHash());
            data.put(ATTRIBUTE_VALUE_SET_ID, orderRowBean.getAttributeValueSetId());
            data.put(PRODUCER_NAME, orderRowBean.getProducerName());
            data.put(ITEM_IMAGE_URL, orderRowBean.getItemImage());
            // The quantity goes through intValue, so a fractional quantity is cut to its whole
            // part; for example 2.0 becomes 2.
            data.put(TOTAL_AMOUNT, orderRowBean.getQuantity().intValue());
            // The auto-save flag is passed from the configuration unchanged.
            data.put(IS_AUTO_SAVE_ACTIVE, config.getConfiguration().get(CONFIG_IS_AUTO_SAVE_ACTIVE));
            // The serial list reflects what loadSerialsForOrderRow loaded above.
            data.put(SERIAL_NUMBER_LIST, PlentyLogisticSerialNumberController.getInstance().getSerialNumbersAsStrings());

        } else {
            // Any element that is not an order row, or a missing element, shows an error with its
            // own error code and returns null.
            PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("subactionRegisterSerialNumbersErrorOrderRowExpected"), ErrorCodes.ACTION_REGISTER_SERIAL_NUMBERS_WRONG_DATA_TYPE_ON_STACK);
            return null;
        }
        return data;
    }

    @Override
    public boolean execute(final LogisticSubActionConfiguration subActionConfiguration, final LogisticAction parentAction) {
        boolean result = true;
        // Blocks until the monitor is released; cancellation during the wait turns the result into
        // false.
        PlentyLogisticProcessController.getInstance().getMonitor().doWait();
        if (PlentyLogisticProcessController.getInstance().getMonitor().isCanceled()) {
            result = false;
        }
        return result;
    }

    @Override
    public void validate(final LinkedHashMap<String, Object> configuration) throws Exception {

        if (configuration == null || configuration.isEmpty()) {

            // throw exception if configuration is empty
            throw new Exception("no configuration available");
        } else {

            // Both keys are checked through the validation helper before any value is read.
            boolean validConfigurationFound = PlentyLogisticValidationHelper.newValidation(configuration).checkParam(CONFIG_NEW_SERIALNUMBERS_ALLOWED, true)
                    .checkParam(CONFIG_IS_AUTO_SAVE_ACTIVE, true).isValidConfiguration();

            if (!validConfigurationFound) {
                newSerialNumbersAllowed = 1;
                throw new Exception("no valid configuration found");
            }
            // The stored value is parsed from its string form, so "0" gives 0 and a non-numeric
            // value throws out of validate.
            newSerialNumbersAllowed = Integer.valueOf(configuration.get(CONFIG_NEW_SERIALNUMBERS_ALLOWED).toString());
        }
    }

    public Integer getNewSerialNumbersAllowed() {
        return newSerialNumbersAllowed;
    }
}
