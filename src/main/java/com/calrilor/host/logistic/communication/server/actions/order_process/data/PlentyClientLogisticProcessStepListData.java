/*
 * Declares the keys and data types for a list of logistic process steps: ten map keys, most in
 * snake_case, ending in the nested step list. The class adds no fields or parse method of its own
 * beyond what it inherits from PlentyClientDataBase.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process.data;

import com.calrilor.host.logistic.communication.server.actions.PlentyClientDataBase;
import com.calrilor.host.logistic.communication.server.actions.PlentyClientDataBaseInterface;

public  class PlentyClientLogisticProcessStepListData extends PlentyClientDataBase{
  
  // data keys
  public enum PlentyClientLogisticProcessStepListDataKeys implements PlentyClientDataBaseInterface {
    ID("id", PlentyClientDataType.INTEGER),
    NAME("name", PlentyClientDataType.STRING),
    VISIBILITY("visibility", PlentyClientDataType.STRING),
    USER_ID("user_id", PlentyClientDataType.INTEGER),
    USER_ROLE("user_role", PlentyClientDataType.STRING),
    WAREHOUSE_ID("warehouse_id", PlentyClientDataType.INTEGER),
    CHANGEABLE("changeable", PlentyClientDataType.STRING),
    PROCESSING_TYPE("processing_type", PlentyClientDataType.STRING),
    COLOR("color", PlentyClientDataType.STRING),
    /**
     * The only list-typed key here; its value is read as a map of lists rather than a flat value,
     * like the action list key in the step data.
     */
    LOGISTIC_PROCESS_STEP_LIST("LogisticProcessStepList", PlentyClientDataType.DATA_LIST_MAP),;

    private String                  key;
    private PlentyClientDataType dataTyp;

    /**
     * Every constant stores its map key and type once, and the two getters below return them
     * unchanged.
     */
    private PlentyClientLogisticProcessStepListDataKeys(String key, PlentyClientDataType dataTyp) {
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


}
