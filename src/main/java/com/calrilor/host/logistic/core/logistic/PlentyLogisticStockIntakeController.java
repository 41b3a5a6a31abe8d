/*
 * Runs the stock intake workflow behind a single shared controller: getInstance creates one
 * subclass object on the first call, and reset clears it so the next call creates it again.
 * registerItem turns incoming item JSON into a bean with parseIntakeBean and stores it in
 * registeredItems under an id from a counter that starts at 1. Items that compareTo reports as
 * equal are merged by adding up their quantities. The send methods push the current maps to the
 * GWT client. Label printing runs right after each registration when printItemLabel is 2, or per
 * booked item in printAfterIntake when it is 1; both paths look up the printer by this machine's
 * MAC address or user id and then call printCurrentItemEntry.
 */
package com.calrilor.host.logistic.core.logistic;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.core.system.MacAddressHandler;
import com.calrilor.host.logistic.communication.sender.PlentyGwtCall;
import com.calrilor.host.logistic.communication.sender.logistic.stock_intake.PlentyGwtCall_StockIntakeDetail;
import com.calrilor.host.logistic.communication.sender.logistic.stock_intake.PlentyGwtCall_StockIntakeVariationPreview;
import com.calrilor.host.logistic.communication.sender.logistic.stock_intake.PlentyGwtCall_UpdateRegisteredItems;
import com.calrilor.host.logistic.communication.server.request.stock_intake.PlentyClientRequest_stockIntakeVariationDetailsList;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction_PDFItemLabel;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.stock_intake.StockIntakeItemBean;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.stock_intake.StockIntakeRegisterItemResponseBean;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.stock_intake.keys.StockIntakePhpKeys;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterator;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_Item;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_Item;
import com.calrilor.host.logistic.core.logistic.model.subactions.LogisticSubAction_Printing;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.log4j.Logger;

public abstract class PlentyLogisticStockIntakeController
{
  /**
   * Shared by all instances and subclasses; lookup misses, printer errors and failed prints are
   * logged here.
   */
  protected static Logger         logger                           = Logger.getLogger("CalriLor");

  /**
   * Holds the one controller built by getInstance; reset sets it back to null.
   */
  private static PlentyLogisticStockIntakeController instance            = null;
  /**
   * Print mode: 1 prints labels in printAfterIntake for each booked item, 2 prints them in
   * registerItem right after each registration; any other value prints nothing.
   */
  protected int                     printItemLabel;
  /**
   * Sent as itemLabelFormatId in the label configuration built by printCurrentItemEntry.
   */
  protected String                  addressLabelId;
  /**
   * Printer settings keyed by MAC address or user id; getRawPrinterConfig searches these keys.
   */
  protected LinkedHashMap<String, Object> printerConfig;

  /**
   * Set to the item whose label is about to be printed, so getCurrentItemEntry shows that item
   * while printing runs.
   */
  protected ClientIterationElement_Item currentItemEntry;

  public static PlentyLogisticStockIntakeController getInstance()
  {
    // The subclass is chosen only once, from isNewItem at the first call; later changes to
    // isNewItem take effect only after reset clears the instance.
    if(null == instance)
    {
      if(PlentyLogisticProcessController.getInstance().isNewItem())
      {
       
        instance = new PlentyLogisticStockIntakeControllerNewItem();
      }
      else
      {

        instance = new PlentyLogisticStockIntakeControllerOldItem();
      }
    }
    return instance;

  }

  
  /** default **/
  protected PlentyLogisticStockIntakeController()
  {
  }

  /**
   * The subclass chosen in getInstance implements search, preview, detail, creation and
   * completion; parseIntakeBean is the one used by registerItem, and its bean's compareTo decides
   * whether two registrations merge.
   */
  public abstract void searchItem(LinkedHashMap<String, Object> json);
  public abstract void searchRegisteredItem(LinkedHashMap<String, Object> json);
  public abstract void getVariationPreview(LinkedHashMap<String, Object> json);
  public abstract void requestIntakeDetail(LinkedHashMap<String, Object> json);
  public abstract void createNewItem(LinkedHashMap<String, Object> json);
  public abstract void createNewVariant(LinkedHashMap<String, Object> json);
  public abstract void complete(LinkedHashMap<String, Object> json);
  protected abstract StockIntakeItemBean parseIntakeBean(LinkedHashMap<String, Object> json);
  

