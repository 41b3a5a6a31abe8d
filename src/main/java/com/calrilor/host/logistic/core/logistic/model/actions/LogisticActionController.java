/*
 * Maps each logistic action type string to one shared handler instance and a display text key, and
 * finds handlers by that string. The nested enum builds one handler object per constant when it
 * first loads, so every lookup through getActionByType returns that same object. Any state a
 * handler keeps between its validate and execute calls is therefore shared by all uses of that
 * type. After the constants exist, a static block collects the PDF type and document text key of
 * every document-based handler into one map. The controller is a lazily created singleton with no
 * state of its own.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.actions.pseudo.LogisticAction_RegisterItemsDetails;

import java.util.HashMap;

public class LogisticActionController
{
    // Singleton
    private static LogisticActionController instance;
    /**
     * Creates the controller on the first call and returns that same object afterwards; the
     * private constructor below makes this the only way to get one.
     */
    public static LogisticActionController getInstance()
    {
        if( instance == null ) {
            instance = new LogisticActionController();
        }
        return instance;
    }

    private LogisticActionController() {}

    /**
     * Enumeration to link action types to logistic action references
     */
    public static enum ActionType {

        /**
         * Constructor order is the subaction flag, the type string stored in process
         * configurations, the text key for the action name, and the handler. Lookups match against
         * the type string, so changing one breaks any stored configuration that uses it; for
         * example BRANCH answers to "BranchOrder", not "Branch".
         */
        PDF_INVOICE( true, "PDFInvoice", "actionNameInvoice", new LogisticAction_PDFInvoice() ),
        PDF_DELIVERY_NOTE( true, "PDFDeliveryNote", "actionNameDeliveryNote", new LogisticAction_PDFDeliveryNote() ),
        PDF_ADDRESS_LABEL( true, "PDFAddressLabel", "actionNameAdressLabel", new LogisticAction_PDFAddressLabel() ),
        PDF_ITEM_LABEL( true, "PDFItemLabel", "actionNameItemLabel", new LogisticAction_PDFItemLabel() ),
        PDF_PACKLIST( true, "PDFPacklist", "actionNamePacklist", new LogisticAction_PDFPacklist() ),
        PDF_PICKLIST( true, "PDFPicklist", "actionNamePicklist", new LogisticAction_PDFPicklist() ),
        PDF_RETURN_NOTE( true, "PDFReturnNote", "actionNameReturnNote", new LogisticAction_PDFReturnNote() ),
        WAREHOUSE_PICKLIST( true, "WarehousePicklist", "actionNameWarehousePicklist", new LogisticAction_WarehousePicklist() ),
        CONTENT_DOCUMENT( true, "ContentDocument", "actionNameContentDocument", new LogisticAction_ContentDocument() ),
        CORRECTION_DOCUMENT( true, "CorrectionDocument", "actionNameCorrectionDocument", new LogisticAction_CorrectionDocument() ),
        REPAIR_BILL( true, "RepairBill", "actionNameRepairBill", new LogisticAction_RepairBill() ),
        ORDER_CONFIRMATION( true, "OrderConfirmation", "actionNameOrderConfirmation", new LogisticAction_OrderConfirmation() ),
        DUNNING_LETTER( true, "DunningLetter", "actionNameDunningLetter", new LogisticAction_DunningLetter() ),
        OFFER( true, "Offer", "actionNameOffer", new LogisticAction_Offer() ),
        CREDIT_NOTE( true, "CreditNote", "actionNameCreditNote", new LogisticAction_CreditNote() ),
        CHANGE_ORDER( true, "ChangeOrder", "actionNameChangeOrder", new LogisticAction_ChangeOrder() ),
        DIALOG( true, "Dialog", "actionNameDialog", new LogisticAction_Dialog() ),
        USER_DIALOG( false, "UserDialog", "actionNameUserDialog", new LogisticAction_UserDialog() ),
        ENDPOINT( false, "Endpoint", "actionNameEnd", new LogisticAction_Endpoint() ),
        GOODS_ISSUE( true, "GoodsIssue", "actionNameGoodsIssue", new LogisticAction_GoodsIssue() ),
        JUMP( false, "Jump", "actionNameJump", new LogisticAction_Jump() ),
        BRANCH( false, "BranchOrder", "actionNameSplit", new LogisticAction_Branch() ),
        FILTER( false, "Filter", "actionNameFilter", new LogisticAction_Filter() ),
        CLEAR_FILTER( false, "ClearFilter", "actionNameClearFilter", new LogisticAction_FilterClear() ),
        LOOP( false, "Loop", "actionNameLoop", new LogisticAction_Loop() ),
        REGISTER_ITEMS( false, "RegisterItems", "actionNameRegisterItems", new LogisticAction_RegisterItems() ),
        /**
         * Shares its text key with REGISTER_ITEMS, so getActionName returns the same label for
         * both.
         */
        REGISTER_ITEMS_DETAILS( false, "RegisterItemsDetails", "actionNameRegisterItems", new LogisticAction_RegisterItemsDetails() ),
        SERIAL_NUMBERS( true, "SerialnumberOrder", "actionNameSerialNumberOrder", new LogisticAction_SerialNumberOrder() ),
        REGISTER_SHIPMENT( true, "RegisterShipment", "actionNameRegisterShipment", new LogisticAction_RegisterShipment() ),
        POLLING( true, "Polling", "actionNamePolling", new LogisticAction_Polling() ),
        ORDER_RETURNS_LABEL( true, "OrderReturnsLabel", "actionNameOrderReturnsLabel", new LogisticAction_OrderReturnsLabel() ),
        SEARCH_ITEM( true, "SearchItem", "actioNameSearchItem", new LogisticAction_SearchItem() ),
        EMAIL( true, "Email", "actionNameEmail", new LogisticAction_Email() ),
        SEARCH_ORDER( false, "SearchOrder", "actionNameSearchOrder", new LogisticAction_SearchOrder() ),
        SEARCH_REORDER( true, "SearchReorder", "actionNameSearchReorder", new LogisticAction_SearchReorder() ),
        STOCK_INTAKE_REORDER( true, "StockIntakeReorder", "actionNameStockIntakeReorder", new LogisticAction_StockIntakeReorder() ),
        STOCK_INTAKE( false, "StockIntake", "actionNameStockIntake", new LogisticAction_StockIntake() ),
        SEPA_PAIN_001( true, "Pain001", "actionNamePain001", new LogisticAction_SepaPain001() ),
        SEPA_PAIN_008( true, "Pain008", "actionNamePain008", new LogisticAction_SepaPain008() ),
        CREATE_PAYMENT( false, "CreatePayment", "actionNameCreatePayment", new LogisticAction_CreatePayment() ),
        FIBU( true, "FiBu", "actionNameFiBu", new LogisticAction_FiBu() ),
        ORDER_RETURNS( false, "OrderReturns", "actionNameOrderReturns", new LogisticAction_OrderReturns() ),
        SEARCH_PICKING_ORDER( false, "SearchPickingOrder", "actionNameSearchPickingOrder", new LogisticAction_SearchPickingOrder() ),
        SUCCESS_CONFIRMATION( true, "SuccessConfirmation", "actionNameSuccessConfirmation", new LogisticAction_SuccessConfirmation() ),
        PICKUP_DELIVERY( true, "PickupDelivery", "actionNamePickupDelivery", new LogisticAction_PickupDelivery() );

        /**
         * Must stay declared before the static block so the map already exists when the block
         * fills it; Java builds all enum constants first and then runs the remaining static
         * initializers in text order.
         */
        private static HashMap<String, String> actionI18nKeyMap = new HashMap<>();

        static {
            // Only handlers that extend the document base contribute, keyed by their PDF type. For
            // example CREDIT_NOTE adds "PDFCreditNote" mapped to "documentNameCreditNote", while
            // BRANCH and CREATE_PAYMENT implement the interface directly and are skipped. If two
            // handlers had the same PDF type, only the later one would remain in the map.
            for( ActionType action : values() ) {
                if( action.getActionHandler() instanceof AbstractLogisticAction_DocumentBase ) {
                    AbstractLogisticAction_DocumentBase documentAction =
                        (AbstractLogisticAction_DocumentBase)action.getActionHandler();
                    actionI18nKeyMap.put( documentAction.getPdfType(), documentAction.getDocumentI18nKey() );
                }
            }
        }

        private String actionType;
        private String i18nKey;
        private LogisticAction actionHandler;
        private boolean isSubactionsPossible;

        ActionType( boolean isSubactionsPossible, String actionType, String i18nKey, LogisticAction actionHandler )
        {
            this.isSubactionsPossible = isSubactionsPossible;
            this.actionType = actionType;
            this.i18nKey = i18nKey;
            this.actionHandler = actionHandler;
        }

        public String getActionType()
        {
            return actionType;
        }

        public LogisticAction getActionHandler()
        {
            return actionHandler;
        }

        public boolean isSubactionsPossible()
        {
            return isSubactionsPossible;
        }

        public String getI18nKey()
        {
            return i18nKey;
        }

        /**
         * Resolves the text key on each call, so the name follows the current text lookup instead
         * of being fixed when the enum loads.
         */
        public String getActionName()
        {
            return PlentyText.getString( i18nKey );
        }

        /**
         * Returns the map object itself, so any change a caller makes is seen by every later
         * caller.
         */
        public static HashMap<String, String> getActionI18nKeyMap()
        {
            return actionI18nKeyMap;
        }
    }

    // ///////////////////////////
    // Action manager
    // //////////////////////////

    /**
     * Method to get a Logistic Action Object behind a string identifier/reference
     */
    public LogisticAction getActionByType( String actionType )
    {
        // Scans every constant in declaration order with a case-sensitive exact match and returns
        // the shared handler of the first match. An unknown string or null gives null, because
        // equals is called on the constant's own string.
        for( ActionType a : ActionType.values() ) {
            if( a.getActionType().equals( actionType ) ) {
                return a.getActionHandler();
            }
        }
        return null;
    }

    /**
     * Uses the same scan as getActionByType but returns the enum constant, which gives callers the
     * flag and text key as well as the handler; returns null when nothing matches.
     */
    public ActionType getTypeByString( String actionTypeName )
    {
        for( ActionType subaction : ActionType.values() ) {
            if( subaction.getActionType().equals( actionTypeName ) ) {
                return subaction;
            }
        }
        return null;
    }
}
