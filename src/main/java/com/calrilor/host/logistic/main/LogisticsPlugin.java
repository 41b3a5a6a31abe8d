/*
 * Registers the logistics host's request handlers and server response types with their shared
 * registries, then starts the browser communicator. A single lazily created instance exposes init,
 * which walks four enum tables in a fixed order. Three of the tables pair an action name string
 * with a GwtAction object, and those pairs go into the GwtActions registry. The fourth pairs a
 * response name with a response class and an action class, and a fresh instance of each goes into
 * the PlentyClientCommunicationResponses registry. The enum constants are the only source of what
 * gets registered, so a new handler needs only a new constant; the loops pick it up.
 */
package com.calrilor.host.logistic.main;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.actions.GwtActions;
import com.calrilor.host.logistic.communication.receiver.actions.file.ActionReadMacAddress;
import com.calrilor.host.logistic.communication.receiver.actions.file.ActionSelectFile;
import com.calrilor.host.logistic.communication.receiver.actions.gwt.ActionWriteGwtRequestStatus;
import com.calrilor.host.logistic.communication.receiver.actions.gwt.ActionWritePHPResponse;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.ActionCancelProcessExecution;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.ActionInitProcess;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.ActionStartProcessExecution;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.basic.ActionDialogClosed;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.media.ActionMediaPlaySound;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.order_edit.ActionContinueWithoutOrders;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.order_edit.ActionOrderReturnBackToSearch;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.order_edit.ActionOrderReturnCreate;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.order_edit.ActionOrderReturnCreateAndSearch;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.order_edit.ActionOrderReturnDiscardAndSearch;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.order_edit.ActionOrderReturnRegisterItem;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.order_edit.ActionSearchOrder;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.order_edit.ActionSearchPickingOrderSetId;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.order_edit.ActionSetOrders;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process.ActionAddOrderInformation;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process.ActionCloseNote;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process.ActionClosePicklist;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process.ActionCompleteShippingPackages;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process.ActionDeletePicklist;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process.ActionGetActiveProcessId;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process.ActionRegisterItem;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process.ActionRegisterItemDetail;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process.ActionRegisterItemEditOrder;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process.ActionRegisterItemMaxScanAmountDialog;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process.ActionSetDialogSelection;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process.ActionSetPackageNumber;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process.ActionSetSerialNumbers;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process.ActionShowRegisterItemsDetails;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process.ActionShowRegisterItemsOverview;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake.ActionMakeIntake;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake.ActionMakeIntakeReorder;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake.ActionSearchItemForStock;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake.ActionSearchReorder;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake.ActionSearchReorderByItem;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake.ActionSetItemForStock;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake.ActionSetReorder;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake.ActionStockIntakeComplete;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake.ActionStockIntakeDetail;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake.ActionStockIntakeNewItem;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake.ActionStockIntakeNewVariant;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake.ActionStockIntakeRegisterItem;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake.ActionStockIntakeSearchItem;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake.ActionStockIntakeSearchRegisteredItem;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake.ActionStockIntakeUnregisterItem;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake.ActionStockIntakeVariationPreview;
import com.calrilor.host.logistic.communication.receiver.actions.printer.ActionDeletePrinterConfig;
import com.calrilor.host.logistic.communication.receiver.actions.printer.ActionPrintTestPage;
import com.calrilor.host.logistic.communication.receiver.actions.printer.ActionReadPrinterConfig;
import com.calrilor.host.logistic.communication.receiver.actions.printer.ActionReadPrinterConfigList;
import com.calrilor.host.logistic.communication.receiver.actions.printer.ActionReadPrinterServiceData;
import com.calrilor.host.logistic.communication.receiver.actions.printer.ActionWritePrinterConfigData;
import com.calrilor.host.logistic.communication.receiver.actions.session.ActionSetSession;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.communication.server.actions.basic.PlentyClientAction_SendMail;
import com.calrilor.host.logistic.communication.server.actions.order_edit.PlentyClientAction_OrderCreate;
import com.calrilor.host.logistic.communication.server.actions.order_edit.PlentyClientAction_OrderSearch;
import com.calrilor.host.logistic.communication.server.actions.order_edit.PlentyClientAction_OrderSearchLogistic;
import com.calrilor.host.logistic.communication.server.actions.order_edit.PlentyClientAction_OrderStockReversal;
import com.calrilor.host.logistic.communication.server.actions.order_edit.PlentyClientAction_OrderUpdate;
import com.calrilor.host.logistic.communication.server.actions.order_edit.PlentyClientAction_PickingOrder;
import com.calrilor.host.logistic.communication.server.actions.order_edit.PlentyClientAction_PickingOrderList;
import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_CreatePayment;
import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_CustomerName;
import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_CustomerNoteList;
import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_LogisticPicklistRange;
import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_LogisticProcessOrderSearch;
import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_LogisticProcessStepFull;
import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_Order;
import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_OrderInformationList;
import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_OrderInformationListAppend;
import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_OrderTypeCreditNote;
import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_OrderTypeRepair;
import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_OrderTypeReturns;
import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_OrderTypeWarranty;
import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_Serial2OrderItem;
import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_SerialNumberList;
import com.calrilor.host.logistic.communication.server.actions.order_process.group_action.PlentyClientAction_GroupActionBookOutgoingItems;
import com.calrilor.host.logistic.communication.server.actions.order_process.group_action.PlentyClientAction_GroupActionChangeFlag;
import com.calrilor.host.logistic.communication.server.actions.order_process.group_action.PlentyClientAction_GroupActionChangeMethodOfPayment;
import com.calrilor.host.logistic.communication.server.actions.order_process.group_action.PlentyClientAction_GroupActionChangeOwner;
import com.calrilor.host.logistic.communication.server.actions.order_process.group_action.PlentyClientAction_GroupActionChangeParcelService;
import com.calrilor.host.logistic.communication.server.actions.order_process.group_action.PlentyClientAction_GroupActionChangeParcelServicePreset;
import com.calrilor.host.logistic.communication.server.actions.order_process.group_action.PlentyClientAction_GroupActionChangeStatus;
import com.calrilor.host.logistic.communication.server.actions.order_process.group_action.PlentyClientAction_GroupActionReverseOutgoingItems;
import com.calrilor.host.logistic.communication.server.actions.order_process.picklist.PlentyClientAction_PicklistClose;
import com.calrilor.host.logistic.communication.server.actions.order_process.picklist.PlentyClientAction_PicklistCreate;
import com.calrilor.host.logistic.communication.server.actions.order_process.picklist.PlentyClientAction_PicklistDelete;
import com.calrilor.host.logistic.communication.server.actions.order_process.picklist.PlentyClientAction_PicklistOpen;
import com.calrilor.host.logistic.communication.server.actions.order_process.picklist.PlentyClientAction_PicklistRemoveOrder;
import com.calrilor.host.logistic.communication.server.actions.order_process.picklist.PlentyClientAction_PicklistUpdate;
import com.calrilor.host.logistic.communication.server.actions.stock_intake.PlentyClientAction_MakeItemIntake;
import com.calrilor.host.logistic.communication.server.actions.stock_intake.PlentyClientAction_MakeReorderItemIntake;
import com.calrilor.host.logistic.communication.server.actions.stock_intake.PlentyClientAction_SearchItemForStock;
import com.calrilor.host.logistic.communication.server.actions.stock_intake.PlentyClientAction_SearchReorder;
import com.calrilor.host.logistic.communication.server.actions.stock_intake.PlentyClientAction_SearchReorderByItem;
import com.calrilor.host.logistic.communication.server.actions.stock_intake.PlentyClientAction_StockIntakeComplete;
import com.calrilor.host.logistic.communication.server.actions.stock_intake.PlentyClientAction_StockIntakeDetail;
import com.calrilor.host.logistic.communication.server.actions.stock_intake.PlentyClientAction_StockIntakeNewItem;
import com.calrilor.host.logistic.communication.server.actions.stock_intake.PlentyClientAction_StockIntakeNewVariant;
import com.calrilor.host.logistic.communication.server.actions.stock_intake.PlentyClientAction_StockIntakeSearchItem;
import com.calrilor.host.logistic.communication.server.actions.stock_intake.PlentyClientAction_StockIntakeVariantDetailsList;
import com.calrilor.host.logistic.communication.server.actions.stock_intake.PlentyClientAction_StockIntakeVariationPreview;
import com.calrilor.host.logistic.communication.server.response.basic.PlentyClientResponse_SendMail;
import com.calrilor.host.logistic.communication.server.response.order_edit.PlentyClientResponse_OrderCreate;
import com.calrilor.host.logistic.communication.server.response.order_edit.PlentyClientResponse_OrderSearch;
import com.calrilor.host.logistic.communication.server.response.order_edit.PlentyClientResponse_OrderSearchLogistic;
import com.calrilor.host.logistic.communication.server.response.order_edit.PlentyClientResponse_OrderStockReversal;
import com.calrilor.host.logistic.communication.server.response.order_edit.PlentyClientResponse_OrderUpdate;
import com.calrilor.host.logistic.communication.server.response.order_edit.PlentyClientResponse_PickingOrder;
import com.calrilor.host.logistic.communication.server.response.order_edit.PlentyClientResponse_PickingOrderList;
import com.calrilor.host.logistic.communication.server.response.order_process.PlentyClientResponse_CreatePayment;
import com.calrilor.host.logistic.communication.server.response.order_process.PlentyClientResponse_CustomerName;
import com.calrilor.host.logistic.communication.server.response.order_process.PlentyClientResponse_CustomerNoteList;
import com.calrilor.host.logistic.communication.server.response.order_process.PlentyClientResponse_LogisticPicklistRange;
import com.calrilor.host.logistic.communication.server.response.order_process.PlentyClientResponse_LogisticProcessOrderSearch;
import com.calrilor.host.logistic.communication.server.response.order_process.PlentyClientResponse_LogisticProcessStepFullData;
import com.calrilor.host.logistic.communication.server.response.order_process.PlentyClientResponse_Order;
import com.calrilor.host.logistic.communication.server.response.order_process.PlentyClientResponse_OrderInformationList;
import com.calrilor.host.logistic.communication.server.response.order_process.PlentyClientResponse_OrderInformationListAppend;
import com.calrilor.host.logistic.communication.server.response.order_process.PlentyClientResponse_OrderTypeCreditNote;
import com.calrilor.host.logistic.communication.server.response.order_process.PlentyClientResponse_OrderTypeRepair;
import com.calrilor.host.logistic.communication.server.response.order_process.PlentyClientResponse_OrderTypeReturns;
import com.calrilor.host.logistic.communication.server.response.order_process.PlentyClientResponse_OrderTypeWarranty;
import com.calrilor.host.logistic.communication.server.response.order_process.PlentyClientResponse_Serial2OrderItem;
import com.calrilor.host.logistic.communication.server.response.order_process.PlentyClientResponse_SerialNumberList;
import com.calrilor.host.logistic.communication.server.response.order_process.group_action.PlentyClientResponse_GroupActionBookOutgoingItems;
import com.calrilor.host.logistic.communication.server.response.order_process.group_action.PlentyClientResponse_GroupActionChangeFlag;
import com.calrilor.host.logistic.communication.server.response.order_process.group_action.PlentyClientResponse_GroupActionChangeMethodOfPayment;
import com.calrilor.host.logistic.communication.server.response.order_process.group_action.PlentyClientResponse_GroupActionChangeOwner;
import com.calrilor.host.logistic.communication.server.response.order_process.group_action.PlentyClientResponse_GroupActionChangeParcelService;
import com.calrilor.host.logistic.communication.server.response.order_process.group_action.PlentyClientResponse_GroupActionChangeParcelServicePreset;
import com.calrilor.host.logistic.communication.server.response.order_process.group_action.PlentyClientResponse_GroupActionChangeStatus;
import com.calrilor.host.logistic.communication.server.response.order_process.group_action.PlentyClientResponse_GroupActionReverseOutgoingItems;
import com.calrilor.host.logistic.communication.server.response.order_process.picklist.PlentyClientResponse_PicklistClose;
import com.calrilor.host.logistic.communication.server.response.order_process.picklist.PlentyClientResponse_PicklistCreate;
import com.calrilor.host.logistic.communication.server.response.order_process.picklist.PlentyClientResponse_PicklistDelete;
import com.calrilor.host.logistic.communication.server.response.order_process.picklist.PlentyClientResponse_PicklistOpen;
import com.calrilor.host.logistic.communication.server.response.order_process.picklist.PlentyClientResponse_PicklistRemoveOrder;
import com.calrilor.host.logistic.communication.server.response.order_process.picklist.PlentyClientResponse_PicklistUpdate;
import com.calrilor.host.logistic.communication.server.response.stock_intake.PlentyClientResponse_MakeItemIntake;
import com.calrilor.host.logistic.communication.server.response.stock_intake.PlentyClientResponse_MakeReorderItemIntake;
import com.calrilor.host.logistic.communication.server.response.stock_intake.PlentyClientResponse_SearchItemForStock;
import com.calrilor.host.logistic.communication.server.response.stock_intake.PlentyClientResponse_SearchReorder;
import com.calrilor.host.logistic.communication.server.response.stock_intake.PlentyClientResponse_SearchReorderByItem;
import com.calrilor.host.logistic.communication.server.response.stock_intake.PlentyClientResponse_StockIntakeComplete;
import com.calrilor.host.logistic.communication.server.response.stock_intake.PlentyClientResponse_StockIntakeDetail;
import com.calrilor.host.logistic.communication.server.response.stock_intake.PlentyClientResponse_StockIntakeNewItem;
import com.calrilor.host.logistic.communication.server.response.stock_intake.PlentyClientResponse_StockIntakeNewVariant;
import com.calrilor.host.logistic.communication.server.response.stock_intake.PlentyClientResponse_StockIntakeSearchItem;
import com.calrilor.host.logistic.communication.server.response.stock_intake.PlentyClientResponse_StockIntakeVariationDetailsList;
import com.calrilor.host.logistic.communication.server.response.stock_intake.PlentyClientResponse_StockIntakeVariationPreview;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponses;
import com.calrilor.host.logistic.core.communication.browser.PlentyBrowserCommunicator;

