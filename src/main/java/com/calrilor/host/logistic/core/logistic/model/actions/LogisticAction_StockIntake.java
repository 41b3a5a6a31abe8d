/*
 * Drives the stock intake step of a logistic process through shared singleton controllers.
 * doBefore resets the stock intake controller. getDataForActionView turns the configuration into
 * search-field and shortcut settings for the view. execute hands the label-printing settings to
 * the stock intake controller and then blocks on the process monitor until it is released.
 * validate checks those printing settings only when printItemLabel is 1 or 2, reports each problem
 * on the status controller and then throws once.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticStockIntakeController;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.subactions.LogisticSubAction_Printing;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * Represents the stock intake action for the controller.<br>
 */
public class LogisticAction_StockIntake implements LogisticAction
{

    /**
     * Key under which getDataForActionView nests the search-field map in its result; the shortcut
     * entries sit beside it at the top level.
     */
    public static final String PARAM_SEARCH_OPTIONS = "searchOptions";

    public static final String PARAM_FULL_TEXT = "hideSearchFieldFulltext";

    public static final String PARAM_ITEM_NO = "hideSearchFieldItemNo";

    public static final String PARAM_SUPPLIER_ITEM_NO = "hideSearchFieldSupplierItemNo";

    public static final String PARAM_FOCUS = "hideSearchFieldFocus";

    public static final String PARAM_TARGET = "target";

    public static final String PARAM_ITEM_ID = "hideSearchFieldItemId";

    public static final String PARAM_EAN = "hideSearchFieldEan";

    public static final String PARAM_LOCATION_SCAN = "showStorageLocationScan";

    public static final String PARAM_PRICE_INPUT = "showPurchasePriceInput";

    public static final String PARAM_LOCATION_PRESELECTION = "storageLocationPreselection";

    public static final String PARAM_VARIATION_NO = "hideSearchFieldVariationNo";

    public static final String PARAM_VARIATION_ID = "hideSearchFieldVariationId";

    public static final String PARAM_BARCODE = "hideSearchFieldBarcode";

    public static final String PARAM_ENABLE_QUICK_INTAKE = "enableQuickIntake";

    public static final String PARAM_SHORTCUT_INCREMENT_QUANTITY = "shortcutIncrementQuantity";

    public static final String PARAM_SHORTCUT_DECREMENT_QUANTITY = "shortcutDecrementQuantity";

    public static final String PARAM_SHORTCUT_APPLY_STOCK = "shortcutApplyStock";

    public static final String PARAM_SHORTCUT_APPLY_AND_SEARCH_STOCK = "shortcutApplyAndSearchStock";

    public static final String PARAM_SHORTCUT_BOOK_STOCK_ENTRY = "shortcutBookStockEntry";

    /**
     * logger instance
     */
    private static Logger logger = Logger.getLogger("CalriLor");

    @Override
    public void doBefore(final LinkedHashMap<String, Object> configuration)
    {
        // Resets the shared stock intake controller, which execute later fills with this run's
        // print settings.
        PlentyLogisticStockIntakeController.getInstance().reset();
    }

    @Override
    public LinkedHashMap<String, Object> getDataForActionView(
            final LinkedHashMap<String, Object> configuration)
    {
        // search options
        LinkedHashMap<String, Object> searchOptions = new LinkedHashMap<String, Object>();
        // Each search option is copied through parseToString under the same key it has in the
        // configuration, so view and configuration use one set of keys.
        searchOptions.put(PARAM_FULL_TEXT, PlentyLinkedHashMapHelper
                .parseToString(configuration.get(PARAM_FULL_TEXT)));
        searchOptions.put(PARAM_SUPPLIER_ITEM_NO, PlentyLinkedHashMapHelper
                .parseToString(configuration.get(PARAM_SUPPLIER_ITEM_NO)));
        searchOptions.put(PARAM_FOCUS,
                PlentyLinkedHashMapHelper.parseToString(configuration.get(PARAM_FOCUS)));
        searchOptions.put(PARAM_TARGET,
                PlentyLinkedHashMapHelper.parseToString(configuration.get(PARAM_TARGET)));
        searchOptions.put(PARAM_ITEM_ID,
                PlentyLinkedHashMapHelper.parseToString(configuration.get(PARAM_ITEM_ID)));
        searchOptions.put(PARAM_LOCATION_SCAN, PlentyLinkedHashMapHelper
                .parseToString(configuration.get(PARAM_LOCATION_SCAN)));
        searchOptions.put(PARAM_PRICE_INPUT, PlentyLinkedHashMapHelper
                .parseToString(configuration.get(PARAM_PRICE_INPUT)));
        searchOptions
        .put(PARAM_LOCATION_PRESELECTION,
                PlentyLinkedHashMapHelper.parseToString(configuration
                        .get(PARAM_LOCATION_PRESELECTION)));
        // The process controller decides which fields are offered: a new item gets the variation
        // id, variation number, barcode and quick-intake entries, otherwise the item number and
        // EAN entries; the other group is left out of the map entirely, not set to a default.
        boolean isNewItem = PlentyLogisticProcessController.getInstance().isNewItem();
        if (isNewItem)
        {
            searchOptions.put(PARAM_VARIATION_ID,
                    PlentyLinkedHashMapHelper.parseToString(configuration.get(PARAM_VARIATION_ID)));
            searchOptions.put(PARAM_VARIATION_NO,
                    PlentyLinkedHashMapHelper.parseToString(configuration.get(PARAM_VARIATION_NO)));
            searchOptions.put(PARAM_BARCODE,
                    PlentyLinkedHashMapHelper.parseToString(configuration.get(PARAM_BARCODE)));
            searchOptions.put(PARAM_ENABLE_QUICK_INTAKE,
                    PlentyLinkedHashMapHelper.parseToString(configuration
                            .get(PARAM_ENABLE_QUICK_INTAKE)));
        }
        else
        {
            searchOptions.put(PARAM_ITEM_NO,
                    PlentyLinkedHashMapHelper.parseToString(configuration.get(PARAM_ITEM_NO)));
            searchOptions.put(PARAM_EAN,
                    PlentyLinkedHashMapHelper.parseToString(configuration.get(PARAM_EAN)));
        }
        // build result list
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        // Each shortcut entry is converted with getStringObjectHashMapFromObject, so the view
        // receives nested maps rather than strings under these keys.
        params.put(PARAM_SEARCH_OPTIONS, searchOptions);
        params.put(PARAM_SHORTCUT_INCREMENT_QUANTITY, PlentyLinkedHashMapHelper
                .getStringObjectHashMapFromObject(configuration
                        .get(PARAM_SHORTCUT_INCREMENT_QUANTITY)));
        params.put(PARAM_SHORTCUT_DECREMENT_QUANTITY, PlentyLinkedHashMapHelper
                .getStringObjectHashMapFromObject(configuration
                        .get(PARAM_SHORTCUT_DECREMENT_QUANTITY)));
        params.put(PARAM_SHORTCUT_APPLY_STOCK, PlentyLinkedHashMapHelper
                .getStringObjectHashMapFromObject(configuration.get(PARAM_SHORTCUT_APPLY_STOCK)));
        params.put(PARAM_SHORTCUT_APPLY_AND_SEARCH_STOCK, PlentyLinkedHashMapHelper
                .getStringObjectHashMapFromObject(configuration
                        .get(PARAM_SHORTCUT_APPLY_AND_SEARCH_STOCK)));
        params.put(PARAM_SHORTCUT_BOOK_STOCK_ENTRY, PlentyLinkedHashMapHelper
                .getStringObjectHashMapFromObject(configuration
                        .get(PARAM_SHORTCUT_BOOK_STOCK_ENTRY)));
        return params;
    }

