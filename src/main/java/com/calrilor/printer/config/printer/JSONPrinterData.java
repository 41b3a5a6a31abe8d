/*
 * On construction, builds a map of the printers reported by the currently available printing
 * service and stores it under "printer_data". Each printer is an entry keyed by its position,
 * holding its name and lists of paper sizes, trays, duplex sides, orientations and plugin choices.
 * Every list is turned into a map keyed "0", "1" and so on. The result is exposed as a map or as a
 * JSON string through JSONDataBase.
 */
package com.calrilor.printer.config.printer;

import com.calrilor.core.lib.json.JSONObject;
import com.calrilor.printer.config.base.JSONDataBase;
import com.calrilor.printer.lib.printing.PrinterData;
import com.calrilor.printer.lib.printing.PrintingServiceController;
import com.calrilor.printer.lib.printing.adapter.IPrinterCommunicator;
import com.calrilor.printer.lib.printing.adapter.values.PrinterPluginType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class JSONPrinterData implements JSONDataBase
{

	private static Logger logger = Logger.getLogger("CalriLor");

    private LinkedHashMap<String, Object> json = new LinkedHashMap<>();

    public JSONPrinterData()
    {
        loadPrinterData();
    }

    /**
     * When the service reports no list (null), only an error is logged and json stays empty, with
     * no "printer_data" key.
     */
    private void loadPrinterData()
    {
        IPrinterCommunicator printerService = PrintingServiceController.getInstance().getAvailableService();

    	ArrayList<PrinterData> data = printerService.getPrinterDataList();

    	if (data != null)
    	{
            LinkedHashMap<String, Object> printerMap = new LinkedHashMap<>();
            int counter = 0;

    		Iterator<PrinterData> dataIter = data.iterator();
    		PrinterData pd = null;
    		LinkedHashMap<String, Object> printerDataMap = null;
    		while (dataIter.hasNext())
    		{
    			pd = dataIter.next();
    			printerDataMap = new LinkedHashMap<>();
    			
    			printerDataMap.put("printer_name", ""+pd.getPrinterName());

    			printerDataMap.put("paper_size_list", getMapFromArrayList(pd.getPaperSizeList()));

    			printerDataMap.put("paper_tray_list", getMapFromArrayList(pd.getPaperTrayList()));

    			printerDataMap.put("duplex_modus", getMapFromArrayList(pd.getPaperSideList()));
    			
    			printerDataMap.put("paper_orientation", getMapFromArrayList(pd.getPaperOrientationList()));
    			
    			ArrayList<String> printingServiceList = new ArrayList<>();
    			// Every printer gets the same plugin list: "Default" first, then each available
    			// service's key in the order the HashMap iterates, which is not fixed.
    			HashMap<PrinterPluginType, IPrinterCommunicator> availableServices = PrintingServiceController.getInstance().getAvailableServices();
    			
   				printingServiceList.add("Default");

    			Iterator<PrinterPluginType> itAvailableServices = availableServices.keySet().iterator();
    			while (itAvailableServices.hasNext())
    			{
    				printingServiceList.add(itAvailableServices.next().getKey());
    			}
    			
    			printerDataMap.put("printer_plugin_list", getMapFromArrayList(printingServiceList));
    			
    			// Printers are keyed by their position in the reported list, so the first is "0"
    			// and the second is "1".
    			printerMap.put(""+counter, printerDataMap);

                counter++;
    		}

            this.json.put("printer_data", printerMap);
    	} else {
    		logger.error("Keine Druckerdaten gefunden");
    	}
    }

    /**
     * Turns a list into a map keyed by index text, preserving order: ["A4","Letter"] gives
     * {"0":"A4","1":"Letter"}, and an empty list gives an empty map.
     */
    private LinkedHashMap<String, Object> getMapFromArrayList(ArrayList<String> alist)
    {
		LinkedHashMap<String, Object> map = new LinkedHashMap<>();
		
		Iterator<String> iter = null;
		int counter = 0;
		
		iter = alist.iterator();
		while (iter.hasNext())
		{
			map.put(""+counter, iter.next());
			counter++;
		}
		
		return map;
    }

    /**
     * Returns the live map, not a copy, as getDataAsMap also does.
     */
    public LinkedHashMap<String, Object> getPrinterDataMap()
    {
        return this.json;
    }

    public String getPrinterDataString()
    {
    	return JSONObject.toJSONString(this.json);
    }

	@Override
	public String getDataAsString()
	{
		return JSONObject.toJSONString(this.json);
	}

	@Override
	public LinkedHashMap<String, Object> getDataAsMap()
	{
		return this.json;
	}

}
