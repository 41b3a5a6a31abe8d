/*
 * Handles a client request that saves one printer configuration. The incoming map is logged, and
 * its values are copied into a fresh JSONPrinterConfigData. That object is then handed to the
 * JSONPrinterConfig singleton. A request without a configuration id stores nothing and answers
 * with success false. Any parse or cast error aborts the whole save, so a partly read request
 * never reaches the singleton.
 */
package com.calrilor.host.logistic.communication.receiver.actions.printer;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.lib.json.JSONObject;
import com.calrilor.printer.config.printer.JSONPrinterConfig;
import com.calrilor.printer.config.printer.JSONPrinterConfigData;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class ActionWritePrinterConfigData
	implements GwtAction
{
	private static Logger logger = Logger.getLogger("CalriLor");
	
	/**
	 * Key of the single entry in the response map built by getResponse.
	 */
	public static String write_success_key = "save_success";

	@Override
	public GwtResponse execute(LinkedHashMap<String,Object> json)
	{
		GwtResponse response = new GwtResponse();
		JSONPrinterConfigData jpcd = new JSONPrinterConfigData();
		
		// Logs the full request as JSON text at debug level, before any check is made.
		logger.debug(""+JSONObject.toJSONString(json));
		
		
		try
		{
			// The id is the only required key. Every other field is optional and keeps the new
			// object's default when its key is absent.
			if(json.containsKey(JSONPrinterConfigData.printer_config_id_key))
			{
				// Values are turned into text and then parsed. An Integer or Long 12 becomes "12"
				// and parses. A value of 12.0, or a null value that becomes "null", throws
				// NumberFormatException and ends in the catch below.
				jpcd.set_printer_config_id(Integer.parseInt(""+json.get(JSONPrinterConfigData.printer_config_id_key)));
			
				// Fields read with a cast must already be strings. Any other type throws
				// ClassCastException, which is also caught below.
				if(json.containsKey(JSONPrinterConfigData.printer_config_name_key))
					jpcd.set_printer_config_name((String)json.get(JSONPrinterConfigData.printer_config_name_key));
				if(json.containsKey(JSONPrinterConfigData.paper_orientation_key))
					jpcd.set_paper_orientation(""+json.get(JSONPrinterConfigData.paper_orientation_key));
				if(json.containsKey(JSONPrinterConfigData.paper_scale_key))
					jpcd.set_paper_scale(""+json.get(JSONPrinterConfigData.paper_scale_key));
				if(json.containsKey(JSONPrinterConfigData.paper_size_key))
					jpcd.set_paper_size((String)json.get(JSONPrinterConfigData.paper_size_key));
				if(json.containsKey(JSONPrinterConfigData.paper_tray_key))
					jpcd.set_paper_tray((String)json.get(JSONPrinterConfigData.paper_tray_key));
				if(json.containsKey(JSONPrinterConfigData.duplex_modus_key))
					jpcd.set_duplex_modus((String)json.get(JSONPrinterConfigData.duplex_modus_key));
				if(json.containsKey(JSONPrinterConfigData.printer_name_key))
					jpcd.set_printer_name((String)json.get(JSONPrinterConfigData.printer_name_key));
				if(json.containsKey(JSONPrinterConfigData.show_printing_dialog_key))
					jpcd.set_show_printing_dialog(Integer.parseInt(""+json.get(JSONPrinterConfigData.show_printing_dialog_key)));
				if(json.containsKey(JSONPrinterConfigData.paper_height_key))
					jpcd.set_paper_height(Integer.parseInt(""+json.get(JSONPrinterConfigData.paper_height_key)));
				if(json.containsKey(JSONPrinterConfigData.paper_width_key))
					jpcd.set_paper_width(Integer.parseInt(""+json.get(JSONPrinterConfigData.paper_width_key)));
				if(json.containsKey(JSONPrinterConfigData.page_margin_left_key))
					jpcd.set_page_margin_left(Integer.parseInt(""+json.get(JSONPrinterConfigData.page_margin_left_key)));
				if(json.containsKey(JSONPrinterConfigData.page_margin_right_key))
					jpcd.set_page_margin_right(Integer.parseInt(""+json.get(JSONPrinterConfigData.page_margin_right_key)));
				if(json.containsKey(JSONPrinterConfigData.page_margin_top_key))
					jpcd.set_page_margin_top(Integer.parseInt(""+json.get(JSONPrinterConfigData.page_margin_top_key)));
				if(json.containsKey(JSONPrinterConfigData.page_margin_bottom_key))
					jpcd.set_page_margin_bottom(Integer.parseInt(""+json.get(JSONPrinterConfigData.page_margin_bottom_key)));
				if(json.containsKey(JSONPrinterConfigData.auto_rotate_center_key))
					jpcd.set_auto_rotate_center(Integer.parseInt(""+json.get(JSONPrinterConfigData.auto_rotate_center_key)));
				// Unlike the cast fields, string concatenation accepts any type, so a null value
				// is stored as the text "null".
				if(json.containsKey(JSONPrinterConfigData.printer_plugin_key))
					jpcd.set_printer_plugin(String.valueOf(""+json.get(JSONPrinterConfigData.printer_plugin_key)));

				// Reached only when every present value has parsed and cast without error.
				JSONPrinterConfig.getInstance().setConfigData(jpcd);
				
				response.addSuccess(true);
				response.setResponse(getResponse(true));

			}
			else
			{
				response.addSuccess(false);
				response.setResponse(getResponse(false));
			}
		}
		catch(Exception e)
		{
			// On failure the error is logged and reported under this action's name. No response
			// body is set, so the client gets success false and the exception but no save_success
			// entry.
			logger.error("",e);
			response.addException("ActionWritePrinterConfigData", ""+e.getMessage());
			response.addSuccess(false);
		}

		
		return(response);
	}
	/**
	 * Builds the response body, a one-entry map such as {save_success: true}.
	 */
	private LinkedHashMap<String,Object> getResponse(boolean success)
	{
		LinkedHashMap<String,Object> jsonResponse = new LinkedHashMap<String, Object>();
		jsonResponse.put(write_success_key, success);
		
		return(jsonResponse);
		
	}
		
	
}
