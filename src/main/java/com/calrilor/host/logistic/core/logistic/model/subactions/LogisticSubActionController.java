/*
 * Maps sub-action type strings from the process configuration to handler instances, through a
 * lazily created singleton and an enum. The enum pairs each type string with a single handler
 * object. That object is created when the enum initializes and is returned on every lookup. As a
 * result, any field a handler keeps is shared by every use of that sub-action type across all
 * steps and actions. getSubActionByType is the only lookup.
 */
package com.calrilor.host.logistic.core.logistic.model.subactions;

public class LogisticSubActionController
{
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static LogisticSubActionController instance;
    
    public static LogisticSubActionController getInstance()
    {
        if(instance == null)
        {
            instance = new LogisticSubActionController();
        }
        return instance;
    }
    
    /**
     * The first argument of each constant is the key that configurations must use; it is matched
     * exactly, including case.
     */
    public enum SubActionList
    {
        PRINTING("Printing", new LogisticSubAction_Printing()),
        SAVING("Saving", new LogisticSubAction_Saving()),
        CACHING("Caching", new LogisticSubAction_Caching()),
        SAVING_PICKLIST("SavingPicklist", new LogisticSubAction_SavingPicklist()),
        SAVING_ONLINE("SavingOnline", new LogisticSubAction_SavingOnline()),
        SHOW_DIALOG("ShowDialog", new LogisticSubAction_ShowDialog()),
        SEND_EMAIL("SendEmail", new LogisticSubAction_SendEmail()),
        BOOK_GOODS_ISSUE("BookGoodsIssue", new LogisticSubAction_BookGoodsIssue()),
        RESET_GOODS_ISSUE("ResetGoodsIssue", new LogisticSubAction_ResetGoodsIssue()),
        SOUND("Sound", new LogisticSubAction_Sound()),
        SET_PACKAGE_NUMBER("SetPackageNumber", new LogisticSubAction_SetPackageNumber()),
        SET_ORDER_STATUS("SetOrderStatus", new LogisticSubAction_SetOrderStatus()),
        SET_ORDER_FLAG("SetOrderFlag", new LogisticSubAction_SetOrderFlag()),
        SET_ORDER_OWNER("SetOrderOwner", new LogisticSubAction_SetOrderOwner()),
        ADD_ORDER_INFORMATION("AddOrderInformation", new LogisticSubAction_AddOrderInformation()),
        SET_METHOD_OF_PAYMENT("SetMethodOfPayment", new LogisticSubAction_SetMethodOfPayment()),
        /**
         * These keys differ from their constant names: a configuration must say
         * "ChangeOrderParcelService" or "ChangeOrderParcelServicePreset"; "SetOrderParcelService"
         * finds nothing.
         */
        SET_ORDER_PARCEL_SERVICE("ChangeOrderParcelService", new LogisticSubAction_SetOrderParcelService()),
        SET_ORDER_PARCEL_SERVICE_PRESET("ChangeOrderParcelServicePreset", new LogisticSubAction_SetOrderParcelServicePreset()),
        REMOVE_FROM_PROCESS("RemoveFromProcess", new LogisticSubAction_RemoveFromProcess()),
        SHIPPING_PACKAGES("ShippingPackages", new LogisticSubAction_ShippingPackages()),
        ITEM_SCAN("ItemScan", new LogisticSubAction_ItemScan()),
        BOOK_INTAKE("BookIntake", new LogisticSubAction_BookIntake()),
        MATCH_REORDER("MatchReorder", new LogisticSubAction_MatchReorder()),
        REORDER_SCAN("ReorderScan", new LogisticSubAction_ReorderScan()),
        BOOK_INTAKE_REORDER("BookIntakeReorder", new LogisticSubAction_BookIntakeReorder()),
        REGISTER_SERIALNUMBERS("RegisterSerialnumbers", new LogisticSubAction_RegisterSerialnumbers()),
        CUSTOMER_NOTES("CustomerNotes", new LogisticSubAction_CustomerNotes()),
        ORDER_INFORMATIONS("OrderInformations", new LogisticSubAction_OrderInformations());

        /**
         * This is the single shared handler for this type, not a fresh object per execution.
         */
        private LogisticSubAction currentAction;
        private String type;
        
        SubActionList(String type, LogisticSubAction currentAction)
        {
            this.currentAction = currentAction;
            this.type = type;
        }
        
        public String getType()
        {
            return type;
        }
        
        public LogisticSubAction getSubAction()
        {
            return this.currentAction;
        }
    }
    
    private LogisticSubActionController()
    {
    }
    
    /**
     * Scans in declaration order and returns the first constant whose key equals the argument. For
     * example, "BookGoodsIssue" yields the BOOK_GOODS_ISSUE handler, while "bookgoodsissue", an
     * unknown string or null yields null.
     */
    public LogisticSubAction getSubActionByType(String subActionType)
    {
        for(SubActionList subaction : SubActionList.values())
        {
            if(subaction.getType().equals(subActionType))
            {
                return subaction.getSubAction();
            }
        }
        return null;
    }
}
