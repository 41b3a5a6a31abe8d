package com.calrilor.host.logistic.core.logistic.model.helper;

import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * Chainable validator. Once any check fails, the result stays false for the rest of the chain.
 * Later passing checks cannot restore it.
 */
public class PlentyLogisticValidationHelper {

    private static Logger logger = Logger.getLogger("CalriLor");

    private boolean isValid = true;

    private LinkedHashMap<String, Object> configuration;

    private PlentyLogisticValidationHelper(LinkedHashMap<String, Object> configuration) {
        this.configuration = configuration;
    }


    public static PlentyLogisticValidationHelper newValidation(LinkedHashMap<String, Object> configuration) {
        return new PlentyLogisticValidationHelper(configuration);
    }

    /**
     * checks if a key that is flagged as a jump target is a valid one
     * <p/>
     * Proxies to checkJumpTarget(String, boolean)
     * <p/>
     * required param is implied to be true
     *
     * @param key configuration key, which should contain a valid jump target id
     */
    public PlentyLogisticValidationHelper checkJumpTarget(String key) {

        return checkJumpTarget(key, true);
    }

    /**
     * checks if a key that is flagged as a jump target is a valid one
     * <p/>
     * param may be optional. in this case the key does not need to be set at all
     *
     * @param key configuration key, which should contain a valid jump target id
     * @param required if true, the key must be set and valid
     */
    public PlentyLogisticValidationHelper checkJumpTarget(String key, boolean required) {
        // A key mapped to null is treated like a non-numeric value.
        if(configuration.containsKey(key)) {
            Integer targetActionId = null;
            try {
                targetActionId = Integer.valueOf(getString(configuration.get(key)));
            } catch(NumberFormatException e) {
                // may happen
            }

            // A value of 0 or a non-numeric value counts as unset. For an optional key this passes
            // silently; for a required key it fails.
            if(targetActionId != null && targetActionId != 0) {
                if(PlentyLogisticProcessController.getInstance()
                        .getActionById(targetActionId) != null) {
                    updateValidationResult(true);
                } else {
                    updateValidationResult(false);
                    logger.error("target with id: " + targetActionId + " does not exist!");
                }
            } else if(required) {
                updateValidationResult(false);
                logger.error("param " + key + " is invalid: " + targetActionId);
            }


        } else if(required) {
            updateValidationResult(false);
            logger.error("param " + key + " does not exists!");
        }
        return this;
    }


    /**
     * checks if a non numeric or non parsed string param is present in the configuration and valid
     * (non null and not empty)
     *
     * param may be optional. in this case the key does not need to be set at all
     *
     * @param key configuration key to be checked for present and valid param
     * @param required if true, the key must be set and valid
     */
    public PlentyLogisticValidationHelper checkParam(String key, boolean required) {
        // Once the key is present, an empty value fails even when required is false. Only an
        // absent key is optional.
        if(configuration.containsKey(key)) {
            String configValue = getString(configuration.get(key));
            if(configValue != null && !configValue.isEmpty()) {
                updateValidationResult(true);
            } else {
                updateValidationResult(false);
                logger.error("param " + key + " is invalid:" + configValue);
            }
        } else if(required) {
            updateValidationResult(false);
            logger.error("param " + key + " does not exists!");
        }
        return this;
    }


    /**
     * checks results of parsed or numeric values (e.g. int, integer, double, date, etc.)
     *
     * param may be optional. in this case the object may be passed null without invalidating the
     * validity
     *
     * @param value generic object that should be non-null or null, depending on the required param
     * @param required if true, the param must be non-null
     */
    public PlentyLogisticValidationHelper checkParsedValue(Object value, boolean required) {
        // No error is logged here, unlike the other checks.
        if(value != null) {
            updateValidationResult(true);
        } else if(required) {
            updateValidationResult(false);
        }
        return this;
    }

    /**
     * Logical AND keeps the result sticky. Example: false, then true, gives false.
     */
    private void updateValidationResult(boolean bool) {
        isValid = isValid && bool;
    }

    public boolean isValidConfiguration() {
        return isValid;
    }


    /**
     * parsing string values
     *
     * @param obj object to get string representation of
     * @return object.toString() or null if called on null
     */
    public static String getString(Object obj) {
        if(obj != null) {
            return obj.toString();
        }
        return null;
    }

    /**
     * parsing int values
     *
     * @param obj object to get int value of
     * @return parsed Integer or null if called on null
     */
    public static Integer getInteger(Object obj) {
        // Unparseable text such as "12.5" or "" is logged and returns null, the same as a null
        // input. Callers cannot tell the two cases apart.
        if(obj != null) {
            try {
                return Integer.valueOf(obj.toString());
            } catch(NumberFormatException e) {
                logger.error("", e);
            }
            return null;
        }
        return null;
    }

    /**
     * parsing double values
     *
     * @param obj object to get double value of
     * @return parsed Double or null if called on null
     */
    public static Double getDouble(Object obj) {
        // Unparseable text is logged and returns null, the same as a null input.
        if(obj != null) {
            try {
                return Double.valueOf(obj.toString());
            } catch(NumberFormatException e) {
                logger.error("", e);
            }
            return null;
        }
        return null;
    }

}