import org.apache.log4j.Logger;

/**
 * The Class LogisticsPlugin.
 */
public class LogisticsPlugin {
	/** The logger. */
	private static Logger logger = Logger.getLogger("CalriLor");
	/** The instance. */
	private static LogisticsPlugin INSTANCE = null;

	/**
	 * Gets the single instance of LogisticsPlugin.
	 * 
	 * @return single instance of LogisticsPlugin
	 */
	public static LogisticsPlugin getInstance() {
		// The instance is created on the first call only. Every later call returns that same
		// object, so init state is reached through one shared instance.
		if (INSTANCE == null) {
			// The constructor is the implicit default one and does no work. All registration
			// happens later, in init, not at construction.
			INSTANCE = new LogisticsPlugin();
		}
		// After the first call this is never null, because nothing in this class resets INSTANCE.
		return INSTANCE;
	}

	/** Initialize the LogisticsPlugin */
	public void init() {
		// Registration order is fixed: process configuration actions, then printer actions, then
		// shipping actions, then server responses. Each step adds entries to a registry singleton,
		// so init is meant to run once, before any name lookup in those registries.
		addProcessConfigurationActions();
		// Printer handlers go into the same GwtActions registry as the process configuration
		// handlers. Only the name strings tell them apart, not a separate table.
		addPrinterActions();
		// The largest table is registered here. It covers process control, item registration,
		// picklists, order edits and returns, stock intake, dialogs, media and session actions.
		addActions();
		// Response registration can stop early. If one response or action class fails to
		// instantiate, the exception is logged inside addResponses and the constants after it are
		// not registered; init still continues to the next line.
		addResponses();

		// The executor service starts only after all four tables are filled. The browser
		// communicator therefore starts with the handler and response registries already
		// populated, including the case where some responses were skipped.
		PlentyBrowserCommunicator.getInstance().initExecuterService();
	}