  public abstract void sendClientIntakeNewVariant();

  protected static final String  DEFAULT_WITH_STORAGE_LOCATION    = "false";
  protected static final String  DEFAULT_WITH_PRICESET            = "false";
  protected static final String  DEFAULT_OFFSET                   = "0";
  protected static final String  DEFAULT_ROWCOUNT                 = "10";
  protected static final int     INTAKE_REASON_ID                 = 101;



  /**
   * These client data maps are replaced as a whole by their setters and sent unchanged by the send
   * methods.
   */
  protected LinkedHashMap<String, Object>                        clientIntakeCompleteDataArray        = new LinkedHashMap<String, Object>();
  protected LinkedHashMap<String, Object>                        itemSearchClientResultListData       = new LinkedHashMap<String, Object>();
  protected int                                           itemSearchClientResultListDataSize   = 0;
  protected LinkedHashMap<String, Object>                        variationPreview                     = new LinkedHashMap<String, Object>();
  protected LinkedHashMap<String, Object>                        clientIntakeDetailDataArray          = new LinkedHashMap<String, Object>();
  protected LinkedHashMap<String, Object>                        clientIntakeDetailDataList           = new LinkedHashMap<String, Object>();
  protected LinkedHashMap<String, Object>                        clientIntakeNewVariantDataArray      = new LinkedHashMap<String, Object>();
  protected LinkedHashMap<String, Object>                        clientIntakeNewVariantDataList       = new LinkedHashMap<String, Object>();

  /**
   * Registered items in insertion order, keyed by ids from getNewRegisteredItemId.
   */
  protected LinkedHashMap<Integer, StockIntakeItemBean> registeredItems                      = new LinkedHashMap<Integer, StockIntakeItemBean>();
  /**
   * Next id to hand out; it starts at 1, so 0 is never a real id and registerItem uses 0 to mean
   * "none".
   */
  protected Integer                                           registeredItemId                     = 1;

  /**
   * Paging values kept as strings; nothing here changes them after the defaults.
   */
  protected String                                            offset                               = DEFAULT_OFFSET;
  protected String                                            rowCount                             = DEFAULT_ROWCOUNT;


  /**
   * Registers the item; if an identical item is already registered, its quantity is added
   * 
   * @param json the item data
   * @return response holding the new or existing registeredItemId, 0 if the given registeredItemId is unknown
   */
  public StockIntakeRegisterItemResponseBean registerItem(LinkedHashMap<String, Object> json)
  {
    StockIntakeRegisterItemResponseBean result = new StockIntakeRegisterItemResponseBean();
    StockIntakeItemBean stockIntakeItemBean = parseIntakeBean(json);
    // This local shadows the id counter field; a value of 0 here means the caller is registering a
    // new entry.
    Integer registeredItemId = PlentyLinkedHashMapHelper.parseToInteger(json.get("registeredItemId"));

    // New entry: look for an equal item already registered and, if one is found, reuse its id and
    // add the quantities.
    if(0 == registeredItemId)
    {
      
      // get already added item
      registeredItemId = findAlreadyAddedRegisteredItemId(stockIntakeItemBean);

      if(registeredItemId != 0)
      {
        
        // add new item quantity to existing item
        Double oldQuantity = PlentyLinkedHashMapHelper.parseToDouble(registeredItems.get(registeredItemId).getIntakeQuantity());
        Double newQuantity = PlentyLinkedHashMapHelper.parseToDouble(stockIntakeItemBean.getIntakeQuantity());
        Double totalQuantity = oldQuantity + newQuantity;

        stockIntakeItemBean.setIntakeQuantity(String.valueOf(totalQuantity));
        result.totalQuantity(totalQuantity);
      }

    }
    else
    {
      // With a caller-supplied id no merge happens; a known id simply has its bean overwritten,
      // and an unknown id returns 0 without storing anything.
      if(!registeredItems.containsKey(registeredItemId))
      {
        logger.error("no item with registeredItemId " + registeredItemId);
        result.setRegisteredItemId(0);
        return result;
      }
    }

    // Still 0 means no equal item was found, so a fresh id is taken from the counter.
    if(registeredItemId == 0)
    {
      registeredItemId = getNewRegisteredItemId();
    }

    registeredItems.put(registeredItemId, stockIntakeItemBean);

    // print item labels right after registering
    if(2 == printItemLabel) {
      try {
        printAfterRegister(json);
      }
      catch (Exception e) {
        PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("actionStockIntakePrintItemLabelsError"));
      }
    }

