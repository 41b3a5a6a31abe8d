/*
 * Email action: validate requires an emailTemplateId entry, and execute parses that entry from the
 * action configuration into a field that getEmailTemplateId exposes afterwards. Execute sends
 * nothing itself and always returns true, so callers read the template id after it has run.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class LogisticAction_Email implements LogisticAction
{
    private static Logger    logger          = org.apache.log4j.Logger.getLogger("CalriLor");
    /**
     * Holds 0 until execute runs, and each execute overwrites it with the value parsed from that
     * call's configuration.
     */
    private Integer          emailTemplateId = 0;

    @Override
    public void doBefore(LinkedHashMap<String, Object> config)
    {
    }

    @Override
    public LinkedHashMap<String, Object> getDataForActionView(LinkedHashMap<String, Object> configuration)
    {
        return new LinkedHashMap<String, Object>();
    }

    @Override
    public Boolean execute(LogisticActionConfiguration config)
    {
        // Read again on every execute, so the getter reflects the most recent configuration passed
        // in, not the map seen by validate.
        emailTemplateId = PlentyLinkedHashMapHelper.parseToInteger(config.getConfiguration().get("emailTemplateId"));
        return true;
    }

    public Integer getEmailTemplateId()
    {
        return emailTemplateId;
    }

    @Override
    public String getActionType()
    {
        return LogisticActionController.ActionType.EMAIL.getActionType();
    }

    @Override
    public void validate(LinkedHashMap<String, Object> config) throws Exception
    {
        // Null and empty maps are rejected with one message, while a non-empty map without
        // emailTemplateId is logged and rejected separately.
        if ((config != null) && !config.isEmpty())
        {

            boolean validConfigurationFound = PlentyLogisticValidationHelper.newValidation(config).checkParam("emailTemplateId", true).isValidConfiguration();

            if (!validConfigurationFound)
            {
                logger.error("invalid configuration, no emailTemplateId found!");
                throw new Exception("no valid configuration found");
            }
        }
        else
        {
            throw new Exception("no configuration available");
        }
    }

}