	/** static enum with logistic process configuration actions */
	public static enum GwtProcessConfigurationActions {
		/**
		 * There are two constants here. Each GwtAction object is built once, when the enum class
		 * is initialised, and that single object is what gets registered. Every lookup by name
		 * therefore reaches the same handler instance. The string, not the constant name, is the
		 * registry key.
		 */
		SELECT_FILE("select_file", new ActionSelectFile()), READ_MAC_ADDRESS("read_mac_address", new ActionReadMacAddress());

		/** The action name. */
		private String actionName;
		/** The action. */
		private GwtAction action;

		/**
		 * Gets the actionName.
		 * 
		 * @return actionName
		 */
		public String getActionName() {
			// This returns the string used as the GwtActions key, for example "select_file" for
			// SELECT_FILE.
			return actionName;
		}

		/**
		 * Gets the action.
		 * 
		 * @return action
		 */
		public GwtAction getAction() {
			// This returns the handler instance that was created with the enum constant. No new
			// object is made per call.
			return action;
		}

		/**
		 * Instantiates a new gwt process configuration actions.
		 * 
		 * @param name
		 *            the name
		 * @param action
		 *            the action
		 */
		private GwtProcessConfigurationActions(final String name, final GwtAction action) {
			// The name is stored unchanged. Any mismatch in case or spelling from the name used by
			// callers means the registry lookup will not find this handler.
			this.actionName = name;
			// The handler reference is kept for the lifetime of the enum, which is the lifetime of
			// the class loader.
			this.action = action;
		}
	}