    result.setRegisteredItemId(registeredItemId);

    return result;
  }


  /**
   * loop over registered item list to find identical item
   * @param addedItemBean
   * @return the registeredItemId of the identical item, or 0 if there is none
   */
  protected int findAlreadyAddedRegisteredItemId(StockIntakeItemBean addedItemBean)
  {
    // Returns the first match in insertion order, so if several stored items compared equal, the
    // oldest one's id would win.
    int registeredItemId;

    
    Set<Entry<Integer, StockIntakeItemBean>> registeredItemsSet = registeredItems.entrySet();

    for(Entry<Integer, StockIntakeItemBean> item : registeredItemsSet)
    {
      // Equality is whatever StockIntakeItemBean.compareTo treats as 0, not object identity.
      if(item.getValue().compareTo(addedItemBean) == 0)
      {
        registeredItemId = item.getKey();

        return registeredItemId;
      }
    }

    return 0;
  }


  /**
   * Sends the EAN and/or variation number for each price set of the variation
   */
  protected void sendSetAttributeRequest(Integer itemId, Integer attributeValueSetId, LinkedList<Integer> priceSetIdList, String ean, String variationNo)
  {
    PlentyClientRequest_stockIntakeVariationDetailsList writeAttributeRequest;
    LinkedList<LinkedHashMap<String, Object>> variationDetailsList;
    LinkedHashMap<String, Object> listEntry;
    LinkedHashMap<String, Object> dataList;
    LinkedHashMap<String, Object> dataArray;

    variationDetailsList = new LinkedList<LinkedHashMap<String, Object>>();
    // One details entry per price set id, each with its own fresh dataArray, all sharing the same
    // ean and variationNo.
    for(Integer priceId : priceSetIdList)
    {
      boolean isEanOrVariationNoSet = false;

      dataArray = new LinkedHashMap<String, Object>();
      dataArray.put("attributeValueSetId", attributeValueSetId);
      dataArray.put("itemId", itemId);
      dataArray.put("priceId", priceId);
      dataArray.put("availability", "1");

      if(!ean.isEmpty())
      {
        dataArray.put("ean", ean);
        isEanOrVariationNoSet = true;
      }
      if(!variationNo.isEmpty())
      {
        dataArray.put("variationNo", variationNo);
        isEanOrVariationNoSet = true;
      }

      // When both ean and variationNo are empty the entry is skipped, so nothing is written for
      // that price set.
      if(isEanOrVariationNoSet)
      {
        listEntry = new LinkedHashMap<String, Object>();
        listEntry.put("_dataName", "AttributeItemVariationDetails");
        listEntry.put("_moduleName", "item/attributes/attribute_item_variation_details");
        listEntry.put("_dataArray", dataArray);
        listEntry.put("_dataList", new LinkedHashMap<String, Object>());
        variationDetailsList.add(listEntry);
      }
    }

    // Only one request is queued for all entries; an empty priceSetIdList or empty ean and
    // variationNo queue none.
    if(!variationDetailsList.isEmpty())
    {
      dataList = new LinkedHashMap<String, Object>();
      dataList.put("AttributeItemVariationDetails", variationDetailsList);

      writeAttributeRequest = new PlentyClientRequest_stockIntakeVariationDetailsList();
      writeAttributeRequest.setDataList(dataList);

      PlentyClientCommunicationHandler.getInstance().addRequest(writeAttributeRequest);
    }

    return;
  }


  /**
   * Unregister that item
   * Just remove the item with the given registeredItemId
   * 
   * @param json
   */
  public void unRegisterItem(LinkedHashMap<String, Object> json)
  {
    Integer registeredItemId = PlentyLinkedHashMapHelper.parseToInteger(json.get("registeredItemId"));

    // A missing id is only logged; remove on a missing key changes nothing.
    if( !registeredItems.containsKey(registeredItemId))
    {
      logger.warn("no item with registeredItemId " + registeredItemId);
    }

    registeredItems.remove(registeredItemId);
  }


  /**
   * Sends the variationPreview map as it is currently held.
   */
  public void sendVariationPreview()
  {
    // get the call type
    PlentyGwtCall_StockIntakeVariationPreview gwtCall = new PlentyGwtCall_StockIntakeVariationPreview();

    // set the values to transport
    gwtCall.setVariationMap(variationPreview);

    // execute the call
    PlentyGwtCall.CLIENT_STOCK_INTAKE_VARIATION_PREVIEW.executeCall(gwtCall);

    return;
  }


  /**
   * Passes the live registeredItems map, so the client sees the current registrations including
   * merged quantities.
   */
  public void sendRegisteredItemsToGwt()
  {
    // get the call type
    PlentyGwtCall_UpdateRegisteredItems gwtCall = new PlentyGwtCall_UpdateRegisteredItems();

    // set the values to transport
    gwtCall.setRegisteredItemList(registeredItems);

    // execute the call
    PlentyGwtCall.CLIENT_STOCK_INTAKE_UPDATE_REGISTERED_ITEMS.executeCall(gwtCall);

    return;
  }

  
  /**
   * Sends whichever detail array and list were last set through the setters.
   */
  public void sendClientIntakeDetail()
  {
    PlentyGwtCall_StockIntakeDetail gwtCall;

    // get the call type
    gwtCall = new PlentyGwtCall_StockIntakeDetail();

    // set the values to transport
    gwtCall.setDataArray(clientIntakeDetailDataArray);
    gwtCall.setDataList(clientIntakeDetailDataList);

    // execute the call
    PlentyGwtCall.CLIENT_STOCK_INTAKE_DETAIL.executeCall(gwtCall);

    return;
  }
  
  protected void printAfterRegister(LinkedHashMap<String, Object> json) 
  {
    ClientIterationElement_Item itemEntry = new ClientIterationElement_Item();
    // The registration JSON serves as the item's raw data, with an empty data list.
    itemEntry.setDataByRawData(json, new LinkedHashMap<String, Object>());

    // This value becomes the label count only when the matched printer entry has no nonzero copies
    // value.
    Integer intakeQuantity = PlentyLinkedHashMapHelper.parseToInteger(json.get(StockIntakePhpKeys.INTAKE_QUANTITY.getKey()));

    currentItemEntry = itemEntry;

    Entry<String, Object> rawPrinterConfig = getRawPrinterConfig();

    LinkedHashMap<String, LinkedHashMap<String, Object>> printer = buildFinalPrinterConfig(rawPrinterConfig);
    Integer itemLabelCount = getLabelCount(rawPrinterConfig, intakeQuantity);
    
    // Exceptions thrown here reach registerItem's catch, which shows the print error status.
    printCurrentItemEntry(printer, itemLabelCount, ((ClientIterationElementBean_Item) itemEntry.getData()).getStorageLocation());
  }

  @SuppressWarnings("unchecked")
  public void printAfterIntake(LinkedHashMap<String, Object> dataList)
  {
    // Runs only in mode 1; with mode 2 the labels were already printed at registration.
    if(1 != printItemLabel) return;
    
    Entry<String, Object> rawPrinterConfig = getRawPrinterConfig();

    // recreate printer object
    LinkedHashMap<String, LinkedHashMap<String, Object>> printer = buildFinalPrinterConfig(rawPrinterConfig);

    // Expects a list under "ClientAdapterStockReceipt" whose entries each hold a "_dataArray" and
    // a "_dataList" map.
    LinkedList<LinkedHashMap<String,Object>>  itemList = (LinkedList<LinkedHashMap<String,Object>>) dataList.get("ClientAdapterStockReceipt");


    for(LinkedHashMap<String, Object> bookedItems : itemList)
    {
      // Each item is wrapped separately, so a failure on one item shows an error and the loop goes
      // on with the rest.
      try {
        ClientIterationElement_Item itemEntry = new ClientIterationElement_Item();
        itemEntry.setDataByRawData((LinkedHashMap<String, Object>) bookedItems.get("_dataArray"), (LinkedHashMap<String, Object>) bookedItems.get("_dataList"));

        Integer intakeQuantity = PlentyLinkedHashMapHelper.parseToInteger(((LinkedHashMap<String, Object>)bookedItems.get("_dataArray")).get("intakeQuantity"));

        currentItemEntry = itemEntry;
        
        Integer itemLabelCount = getLabelCount(rawPrinterConfig, intakeQuantity);
        
        printCurrentItemEntry(printer, itemLabelCount, ((ClientIterationElementBean_Item) itemEntry.getData()).getStorageLocation());
      }
      catch(Exception exc) {
        logger.error("", exc);
        PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("actionStockIntakePrintItemLabelsError"));
      }
    }
  }

  
  
  protected void printCurrentItemEntry(LinkedHashMap<String, LinkedHashMap<String, Object>> printer, int itemLabelCount, Integer storageLocation)
  {
    // An empty map means getRawPrinterConfig found no entry for this machine or user; the status
    // error is shown and nothing prints.
    if(printer.isEmpty()){
      PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("actionStockIntakePrintItemLabelsError"));
      logger.error("printer not set");
      return;
    }
    //create a LogisticAction instance
    LogisticAction logisticActionPdfItemLabel = new LogisticAction_PDFItemLabel();


    LinkedHashMap<String,Object> itemLabelConfiguration = new LinkedHashMap<String,Object>();
    itemLabelConfiguration.put("itemLabelFormatId",addressLabelId);
    itemLabelConfiguration.put("itemLabelCount",itemLabelCount);

    //validate the given parameter
    try {
      // A failed validation shows the exception's own message as the status text and stops this
      // item's print.
      logisticActionPdfItemLabel.validate(itemLabelConfiguration);
    } catch (Exception e) {
      PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(e.getMessage());
      return;
    }

    //add search params
    LinkedHashMap<String,Object> searchParams = new LinkedHashMap<String,Object>();
    searchParams.put("orderIds","");
    searchParams.put("pdfType", ((LogisticAction_PDFItemLabel)logisticActionPdfItemLabel).getPdfType());

    LogisticActionConfiguration pdfItemLabelConfiguration = new LogisticActionConfiguration();
    LinkedHashMap<String,Object> configuration = new LinkedHashMap<String,Object>();
    // The printAfterStockIntake flag together with the label count and storage location form the
    // configuration that getAdditionalSearchParams reads to add its search values.
    configuration.put("printAfterStockIntake", 1);
    configuration.put("itemLabelCount", itemLabelCount);
    configuration.put("storage_location", storageLocation);
    pdfItemLabelConfiguration.setConfiguration(configuration);

    LinkedHashMap<String,Object> additionalSearchParams = ((LogisticAction_PDFItemLabel)logisticActionPdfItemLabel).getAdditionalSearchParams(pdfItemLabelConfiguration);
    searchParams.putAll(additionalSearchParams);

    ((LogisticAction_PDFItemLabel)logisticActionPdfItemLabel).setSearchParams(searchParams);

    LogisticSubAction_Printing logisticSubActionPrinting = new LogisticSubAction_Printing();
    LogisticSubActionConfiguration subActionConfiguration = new LogisticSubActionConfiguration();
    LinkedHashMap<String, Object> subConfig = new LinkedHashMap<String,Object>();
    // Copies the printer map (printer key mapped to copies and printerConfigId) into the printing
    // configuration, next to the same flag.
    subConfig.putAll(printer);
    subConfig.put("printAfterStockIntake", 1);
    subActionConfiguration.setConfiguration(subConfig);

    logisticSubActionPrinting.execute(subActionConfiguration, logisticActionPdfItemLabel);
  }

  /**
   * Builds a printer map with one entry, or an empty map when the entry is null.
   */
  protected LinkedHashMap<String, LinkedHashMap<String, Object>> buildFinalPrinterConfig(Entry<String, Object> printerConfigEntry) {
    // recreate printer object
    LinkedHashMap<String, LinkedHashMap<String, Object>> printerConfig = new LinkedHashMap<String, LinkedHashMap<String, Object>>();
    if(printerConfigEntry != null) {
      LinkedHashMap printerVal = (LinkedHashMap) printerConfigEntry.getValue();

      Integer printerConfigId = PlentyLinkedHashMapHelper.parseToInteger(printerVal.get("printerConfigId"));

      // rebuild printer object
      LinkedHashMap<String, Object> printerVal2 = new LinkedHashMap<String, Object>();
      // Copies is always 1 here; the wanted number of labels goes through itemLabelCount instead.
      // Example: a raw value with copies "3" and printerConfigId "7" gives {key: {copies: 1,
      // printerConfigId: 7}} and a label count of 3.
      printerVal2.put("copies", 1);
      printerVal2.put("printerConfigId", printerConfigId);

      printerConfig.put(printerConfigEntry.getKey(), printerVal2);
    }

    return printerConfig;
  }

  protected Entry<String, Object> getRawPrinterConfig()
  {
    try{
      // Both ids are uppercased but the map keys are compared exactly, so stored keys must be
      // uppercase to match.
      String macAddress = MacAddressHandler.getMacAddress().toUpperCase();
      String userId = MacAddressHandler.getUserId().toUpperCase();
      // Any exception, including a printerConfig that was never set and is null, is logged and
      // leads to null.
      for(Entry<String, Object> entry : printerConfig.entrySet()){
        if(!(entry.getKey().equals(macAddress) || entry.getKey().equals(userId))) continue;
        // An entry with a matching key is skipped if its value is not a map, and the search moves
        // on to later keys.
        if(!(entry.getValue() instanceof LinkedHashMap)) continue;
        return entry;
      }
    } catch (Exception e) {
      logger.warn("", e);
    }

    return null;
  }
  
  /**
   * Uses a nonzero copies value from the printer entry first; otherwise it uses the intake
   * quantity, where null or 0 counts as 1.
   */
  protected Integer getLabelCount(Entry<String, Object> printerConfig, Integer intakeQuantity) 
  {
    Integer itemLabelCount = 0;

    if(printerConfig != null) {
      LinkedHashMap printerVal = (LinkedHashMap) printerConfig.getValue();
      itemLabelCount = PlentyLinkedHashMapHelper.parseToInteger(printerVal.get("copies"));
    }

    // Examples: copies 2 gives 2; copies 0 with quantity 4 gives 4; no printer entry with quantity
    // null gives 1.
    if(itemLabelCount.equals(0)) {
      if(intakeQuantity == null || intakeQuantity.equals(0)) intakeQuantity = 1;
      itemLabelCount = intakeQuantity;
    }

    return itemLabelCount;
  }
  
  /**
   * Clears the registrations and restarts ids at 1, then drops the shared instance; the other
   * fields of this object are left as they were.
   */
  public void reset()
  {
    registeredItems.clear();
    registeredItemId = 1;
    instance = null;
  }


  public LinkedHashMap<String, Object> getItemSearchClientResultListData()
  {
    return itemSearchClientResultListData;
  }


  public void setItemSearchClientResultListData(LinkedHashMap<String, Object> itemSearchClientResultListData)
  {
    // Stores the given map itself, not a copy, so later changes the caller makes to it are visible
    // here.
    this.itemSearchClientResultListData = itemSearchClientResultListData;
  }


  public int getItemSearchClientResultListDataSize()
  {
    return itemSearchClientResultListDataSize;
  }


  public void setItemSearchClientResultListDataSize(int itemSearchClientResultListDataSize)
  {
    this.itemSearchClientResultListDataSize = itemSearchClientResultListDataSize;
  }


  public LinkedHashMap<String, Object> getVariationPreview()
  {
    return variationPreview;
  }


  public void setVariationPreview(LinkedHashMap<String, Object> variationPreview)
  {
    this.variationPreview = variationPreview;
  }


  public LinkedHashMap<String, Object> getClientIntakeDetailDataList()
  {
    return clientIntakeDetailDataList;
  }


  public void setClientIntakeDetailDataList(LinkedHashMap<String, Object> clientIntakeDetailDataList)
  {
    this.clientIntakeDetailDataList = clientIntakeDetailDataList;
  }


  public LinkedHashMap<String, Object> getClientIntakeDetailDataArray()
  {
    return clientIntakeDetailDataArray;
  }


  public void setClientIntakeDetailDataArray(LinkedHashMap<String, Object> clientIntakeDetailDataArray)
  {
    this.clientIntakeDetailDataArray = clientIntakeDetailDataArray;
  }


  public void setClientIntakeCompleteDataArray(LinkedHashMap<String, Object> clientIntakeCompleteDataArray)
  {
    this.clientIntakeCompleteDataArray = clientIntakeCompleteDataArray;
  }



  /**
   * Post-increment: the first call returns 1 and moves the counter to 2; ids freed by
   * unRegisterItem are not handed out again until reset.
   */
  public Integer getNewRegisteredItemId()
  {
    Integer registeredItemId = this.registeredItemId;
    this.registeredItemId++;

    return registeredItemId;
  }


  public String getOffset()
  {
    return offset;
  }


  public String getRowCount()
  {
    return rowCount;
  }


  public LinkedHashMap<String, Object> getClientIntakeNewVariantDataArray()
  {
    return clientIntakeNewVariantDataArray;
  }


  public void setClientIntakeNewVariantDataArray(LinkedHashMap<String, Object> clientIntakeNewVariantDataArray)
  {
    this.clientIntakeNewVariantDataArray = clientIntakeNewVariantDataArray;
  }


  public LinkedHashMap<String, Object> getClientIntakeNewVariantDataList()
  {
    return clientIntakeNewVariantDataList;
  }


  public void setClientIntakeNewVariantDataList(LinkedHashMap<String, Object> clientIntakeNewVariantDataList)
  {
    this.clientIntakeNewVariantDataList = clientIntakeNewVariantDataList;
  }

  /**
   * Sets the print mode read by registerItem and printAfterIntake.
   */
  public void setPrintItemLabel(int printItemLabel) {
    this.printItemLabel = printItemLabel;
  }
  public void setAddressLabelId(String addressLabelId) {
    this.addressLabelId = addressLabelId;
  }
  /**
   * The map is kept by reference and searched again at every print, so changes to it take effect
   * on the next label.
   */
  public void setPrinterConfig(LinkedHashMap<String, Object> printerConfig) {
    this.printerConfig = printerConfig;
  }
  
  ClientIterator itemIterator;

  public ClientIterator getItemIterator() {
    return itemIterator;
  }

  /**
   * Returns the item most recently handed to printing, or null if nothing has printed yet.
   */
  public ClientIterationElement_Item getCurrentItemEntry() {
    return currentItemEntry;
  }
}
