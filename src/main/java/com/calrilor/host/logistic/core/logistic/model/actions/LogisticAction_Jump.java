/*
 * Unconditional jump action: validate confirms that the configured targetActionId names an action
 * known to PlentyLogisticProcessController, and execute moves the process controller to that
 * action. Execute ignores its argument and reads the target from the configuration of the action
 * at the controller's current instruction address. A missing configuration also shows a localized
 * status error before throwing.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.model.LogisticInstructionAddress;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessActionModel;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class LogisticAction_Jump implements LogisticAction
{
    private static Logger        logger   = org.apache.log4j.Logger.getLogger("CalriLor");
    public static final String JUMP_TO  = "targetActionId";

    @Override
    public void doBefore(LinkedHashMap<String, Object> config)
    {

    }

    @Override
    public LinkedHashMap<String, Object> getDataForActionView(LinkedHashMap<String, Object> config)
    {
        return new LinkedHashMap<String, Object>();
    }

    @Override
    public Boolean execute(LogisticActionConfiguration config)
    {
        LogisticInstructionAddress currentAddr = PlentyLogisticProcessController.getInstance().getCurrentInstructionAddress();
        PlentyLogisticProcessActionModel jumpAction = PlentyLogisticProcessController.getInstance().getAction(currentAddr.getStepIndex(), currentAddr.getActionPos());

        // A missing entry throws NullPointerException here and a non-numeric one
        // NumberFormatException, before any jump takes place.
        Integer targetActionId = Integer.valueOf(jumpAction.getConfiguration().get(JUMP_TO).toString());
        PlentyLogisticProcessController.getInstance().jumpToAction(targetActionId);

        return true;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> config) throws Exception
    {
        if ((config != null) && !config.isEmpty())
        {
            boolean validConfigurationFound = false;

            //validate jumpToId
            if (config.containsKey(JUMP_TO))
            {
                // Parses the value's string form, so a stored 12 or "12" both give 12, while "abc"
                // throws NumberFormatException out of validate instead of the generic message.
                Integer targetActionId = Integer.valueOf(config.get(JUMP_TO).toString());

                if (targetActionId != null)
                {
                    //check if target exist
                    if (PlentyLogisticProcessController.getInstance().getActionById(targetActionId) != null)
                    {
                        //valid
                        validConfigurationFound = true;
                    }
                    else
                    {
                        // An id that parses but matches no action in the process is logged here
                        // and then rejected by the check below.
                        logger.error("targetAction with id: " + targetActionId + " does not exist!");
                    }
                }
                else
                {
                    logger.error("invalid targetActionId: " + targetActionId);
                }
            }
            else
            {
                logger.error("invalid configuration, no targetActionId found!");
            }

            // Every failed path reaches this point and throws the same message, so only the log
            // line tells the causes apart.
            if (!validConfigurationFound)
            {
                throw new Exception("no valid configuration found");
            }
        }
        else
        {
            // Only this empty-configuration path also shows the user a message through the status
            // controller; the other failures are only logged.
            PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("actionJumpNoTargetSetError"));
            throw new Exception("no configuration available");
        }
    }

    @Override
    public String getActionType()
    {
        return LogisticActionController.ActionType.JUMP.getActionType();
    }

}