	/** static enum with printer actions */
	public static enum GwtPrinterActions {
		/**
		 * There are six printer constants. As with the other action tables, each handler object is
		 * created once at enum initialisation and shared by all lookups under its name string,
		 * e.g. "print_test_page" maps to the single ActionPrintTestPage instance.
		 */
		READ_PRINTER_DATA_LIST("read_printer_data_list", new ActionReadPrinterServiceData()), WRITE_PRINTER_DATA_CONFiG("write_printer_data_config", new ActionWritePrinterConfigData()), READ_PRINTER_CONFIG_LIST("read_printer_config_list",
				new ActionReadPrinterConfigList()), READ_PRINTER_CONFIG("read_printer_config", new ActionReadPrinterConfig()), DELETE_PRINTER_CONFIG("delete_printer_config", new ActionDeletePrinterConfig()), PRINT_TEST_PAGE("print_test_page",
				new ActionPrintTestPage());

		/** The action name. */
		private String actionName;
		/** The action. */
		private GwtAction action;

		/**
		 * Gets the actionName.
		 * 
		 * @return actionName
		 */
		public String getActionName() {
			// The returned name is what addPrinterActions passes to GwtActions as the key.
			return actionName;
		}

		/**
		 * Gets the action.
		 * 
		 * @return action
		 */
		public GwtAction getAction() {
			// This returns the shared handler object built with the constant, never a new one.
			return action;
		}

		/**
		 * Instantiates a new gwt printer actions.
		 * 
		 * @param name
		 *            the name
		 * @param action
		 *            the action
		 */
		private GwtPrinterActions(final String name, final GwtAction action) {
			// The constructor is private, as enum constructors are. The only way to add a printer
			// action is to add a constant to the list above.
			this.actionName = name;
			// The handler is stored as given. The constants always pass a freshly constructed
			// handler, so it is never null here.
			this.action = action;
		}
	}

