/*
 * Holds one logistic process step received from the server and fills it from nested string-keyed
 * maps. parseData walks every key of the nested enum in declaration order and hands each one, with
 * the flat data map and the list map, to the base class's parseData; each key pairs a map key with
 * a data type. setLogisticProcessStepActionList unpacks a "_dataList" wrapper and builds one
 * PlentyClientLogisticProcessStepActionData per element that carries "_dataArray". It appends each
 * to LogisticProcessStepActionList, which is created only when the first action parses.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process.data;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.PlentyClientDataBase;
import com.calrilor.host.logistic.communication.server.actions.PlentyClientDataBaseInterface;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class PlentyClientLogisticProcessStepData extends PlentyClientDataBase {

  // logger
  private static Logger logger = Logger.getLogger("CalriLor");;

  // data keys
  public enum PlentyClientLogisticProcessStepDataKeys implements PlentyClientDataBaseInterface {
    /**
     * Each constant pairs the map key with its data type, and values() returns them in this order,
     * so this is the order in which parseData passes keys to the base class.
     */
    ID("id", PlentyClientDataType.INTEGER),
    PROCESSID("processId", PlentyClientDataType.INTEGER),
    TYPE("stepType", PlentyClientDataType.STRING),
    NAME("name", PlentyClientDataType.STRING),
    POSITION("position", PlentyClientDataType.INTEGER),
    AUTORUNNEXT("autoRunNext", PlentyClientDataType.INTEGER),
    CONFIGURATION("configuration", PlentyClientDataType.LINKED_HASH_MAP),
    /**
     * The key string equals the name of the LogisticProcessStepActionList field and the suffix of
     * setLogisticProcessStepActionList. It is typed DATA_LIST_MAP, unlike the flat INTEGER and
     * STRING keys above.
     */
    PROCESS_ACTION_LIST("LogisticProcessStepActionList", PlentyClientDataType.DATA_LIST_MAP),;

    private String                  key;
    private PlentyClientDataType dataTyp;

    private PlentyClientLogisticProcessStepDataKeys(String key, PlentyClientDataType dataTyp) {
      this.key = key;
      this.dataTyp = dataTyp;
    }

    @Override
    public String getKey() {
      return key;
    }

    @Override
    public PlentyClientDataType getTyp() {
      return dataTyp;
    }
  }

  // generic data
  public int                           id;
  public int                           processId;
  public String                        stepType;
  public String                        name;
  public int                           position;
  public int                           autoRunNext;
  /**
   * Starts as an empty map, so getConfiguration returns non-null unless setConfiguration was given
   * null.
   */
  public LinkedHashMap<String, Object> configuration                  = new LinkedHashMap<String, Object>();
  /**
   * Stays null until setLogisticProcessStepActionList parses at least one action, so readers must
   * check for null rather than for an empty list.
   */
  public LinkedList<PlentyClientLogisticProcessStepActionData> LogisticProcessStepActionList;

  /**
   * PARSE DATA
   * 
   * @param dataArray
   */
  public void parseData(LinkedHashMap<String, Object> dataArray, LinkedHashMap<String, Object> dataList) {
    // All eight keys go through the base parser, each receiving both maps, whatever its type.
    for (PlentyClientLogisticProcessStepDataKeys key : PlentyClientLogisticProcessStepDataKeys.values()) {
      super.parseData(dataArray, dataList, key);
    }
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getProcessId() {
    return processId;
  }

  public void setProcessId(int processId) {
    this.processId = processId;
  }

  public String getStepType() {
    return stepType;
  }

  public void setStepType(String stepType) {
    this.stepType = stepType;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public int getAutoRunNext() {
    return autoRunNext;
  }

  public void setAutoRunNext(int autoRunNext) {
    this.autoRunNext = autoRunNext;
  }

  public void setLogisticProcessStepActionList(LinkedHashMap<String, Object> logisticProcessActionList) {
    // A map without "_dataList" leaves the list as it was and the method simply ends.
    if (logisticProcessActionList.containsKey("_dataList")) {
      LinkedHashMap<String, Object> dataList = PlentyLinkedHashMapHelper
          .getStringObjectHashMapFromObject(logisticProcessActionList.get("_dataList"));
      // The cast is unchecked and sits outside the try below, so a value that is not a LinkedList
      // throws to the caller instead of being logged.
      @SuppressWarnings("unchecked")
      LinkedList<LinkedHashMap<String, Object>> dataListElements = (LinkedList<LinkedHashMap<String, Object>>) dataList.get("LogisticProcessStepAction");

      // check if list is empty
      if (dataListElements == null) {
        // With no "LogisticProcessStepAction" entry, nothing is added, and the field stays null if
        // it was never filled before.
        logger.debug("empty stepAction dataList");
        return;
      }

      Iterator<LinkedHashMap<String, Object>> iter = dataListElements.iterator();
      while (iter.hasNext()) {
        LinkedHashMap<String, Object> tmp = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(iter.next());
        // Elements without "_dataArray" are skipped silently and do not stop the loop.
        if (tmp.containsKey("_dataArray")) {
          try {
            PlentyClientLogisticProcessStepActionData dataActionObject = new PlentyClientLogisticProcessStepActionData();
            // The element's own "_dataList" goes in as the second map, so the action's parser
            // receives its nested lists as well as its flat values.
            dataActionObject.parseData(PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(tmp.get("_dataArray")),
                PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(tmp.get("_dataList")));

            // The list is created lazily: input with zero usable actions leaves it null. A second
            // call appends to the existing list instead of replacing it.
            if(LogisticProcessStepActionList == null){
              LogisticProcessStepActionList = new LinkedList<PlentyClientLogisticProcessStepActionData>();
            }
            LogisticProcessStepActionList.add(dataActionObject);          
          }
          catch (Exception e) {
            // A failure in one element is logged with an empty message and only that element is
            // dropped, so three elements with one failing yield two actions.
            logger.error("", e);
          }
        }
      }
    }
  }

  public LinkedHashMap<String, Object> getConfiguration() {
    return configuration;
  }

  public void setConfiguration(LinkedHashMap<String, Object> configuration) {
    this.configuration = configuration;
  }

}
