/*
 * Prepares a pick-list PDF request for one or more orders. doBefore must run before
 * getAdditionalSearchParams. It chooses the order ids, either the remaining orders of the box
 * controller's loaded picklist or the current orders from the iteration data helper, and stores
 * their hash in orderIdHash. It also creates a local picklist through the mobile picklist
 * controller when none exists for that hash. getAdditionalSearchParams then sends the hash, the
 * picking order id looked up by it, and the configured sort keys. validate rejects an empty
 * configuration, and also the case where only the old orderBy key is present with an empty value.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticBoxController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticMobilePicklistController;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class LogisticAction_PDFPicklist extends AbstractLogisticAction_DocumentBase {

    public final static String PDF_TYPE = "PDFPicklist";

    public final static String PARAM_ORDER_IDS = "orderIds";

    public final static String PARAM_ORDER_BY = "orderBy";

    public final static String PARAM_ORDER_BY_NEW = "orderByNew";

    public final static String PARAM_ORDER_TYPE = "orderType";

    public final static String PARAM_PICKING_ORDER_ID = "pickingOrderId";

    public final static String ORDER_BY_ITEM_ID = "itemId";

    public final static String ORDER_BY_VARIATION_ID = "variationId";

    public final static String ORDER_BY_ITEM_NO = "itemNo";

    public final static String ORDER_BY_CATEGORY = "category";

    public final static String ORDER_BY_RANKING = "ranking";

    /**
     * contains the id/hash for this order id
     */
    private String orderIdHash;

    @Override
    public void doBefore(LinkedHashMap<String, Object> configuration) {

        // The base preparation runs before the order ids are chosen.
        super.doBefore(configuration);

        // Stays null when no order ids are found, which skips the local picklist creation below.
        LinkedList<Integer> orderIds = null;

        // check if picklist for multiple orders should be created based on the current PLC
        if ((null != PlentyLogisticBoxController.getInstance().getPicklistId()) &&
            (!PlentyLogisticBoxController.getInstance().getPicklistId().equals(0))) {

            // The picklist is loaded before its data is read, so the remaining order ids reflect
            // that load.
            PlentyLogisticBoxController.getInstance().loadPicklist(false);

            orderIds = PlentyLogisticBoxController.getInstance().getPicklistData().getRemainingOrderIds();

            if ((null != orderIds) && (!orderIds.isEmpty())) {

                // Ids joined with commas in list order, for example [101, 102, 105] becomes
                // "101,102,105".
                this.orderIdHash = getOrderIdHashFromList(orderIds, ",");
            }
            else {

                // last item within a PLC was posted, list should be null but just in case get the current order id
                // hash from the iterator
                this.orderIdHash = ClientIterationDataHelper.getInstance().getCurrentOrderIdHash();
            }
        }
        else {

            // Without a box picklist id, both the id list and the hash come from the current
            // iteration data.
            orderIds = ClientIterationDataHelper.getInstance().getCurrentOrderIdList();
            this.orderIdHash = ClientIterationDataHelper.getInstance().getCurrentOrderIdHash();
        }

        // A picklist is created only when none exists for this hash and there is at least one
        // order id; the full configuration is handed on.
        if ((!PlentyLogisticMobilePicklistController.getInstance().existsPicklist(this.orderIdHash)) &&
            (null != orderIds) &&
            (!orderIds.isEmpty())) {

            // build the picklist local with the orderIds of the current order id hash
            PlentyLogisticMobilePicklistController.getInstance().create(orderIds, configuration);
        }
    }

    @Override
    public LogisticActionController.ActionType getActionEnumType() {

        return LogisticActionController.ActionType.PDF_PICKLIST;
    }

    @Override
    public String getPdfType() {

        return PDF_TYPE;
    }

    @Override
    public LinkedHashMap<String, Object> getAdditionalSearchParams(LogisticActionConfiguration config) {

        final LinkedHashMap<String, Object> searchParams = new LinkedHashMap<String, Object>();

        // orderIdHash is whatever the last doBefore stored, so a search without a preceding
        // doBefore sends a stale or null hash.
        searchParams.put(PARAM_ORDER_IDS, this.orderIdHash);

        // The lookup uses the same hash that doBefore created or found a picklist for.
        searchParams.put(PARAM_PICKING_ORDER_ID,
                PlentyLogisticMobilePicklistController.getInstance().getPicklistIdByOrderHash(this.orderIdHash));

        // orderByNew takes precedence; the old orderBy key is sent only when orderByNew is absent,
        // so at most one of them appears.
        if (config.getConfiguration().containsKey(PARAM_ORDER_BY_NEW)) {

            searchParams.put(PARAM_ORDER_BY_NEW, config.getConfiguration().get(PARAM_ORDER_BY_NEW));
        }
        else if (config.getConfiguration().containsKey(PARAM_ORDER_BY)) {

            searchParams.put(PARAM_ORDER_BY, config.getConfiguration().get(PARAM_ORDER_BY));
        }

        // orderType is added only when the key exists, so an absent key leaves no entry rather
        // than a null value.
        if (config.getConfiguration().containsKey(PARAM_ORDER_TYPE)) {

            searchParams.put(PARAM_ORDER_TYPE, config.getConfiguration().get(PARAM_ORDER_TYPE));
        }

        return searchParams;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception {

        if ((null == configuration) || (configuration.isEmpty())) {
            throw new Exception("no configuration available");
        }

        // The new sort key and the order type are checked with the false flag; the old orderBy key
        // is handled separately below.
        boolean validConfigurationFound = PlentyLogisticValidationHelper.newValidation(configuration)
                .checkParam(PARAM_ORDER_BY_NEW, false).checkParam(PARAM_ORDER_TYPE, false).isValidConfiguration();

        // handle old fallback check: if key exists but value is empty -> picklist printing via PDF must be skipped,
        // but checkParam always interprets it as a valid configuration -> set 'validConfigurationFound' to false in
        // this case
        if ((configuration.get(PARAM_ORDER_BY_NEW) == null) && (configuration.get(PARAM_ORDER_BY) != null) &&
            (configuration.get(PARAM_ORDER_BY).toString().isEmpty())) {

            validConfigurationFound = false;
        }

        if (!validConfigurationFound) {

            logger.debug("no valid configuration found");
            throw new Exception("no valid configuration found");
        }
    }

    /**
     * Joins the ids with the separator in list order; an empty list gives an empty string, and a
     * null id appears as the text null.
     */
    private String getOrderIdHashFromList(LinkedList<Integer> orderIds, String separator) {

        String orderIdHash = "";
        boolean isFirst = true;

        for (Integer orderId : orderIds) {

            orderIdHash += (isFirst ? orderId : (separator + orderId));
            isFirst = false;
        }

        return orderIdHash;
    }

    @Override
    public boolean isSingleFileDocument() {

        return true;
    }

    @Override
    public String getDocumentName() {

        return PlentyText.getString(getDocumentI18nKey());
    }

    @Override
    public String getDocumentNamePlural() {

        return PlentyText.getString("documentNamePluralPicklist");
    }

    @Override
    public String getDocumentI18nKey() {
        return "documentNamePicklist";
    }
}