	/** static enum with logistic actions */
	public static enum GwtShippingActions {
		/**
		 * The registered key is the quoted string, and it does not always match the constant name.
		 * CANCEL_PROCESS_EXECUTION registers as "client_cancel_execution", and DIALOG_CLOSED as
		 * "close_dialog_message". Renaming a constant leaves the key unchanged. Editing the string
		 * changes what callers must send.
		 */
		INIT_PROCESSING("init_processing", new ActionInitProcess()), START_PROCESS_EXECUTION("start_process_execution", new ActionStartProcessExecution()), CANCEL_PROCESS_EXECUTION("client_cancel_execution",
				new ActionCancelProcessExecution()), SET_PACKAGE_NUMBER("set_package_number", new ActionSetPackageNumber()), REGISTER_ITEM("register_item", new ActionRegisterItem()), REGISTER_ITEM_DETAIL("register_item_detail",
				new ActionRegisterItemDetail()), SHOW_REGISTER_ITEMS_DETAILS("show_register_items_details", new ActionShowRegisterItemsDetails()), SHOW_REGISTER_ITEMS_OVERVIEW("show_register_items_overview",
				new ActionShowRegisterItemsOverview()), REGISTER_ITEM_MAX_SCAN_AMOUNT_DIALOG("register_item_max_scan_amount_dialog", new ActionRegisterItemMaxScanAmountDialog()), REGISTER_ITEM_EDIT_ORDER("register_item_edit_order",
				new ActionRegisterItemEditOrder()), SET_SERIAL_NUMBERS("set_serial_numbers", new ActionSetSerialNumbers()), CLOSE_PICKLIST("close_picklist", new ActionClosePicklist()), DELETE_PICKLIST("delete_picklist",
				new ActionDeletePicklist()), SEARCH_ORDER("search_order", new ActionSearchOrder()), ORDER_RETURN_REGISTER_ITEM("order_return_register_item", new ActionOrderReturnRegisterItem()), ORDER_RETURN_CREATE("order_return_create",
				new ActionOrderReturnCreate()), ORDER_RETURN_BACK_TO_SEARCH("order_return_back_to_search", new ActionOrderReturnBackToSearch()), ORDER_RETURN_CREATE_AND_SEARCH("order_return_create_and_search",
				new ActionOrderReturnCreateAndSearch()), ORDER_RETURN_DISCARD_AND_SEARCH("order_return_discard_and_search", new ActionOrderReturnDiscardAndSearch()), SET_ORDERS("set_orders", new ActionSetOrders()), CONTINUE_WITHOUT_ORDERS(
				"continue_without_orders", new ActionContinueWithoutOrders()), SEARCH_PICKING_ORDER_SET_ID("search_picking_order_set_id", new ActionSearchPickingOrderSetId()), COMPLETE_SHIPPING_PACKAGES("complete_shipping_packages",
				new ActionCompleteShippingPackages()), SEARCH_ITEM_FOR_STOCK("search_item_for_stock", new ActionSearchItemForStock()), SEARCH_REORDER_BY_ITEM("search_reorder_by_item", new ActionSearchReorderByItem()), SET_ITEM_FOR_STOCK(
				"set_item_for_stock", new ActionSetItemForStock()), SET_REORDER("set_reorder", new ActionSetReorder()), MAKE_INTAKE("make_intake", new ActionMakeIntake()), SEARCH_REORDER("search_reorder", new ActionSearchReorder()),
		/**
		 * The stock intake entries continue through the following lines. Each pairs a lower-case
		 * underscore name such as "stock_intake_detail" with one handler instance created when the
		 * enum initialises.
		 */
		MAKE_INTAKE_REORDER("make_intake_reorder", new ActionMakeIntakeReorder()), STOCK_INTAKE_SEARCH_ITEM("stock_intake_search_item", new ActionStockIntakeSearchItem()), STOCK_INTAKE_VARIATION_PREVIEW(
				"stock_intake_variation_preview", new ActionStockIntakeVariationPreview()), STOCK_INTAKE_DETAIL("stock_intake_detail", new ActionStockIntakeDetail()), STOCK_INTAKE_REGISTER_ITEM("stock_intake_register_item",
				new ActionStockIntakeRegisterItem()), STOCK_INTAKE_UNREGISTER_ITEM("stock_intake_unregister_item", new ActionStockIntakeUnregisterItem()), STOCK_INTAKE_SEARCH_REGISTERED_ITEM("stock_intake_search_registered_item",
				new ActionStockIntakeSearchRegisteredItem()), STOCK_INTAKE_COMPLETE("stock_intake_complete", new ActionStockIntakeComplete()), STOCK_INTAKE_NEW_ITEM("stock_intake_new_item", new ActionStockIntakeNewItem()),
		/**
		 * ADD_ORDER_INFORMATION and DIALOG_CLOSED sit inside this same table, even though their
		 * handlers come from the order processing and basic packages. Package location does not
		 * affect registration, only table membership does.
		 */
		STOCK_INTAKE_NEW_VARIANT("stock_intake_new_variant", new ActionStockIntakeNewVariant()), ADD_ORDER_INFORMATION("add_order_information", new ActionAddOrderInformation()), DIALOG_CLOSED("close_dialog_message", new ActionDialogClosed()),
		/**
		 * Several keys here differ from their constant names. WRITE_PHP_RESPONSE uses
		 * "write_server_response", WRITE_GWT_REQUEST_STATUS uses "write_request_status", and
		 * SET_SESSION uses "set_client_session". PLAY_SOUND uses the camel-case "playSound",
		 * unlike the underscore style of the rest.
		 */
		SET_DIALOG_SELECTION("set_dialog_selection", new ActionSetDialogSelection()), CLOSE_NOTE("close_note", new ActionCloseNote()), WRITE_PHP_RESPONSE("write_server_response", new ActionWritePHPResponse()), WRITE_GWT_REQUEST_STATUS("write_request_status",
				new ActionWriteGwtRequestStatus()), PLAY_SOUND("playSound", new ActionMediaPlaySound()), GET_ACTIVE_PROCESS_ID("get_active_process_id", new ActionGetActiveProcessId()), SET_SESSION("set_client_session",
				new ActionSetSession());

		/** The action name. */
		private String actionName;
		/** The action. */
		private GwtAction action;

		/**
		 * Gets the actionName.
		 * 
		 * @return actionName
		 */
		public String getActionName() {
			// This returns the GwtActions key for this constant, the quoted string rather than
			// name().
			return actionName;
		}

