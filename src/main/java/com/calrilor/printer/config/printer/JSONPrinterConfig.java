/*
 * Keeps every printer configuration in one shared map keyed by the config id as text, each value
 * being a nested map of settings. The listing and by-id lookups call
 * PrinterConfigAdapter.loadConfig() before reading the map, while setConfigData and
 * removePrinterConfig call saveConfig() after changing it. setConfig swaps in a whole new map, and
 * getConfigData wraps one stored entry in a JSONPrinterConfigData for typed access. The single
 * instance is created on the first getInstance call and returned by every later call.
 */
package com.calrilor.printer.config.printer;

import com.calrilor.printer.config.adapter.PrinterConfigAdapter;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class JSONPrinterConfig
{

	private static Logger logger = Logger.getLogger("CalriLor");

    /**
     * Maps the id text (for example "3") to that configuration's settings map.
     */
    private LinkedHashMap<String, Object> printerConfigData = null;
	private static JSONPrinterConfig INSTANCE = null;

	public static JSONPrinterConfig getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new JSONPrinterConfig();
		}
		return INSTANCE;
	}
	
    private JSONPrinterConfig()
    {
        printerConfigData = new LinkedHashMap<>();
    }

    public LinkedHashMap<String, Object> getPrinterConfig()
    {
        return printerConfigData;
    }

	/**
	 * An unknown id still returns an object, holding the defaults: id 0 and empty strings. A
	 * stored entry must be a LinkedHashMap, or the cast throws ClassCastException.
	 */
	public JSONPrinterConfigData getConfigData(String configId)
    {
    	JSONPrinterConfigData jpcb = new JSONPrinterConfigData();
    	if (printerConfigData.containsKey(configId))
			{
				jpcb.setConfigDataMap((LinkedHashMap<String, Object>)printerConfigData.get(configId));
			}

        return jpcb;
    }

    /**
     * Converts the number to its decimal text, so 3 looks up the key "3".
     */
    public JSONPrinterConfigData getConfigData(int configId)
    {
    	return getConfigData(""+configId);
    }

    /**
     * The key comes from the data's id, so saving id 5 stores under "5" and replaces any earlier
     * entry with that id; the change is persisted only after the map holds it.
     */
    public void setConfigData(JSONPrinterConfigData data)
    {
    	if (printerConfigData == null)
    	{
    		printerConfigData = new LinkedHashMap<>();
    	}
    	printerConfigData.put(""+data.get_printer_config_id(), data.getConfigDataMap());
    	PrinterConfigAdapter.getInstance().saveConfig();
        logger.info("saveConfig()");
    }

    public void setConfig(LinkedHashMap<String, Object> data)
    {
        if (data != null)
        {
            printerConfigData = data;
        }
    }

    /**
     * Builds an id-to-name listing, for example {"1":{"printer_config_name":"Office",...}} gives
     * {"1":"Office"}. With no map it returns an empty result before any load happens.
     */
    public LinkedHashMap<String, Object> getPrinterConfigList()
    {
        LinkedHashMap<String, Object> response = new LinkedHashMap<>();
        
        if (printerConfigData == null)
        {
        	return response;
        }

        PrinterConfigAdapter.getInstance().loadConfig();
        
        if (!printerConfigData.isEmpty())
    	{
    		Iterator it = printerConfigData.keySet().iterator();
    		while (it.hasNext())
    		{
    			String Key = (String)it.next();
    			Object o = printerConfigData.get(Key);
    			// Skips entries that are null or the empty string. Every other value is cast to a
    			// map, so a non-map value throws ClassCastException.
    			if (o != null && !o.equals(null) && !o.equals("") && o != "")
    			{
    				response.put(Key, ((LinkedHashMap<String, Object>)o).get(JSONPrinterConfigData.printer_config_name_key));
    			}
    		}
    	}

        return response;
    }

    public LinkedHashMap<String, Object> getPrinterConfigById(int id)
    {
        return getPrinterConfigById(""+id);
    }

    /**
     * An unknown id returns an empty map. A known id returns the stored map itself rather than a
     * copy.
     */
    public LinkedHashMap<String, Object> getPrinterConfigById(String id)
    {
        LinkedHashMap<String, Object> response = new LinkedHashMap<>();

        PrinterConfigAdapter.getInstance().loadConfig();
        
        if (printerConfigData.containsKey(id))
        {
            response = (LinkedHashMap<String, Object>)printerConfigData.get(id);
        }
        
        // an unknown id stays empty, so callers can tell that the config is missing
        if (!response.isEmpty() && (!response.containsKey(JSONPrinterConfigData.printer_plugin_key) || response.get(JSONPrinterConfigData.printer_plugin_key) == null)) {
        	response.put(JSONPrinterConfigData.printer_plugin_key, "Default");
        }
                
        return response;

    }

    public boolean removePrinterConfig(int id)
    {
        return removePrinterConfig(""+id);
    }

    /**
     * Returns false and saves nothing when the map is null or the id is absent; otherwise it
     * removes the entry, persists the change, and returns true.
     */
    public boolean removePrinterConfig(String configId)
    {
    	if (printerConfigData != null && printerConfigData.containsKey(configId))
    	{
    		printerConfigData.remove(configId);
            PrinterConfigAdapter.getInstance().saveConfig();
            logger.info("deleteConfig()");
    		return true;
    	}
        return false;
    }

}