    @Override
    public Boolean execute(final LogisticActionConfiguration config)
    {
        boolean result = true;
        // Status is pushed for this step and action id before any work, with the values 0 and 100.
        PlentyLogisticProcessStatusController.getInstance().pushStatus(config.getStepId(),
                config.getActionId(), 0, 100);
        LinkedHashMap<String, Object> configuration = config.getConfiguration();
        // cast and set params
        int printItemLabel = PlentyLinkedHashMapHelper.parseToInteger(configuration
                .get("printItemLabel"));
        String addressLabelId = PlentyLinkedHashMapHelper.parseToString(configuration
                .get("addressLabelId"));
        // Unchecked cast of the nested printer configuration; a null entry passes through as null,
        // while a value of another type throws ClassCastException here.
        LinkedHashMap<String, Object> conf = (LinkedHashMap<String, Object>) configuration
                .get("configuration");
        // All three settings are stored on the shared controller before the wait, so whatever runs
        // while execute blocks can already read them.
        PlentyLogisticStockIntakeController.getInstance().setPrintItemLabel(printItemLabel);
        PlentyLogisticStockIntakeController.getInstance().setAddressLabelId(addressLabelId);
        PlentyLogisticStockIntakeController.getInstance().setPrinterConfig(conf);
        // wait for user input
        PlentyLogisticProcessController.getInstance().getMonitor().doWait();
        // check is canceled
        if (PlentyLogisticProcessController.getInstance().getMonitor().isCanceled())
        {
            // Cancellation is checked only after doWait returns, so a canceled intake first leaves
            // the wait and then reports false; otherwise true is returned.
            result = false;
        }
        return result;
    }

    @Override
    public void validate(final LinkedHashMap<String, Object> configuration) throws Exception
    {
        // Reads the same three entries with the same parse helpers as execute, so validation sees
        // the values execute will store.
        int printItemLabel = PlentyLinkedHashMapHelper.parseToInteger(configuration
                .get("printItemLabel"));
        String addressLabelId = PlentyLinkedHashMapHelper.parseToString(configuration
                .get("addressLabelId"));
        LinkedHashMap<String, Object> conf = (LinkedHashMap<String, Object>) configuration
                .get("configuration");
        boolean validConfig = true;
        // Only values 1 and 2 trigger checks; for 0 or any other number both the label template
        // and the printer configuration are skipped and validation passes.
        if (printItemLabel == 1 || printItemLabel == 2)
        {
            // validate label template
            if ("".equals(addressLabelId))
            {
                // An empty template id reports an error but does not stop the printer check below,
                // so both problems can be shown in one validation.
                PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(
                        PlentyText.getString("actionStockIntakeConfigNoLabelTemplateError"));
                validConfig = false;
            }
            try
            {
                // validate printer config
                LogisticSubAction_Printing logisticSubAction_printing = new LogisticSubAction_Printing();
                // Delegates printer validation to the printing sub-action; any exception it throws
                // is caught below and turned into a status message instead of propagating.
                logisticSubAction_printing.validate(conf);
            }
            catch (Exception e)
            {
                // in case of exception: invalid printer config
                PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(
                        PlentyText.getString("actionStockIntakeConfigInvalidPrinterConfig"));
                validConfig = false;
            }
        }
        if (!validConfig)
        {
            // One exception ends validation after all messages have been shown, whichever checks
            // failed.
            throw new Exception("Wareneingang Etikettendruck: Ung\u00fcltige Konfiguration");
        }
    }

    @Override
    public String getActionType()
    {
        return LogisticActionController.ActionType.STOCK_INTAKE.getActionType();
    }

}