		/**
		 * Gets the action.
		 * 
		 * @return action
		 */
		public GwtAction getAction() {
			// This returns the single handler instance that was built with the constant.
			return action;
		}

		/**
		 * Initialize the GwtShippingActions enum.
		 * 
		 * @param name
		 *            the name
		 * @param action
		 *            the action
		 */
		private GwtShippingActions(final String name, final GwtAction action) {
			// The name is stored exactly as written in the constant list, and addActions later
			// registers it under that string.
			this.actionName = name;
			// There is one handler per constant. Two constants never share a handler object,
			// because each constant constructs its own.
			this.action = action;
		}
	}

	/** static enum with logistic responses */
	public static enum ShippingCommunicationResponses {
		/**
		 * Unlike the action tables, each constant here stores two Class objects rather than
		 * instances. The first is the response class and the second is the paired action class.
		 * Objects are only created when the getters below are called, so a class with no
		 * accessible no-argument constructor fails at registration time, not at enum
		 * initialisation.
		 */
		LOGISTIC_PROCESS_STEP_FULL_LIST("LogisticProcessStepFullList", PlentyClientResponse_LogisticProcessStepFullData.class, PlentyClientAction_LogisticProcessStepFull.class), LOGISTIC_PROCESS_STEP_ORDER_SEARCH(
				"LogisticProcessStepOrderSearch", PlentyClientResponse_LogisticProcessOrderSearch.class, PlentyClientAction_LogisticProcessOrderSearch.class), SEARCH_REORDER("SearchReorder", PlentyClientResponse_SearchReorder.class,
				PlentyClientAction_SearchReorder.class), MAKE_REORDER_INTAKE("IntakeReorderItem", PlentyClientResponse_MakeReorderItemIntake.class, PlentyClientAction_MakeReorderItemIntake.class), SEARCH_ITEM_FOR_STOCK(
				"ItemSearchStockList", PlentyClientResponse_SearchItemForStock.class, PlentyClientAction_SearchItemForStock.class), SEARCH_REORDER_BY_ITEM("ReorderItemList", PlentyClientResponse_SearchReorderByItem.class,
				PlentyClientAction_SearchReorderByItem.class), MAKE_ITEM_INTAKE("StockIntake", PlentyClientResponse_MakeItemIntake.class, PlentyClientAction_MakeItemIntake.class), SEND_MAIL("PlentySendEmail",
				PlentyClientResponse_SendMail.class, PlentyClientAction_SendMail.class), GROUP_ACTION_CHANGE_STATUS("OrderGroupActionChangeStatus", PlentyClientResponse_GroupActionChangeStatus.class,
				PlentyClientAction_GroupActionChangeStatus.class), GROUP_ACTION_CHANGE_FLAG("OrderGroupActionChangeFlag", PlentyClientResponse_GroupActionChangeFlag.class, PlentyClientAction_GroupActionChangeFlag.class),
		/**
		 * The group action entries follow a common pattern: the name is "OrderGroupAction" plus
		 * the operation, such as "OrderGroupActionChangeOwner", and it is paired with the response
		 * and action classes of the same operation.
		 */
		GROUP_ACTION_CHANGE_OWNER("OrderGroupActionChangeOwner", PlentyClientResponse_GroupActionChangeOwner.class, PlentyClientAction_GroupActionChangeOwner.class), GROUP_ACTION_BOOK_OUTGOING_ITEMS(
				"OrderGroupActionBookOutgoingItems", PlentyClientResponse_GroupActionBookOutgoingItems.class, PlentyClientAction_GroupActionBookOutgoingItems.class), GROUP_ACTION_REVERSE_OUTGOING_ITEMS(
				"OrderGroupActionReverseOutgoingItems", PlentyClientResponse_GroupActionReverseOutgoingItems.class, PlentyClientAction_GroupActionReverseOutgoingItems.class), GROUP_ACTION_CHANGE_PARCEL_SERVICE(
				"OrderGroupActionChangeParcelService", PlentyClientResponse_GroupActionChangeParcelService.class, PlentyClientAction_GroupActionChangeParcelService.class), GROUP_ACTION_CHANGE_PARCEL_SERVICE_PRESET(
				"OrderGroupActionChangeParcelServicePreset", PlentyClientResponse_GroupActionChangeParcelServicePreset.class, PlentyClientAction_GroupActionChangeParcelServicePreset.class), GROUP_ACTION_CHANGE_METHOD_OF_PAYMENT(
				"OrderGroupActionChangeMethodOfPayment", PlentyClientResponse_GroupActionChangeMethodOfPayment.class, PlentyClientAction_GroupActionChangeMethodOfPayment.class), ORDER("Order", PlentyClientResponse_Order.class,
				PlentyClientAction_Order.class), BOX_RANGE("PicklistRange", PlentyClientResponse_LogisticPicklistRange.class, PlentyClientAction_LogisticPicklistRange.class), ORDER_SEARCH_LOGISTIC("OrderSearchLogistic",
				PlentyClientResponse_OrderSearchLogistic.class, PlentyClientAction_OrderSearchLogistic.class), ORDER_TYPE_CREDIT_NOTE("OrderTypeCreditNote", PlentyClientResponse_OrderTypeCreditNote.class,
				PlentyClientAction_OrderTypeCreditNote.class), ORDER_TYPE_REPAIR("OrderTypeRepair", PlentyClientResponse_OrderTypeRepair.class, PlentyClientAction_OrderTypeRepair.class), ORDER_TYPE_RETURNS("OrderTypeReturns",
				PlentyClientResponse_OrderTypeReturns.class, PlentyClientAction_OrderTypeReturns.class), ORDER_TYPE_WARRANTY("OrderTypeWarranty", PlentyClientResponse_OrderTypeWarranty.class,
				PlentyClientAction_OrderTypeWarranty.class), PICKLIST_OPEN("PicklistOpen", PlentyClientResponse_PicklistOpen.class, PlentyClientAction_PicklistOpen.class), PICKLIST_CREATE("PicklistCreate",
				PlentyClientResponse_PicklistCreate.class, PlentyClientAction_PicklistCreate.class), PICKLIST_UPDATE("PicklistUpdate", PlentyClientResponse_PicklistUpdate.class, PlentyClientAction_PicklistUpdate.class),
		/**
		 * Several names differ from their constant names. BOX_RANGE earlier in the list registers
		 * as "PicklistRange", MAKE_ITEM_INTAKE as "StockIntake", and SEND_MAIL as
		 * "PlentySendEmail". The registry key is always the string.
		 */
		PICKLIST_CLOSE("PicklistClose", PlentyClientResponse_PicklistClose.class, PlentyClientAction_PicklistClose.class), PICKLIST_DELETE("PicklistDelete", PlentyClientResponse_PicklistDelete.class, PlentyClientAction_PicklistDelete.class), PICKLIST_REMOVE_ORDER(
				"PicklistRemoveOrder", PlentyClientResponse_PicklistRemoveOrder.class, PlentyClientAction_PicklistRemoveOrder.class), CREATE_PAYMENT("CreatePayment", PlentyClientResponse_CreatePayment.class,
				PlentyClientAction_CreatePayment.class), SERIAL_2_ORDER_ITEM("Serial2OrderItem", PlentyClientResponse_Serial2OrderItem.class, PlentyClientAction_Serial2OrderItem.class), SERIAL_NUMBER_LIST("SerialNumberList",
				PlentyClientResponse_SerialNumberList.class, PlentyClientAction_SerialNumberList.class), STOCK_INTAKE_SEARCH_ITEM("ItemIntakeSearchItem", PlentyClientResponse_StockIntakeSearchItem.class,
				PlentyClientAction_StockIntakeSearchItem.class), STOCK_INTAKE_VARIATION_PREVIEW("ItemIntakeVariationPreview", PlentyClientResponse_StockIntakeVariationPreview.class,
				PlentyClientAction_StockIntakeVariationPreview.class), STOCK_INTAKE_DETAIL("ItemIntakeDetail", PlentyClientResponse_StockIntakeDetail.class, PlentyClientAction_StockIntakeDetail.class), STOCK_INTAKE_NEW_ITEM(
				"ItemIntakeNewItem", PlentyClientResponse_StockIntakeNewItem.class, PlentyClientAction_StockIntakeNewItem.class), STOCK_INTAKE_NEW_VARIANT("ItemIntakeNewVariant",
				PlentyClientResponse_StockIntakeNewVariant.class, PlentyClientAction_StockIntakeNewVariant.class), STOCK_INTAKE_COMPLETE("ItemIntakeComplete", PlentyClientResponse_StockIntakeComplete.class,
				PlentyClientAction_StockIntakeComplete.class), ORDER_INFORMATION_LIST("OrderInformationList", PlentyClientResponse_OrderInformationList.class, PlentyClientAction_OrderInformationList.class),
		/**
		 * The entries for customer notes and order information each link a server response name to
		 * its own response and action classes. ORDER_INFORMATION_LIST_APPEND uses a separate pair
		 * of classes from ORDER_INFORMATION_LIST.
		 */
		ORDER_INFORMATION_LIST_APPEND("OrderInformationListAppend", PlentyClientResponse_OrderInformationListAppend.class, PlentyClientAction_OrderInformationListAppend.class), CUSTOMER_NOTE_LIST("CustomerNoteList",
				PlentyClientResponse_CustomerNoteList.class, PlentyClientAction_CustomerNoteList.class), CUSTOMER_NAME("CustomerName", PlentyClientResponse_CustomerName.class, PlentyClientAction_CustomerName.class),
		/**
		 * Here the response class name uses "Variation" while the action class name uses
		 * "Variant". The pairing is taken exactly as written, and the registered name is
		 * "StockIntakeVariationDetailsList".
		 */
		STOCK_INTAKE_VARIATION_DETAILS_LIST("StockIntakeVariationDetailsList", PlentyClientResponse_StockIntakeVariationDetailsList.class, PlentyClientAction_StockIntakeVariantDetailsList.class), ORDER_SEARCH("OrderSearch",
				PlentyClientResponse_OrderSearch.class, PlentyClientAction_OrderSearch.class), ORDER_CREATE("OrderCreate", PlentyClientResponse_OrderCreate.class, PlentyClientAction_OrderCreate.class), ORDER_UPDATE("OrderUpdate",
				PlentyClientResponse_OrderUpdate.class, PlentyClientAction_OrderUpdate.class), ORDER_STOCK_REVERSAL("OrderStockReversal", PlentyClientResponse_OrderStockReversal.class, PlentyClientAction_OrderStockReversal.class),
		/**
		 * The last constants cover picking orders. Because addResponses iterates values() in
		 * declaration order, an instantiation failure in any earlier entry stops the loop before
		 * these are registered.
		 */
		PICKING_ORDER("PickingOrder", PlentyClientResponse_PickingOrder.class, PlentyClientAction_PickingOrder.class), PICKING_ORDER_LIST("PickingOrderList", PlentyClientResponse_PickingOrderList.class, PlentyClientAction_PickingOrderList.class);

