/*
 * Handles a client request to play or control a sound: it reads a command and a sound name from
 * the nested playSound map, passes both to the shared sound clip collection, and replies with that
 * same map plus the collection's success result.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.media;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.lib.media.PlentyClientSoundClipCollection;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionMediaPlaySound implements GwtAction
{
    /**
     * Maps each enum constant to the JSON key it stands for in the request and in the response.
     */
    private enum MediaControlKeys
    {
        PLAY_SOUND("playSound"),
        COMMAND("command"),
        SOUND("sound");


        private String mediaKey;

        public String getKey()
        {
            return mediaKey;
        }


        private MediaControlKeys(String key)
        {
            mediaKey = key;
        }
    }

    /**
     * Command, sound and result are instance fields, so a key missing from one request keeps the
     * value set by an earlier call on the same instance.
     */
    private String  command         = "";
    private String  sound           = "";
    private boolean successResponse = false;


    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json)
    {
        GwtResponse response = new GwtResponse();


        @SuppressWarnings("unchecked")
        LinkedHashMap<String, Object> mediaDataMap = (LinkedHashMap<String, Object>) json.get(MediaControlKeys.PLAY_SOUND.getKey());


        if (!mediaDataMap.isEmpty())
        {
            for (Map.Entry<String, Object> entry : mediaDataMap.entrySet())
            {
                if (entry.getKey().equals(MediaControlKeys.COMMAND.getKey()))
                {
                    command = (String) entry.getValue();
                }

                if (entry.getKey().equals(MediaControlKeys.SOUND.getKey()))
                {
                    sound = (String) entry.getValue();
                }
            }
            successResponse = PlentyClientSoundClipCollection.getInstance().executeCommand(command, sound);
        }


        // The incoming map is echoed back unchanged under the same playSound key.
        response.addResponse(MediaControlKeys.PLAY_SOUND.getKey(), mediaDataMap);
        response.addSuccess(successResponse);
        return response;
    }



}
