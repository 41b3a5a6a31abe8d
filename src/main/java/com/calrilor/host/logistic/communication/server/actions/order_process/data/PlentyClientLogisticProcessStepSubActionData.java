/*
 * Holds one sub-action of a logistic process step action and fills it from a single flat map.
 * parseData hands each of the six enum keys, in declaration order, to the base class parser with a
 * null list map. Sub-actions therefore carry only flat values and a configuration map, with no
 * nested lists. The public fields start at zero, empty-string, false and empty-map defaults before
 * any parsing.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process.data;

import com.calrilor.host.logistic.communication.server.actions.PlentyClientDataBase;
import com.calrilor.host.logistic.communication.server.actions.PlentyClientDataBaseInterface;

import java.util.LinkedHashMap;

public class PlentyClientLogisticProcessStepSubActionData extends PlentyClientDataBase {

  // data keys
  public enum PlentyClientLogisticProcessStepSubActionDataKeys implements PlentyClientDataBaseInterface {
    ID("id", PlentyClientDataType.INTEGER),
    STEPACTIONID("stepActionId", PlentyClientDataType.INTEGER),
    POSITION("position", PlentyClientDataType.INTEGER),
    /**
     * The constant is named TYP but its key is "type", matching the field type and its getter.
     */
    TYP("type", PlentyClientDataType.STRING),
    /**
     * Typed BOOLEAN while the field below is a boxed Boolean, so setMacAddressRequired can store
     * null even though the default is false.
     */
    MACADDRESSREQUIRED("macAddressRequired", PlentyClientDataType.BOOLEAN),
    CONFIGURATION("configuration", PlentyClientDataType.LINKED_HASH_MAP),;

    private String                  key;
    /**
     * Holds the data type the base parser uses for this key's value; getTyp returns it unchanged.
     */
    private PlentyClientDataType keyTyp;

    private PlentyClientLogisticProcessStepSubActionDataKeys(String key, PlentyClientDataType keyTyp) {
      this.key = key;
      this.keyTyp = keyTyp;
    }

    @Override
    public String getKey() {
      return key;
    }

    @Override
    public PlentyClientDataType getTyp() {
      return keyTyp;
    }
  }

  // data memeber
  public int                           id                   = 0;
  public int                           stepActionId         = 0;
  public int                           position             = 0;
  public String                        type                 = "";
  public Boolean                       macAddressRequired   = false;
  /**
   * Starts as an empty map, so getConfiguration is non-null unless setConfiguration replaces it
   * with null.
   */
  public LinkedHashMap<String, Object> configuration        = new LinkedHashMap<String, Object>();

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getStepActionId() {
    return stepActionId;
  }

  public void setStepActionId(int stepActionId) {
    this.stepActionId = stepActionId;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public Boolean getMacAddressRequired() {
    return macAddressRequired;
  }

  public void setMacAddressRequired(Boolean macAddressRequired) {
    this.macAddressRequired = macAddressRequired;
  }

  public LinkedHashMap<String, Object> getConfiguration() {
    return configuration;
  }

  public void setConfiguration(LinkedHashMap<String, Object> configuration) {
    this.configuration = configuration;
  }

  public void parseData(LinkedHashMap<String, Object> dataArray) {
    for (PlentyClientLogisticProcessStepSubActionDataKeys key : PlentyClientLogisticProcessStepSubActionDataKeys.values()) {
      // The null second argument means no list map is offered for any key, which fits the absence
      // of any DATA_LIST_MAP key in this enum.
      super.parseData(dataArray, null, key);
    }
  }

}