		/** The response name. */
		private String responseName;
		/** The response object. */
		private Class responseObject;
		/** The response action. */
		private Class responseAction;

		/**
		 * Initialize the ShippingCommunicationResponses enum.
		 * 
		 * @param name
		 *            the name
		 * @param request
		 *            the response class
		 * @param action
		 *            the action class
		 */
		private ShippingCommunicationResponses(final String name, final Class<?> request, final Class<?> action) {
			// This name is the key passed to PlentyClientCommunicationResponses.add.
			this.responseName = name;
			// This holds the Class object only. The response instance is produced later by
			// getResponseObject, with a new object each time it is called.
			this.responseObject = request;
			// This holds the Class object of the action paired with the response. A new action
			// instance is produced by getResponseAction on each call.
			this.responseAction = action;
		}

		/**
		 * Gets the responseName.
		 * 
		 * @return responseName
		 */
		public String getResponseName() {
			// This returns the registry name string, such as "PicklistCreate" for PICKLIST_CREATE.
			return responseName;
		}

		/**
		 * Creates a new instance of the response class.
		 * 
		 * @return responseObject
		 */
		public PlentyClientCommunicationResponse<PlentyActionBase> getResponseObject() throws InstantiationException, IllegalAccessException {
			// Class.newInstance calls the no-argument constructor and returns a new object on
			// every call. It throws InstantiationException for abstract classes, interfaces, or
			// classes without such a constructor, and IllegalAccessException when the constructor
			// is not accessible. The result is cast to the response type, and a class of another
			// type raises ClassCastException here, which addResponses does not catch.
			return (PlentyClientCommunicationResponse<PlentyActionBase>) this.responseObject.newInstance();
		}

