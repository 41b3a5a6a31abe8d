/*
 * Plays a configured sound clip through the shared clip collection. validate reads the sound id
 * from the configuration and stores it in a field, and execute plays that stored id. validate must
 * therefore run on the same instance before execute. The view data is always empty.
 */
package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.attributes.LogisticConfigurationAttributes;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;
import com.calrilor.host.logistic.lib.media.PlentyClientSoundClipCollection;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class LogisticSubAction_Sound implements LogisticSubAction {
    private static Logger logger = Logger.getLogger("CalriLor");

    /**
     * Set only by validate and read by execute, so this state ties the two calls together on one
     * instance.
     */
    private String soundId;

    @Override
    public LinkedHashMap<String, Object> getDataForSubActionView(LogisticSubActionConfiguration subActionConfiguration, LogisticAction parentAction) {
        return new LinkedHashMap<String, Object>();
    }

    @Override
    public boolean execute(LogisticSubActionConfiguration subActionConfiguration, LogisticAction parentAction) {
        // Plays the id stored by the last validate call; the configuration passed here is ignored.
        PlentyClientSoundClipCollection.getInstance().executeCommand("play", soundId);

        return true;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception {
        if (null != configuration && !configuration.isEmpty()) {
            boolean validConfigurationFound = false;

            // Cleared first, so a configuration without the sound id key leaves null behind rather
            // than the id from an earlier call.
            soundId = null;

            if (configuration.containsKey(LogisticConfigurationAttributes.PARAM_SOUND_ID.getKey())) {
                soundId = configuration.get(LogisticConfigurationAttributes.PARAM_SOUND_ID.getKey()).toString();
                // An empty id is still stored in the field, even though validation fails and
                // throws.
                if (null != soundId && !soundId.isEmpty()) {
                    validConfigurationFound = true;
                }
                else {
                    logger.error("soundId is empty");
                }
            }
            else {
                logger.error("invalid configuration, soundId does not exists!");
            }

            if (!validConfigurationFound) {
                throw new Exception("no sound config found");
            }
        }
        else {
            throw new Exception("no configuration available");
        }
    }
}