		/**
		 * Creates a new instance of the action class.
		 * 
		 * @return the responseAction
		 */
		public PlentyActionBase getResponseAction() throws InstantiationException, IllegalAccessException {
			// This works like getResponseObject but for the action class. Each call builds a new
			// action object, and the cast to PlentyActionBase throws ClassCastException if the
			// stored class is not of that type.
			return (PlentyActionBase) this.responseAction.newInstance();
		}
	}

	/**
	 * Adds the process configuration actions.
	 */
	private static void addProcessConfigurationActions() {
		// The loop walks the constants in declaration order. Each registration uses the name
		// string as key and the shared handler created with that constant as value.
		for (final GwtProcessConfigurationActions actionEntry : GwtProcessConfigurationActions.values()) {
			// The GwtActions singleton is fetched on every pass, and all entries go into the same
			// registry used by the other action loops.
			GwtActions.getInstance().add(actionEntry.getActionName(), actionEntry.getAction());
		}
	}

	/**
	 * Adds the printer actions.
	 */
	private static void addPrinterActions() {
		// The loop visits all six printer constants in declaration order.
		for (final GwtPrinterActions actionEntry : GwtPrinterActions.values()) {
			// The printer handlers go into the same GwtActions registry as every other action
			// table. Only the name strings keep them apart from the process configuration and
			// shipping actions.
			GwtActions.getInstance().add(actionEntry.getActionName(), actionEntry.getAction());
		}
	}

	/**
	 * Adds the actions to the GwtActions.
	 */
	private static void addActions() {
		// This is the largest registration loop. It adds every GwtShippingActions constant, in
		// declaration order, under its quoted name.
		for (final GwtShippingActions actionEntry : GwtShippingActions.values()) {
			// The value registered is the handler instance held by the constant, so later lookups
			// by this name reach that same object.
			GwtActions.getInstance().add(actionEntry.getActionName(), actionEntry.getAction());
		}
	}

	/**
	 * Adds the responses.
	 */
	private static void addResponses() {
		// A single try block wraps the whole loop, so the first instantiation exception ends
		// registration for all constants that follow.
		try {
			// The constants are processed in the order they are declared above.
			for (final ShippingCommunicationResponses respEntry : ShippingCommunicationResponses.values()) {
				// The name and both getter calls are evaluated before add runs. A failure in
				// either getter means nothing is added for that constant, and the loop is left for
				// the catch blocks.
				PlentyClientCommunicationResponses.getInstance().add(respEntry.getResponseName(), respEntry.getResponseObject(), respEntry.getResponseAction());
			}
		} catch (InstantiationException e) {
			// The exception goes to the shared logger at error level, and the method returns
			// normally. init does not learn that some responses were skipped.
			logger.error("", e);
		} catch (IllegalAccessException e) {
			// This is handled the same way as an InstantiationException: the error is logged, and
			// the remaining constants are not registered.
			logger.error("", e);
		}

	}

}
