/*
 * Holds one printer configuration as typed fields, each paired with the public key its value uses
 * in the map form. setConfigDataMap parses a map into the fields and keeps that map, and
 * getConfigDataMap writes the fields back into the same map and returns it. Keys the class does
 * not know therefore survive a round trip. Until a map is parsed, numeric fields are 0 and text
 * fields are empty strings.
 */
package com.calrilor.printer.config.printer;

import java.util.HashMap;

public class JSONPrinterConfigData
{

    /**
     * Holds the map last given to setConfigDataMap, or an empty one. getConfigDataMap overwrites
     * only the known keys in it.
     */
    private HashMap<String, Object> json = new HashMap<>();

	/**
	 * These key names are read directly by JSONPrinterConfig to find ids, names and plugins in
	 * stored maps.
	 */
	public static String printer_config_id_key = "printer_config_id";
	private int printer_config_id = 0;
	public static String printer_config_name_key = "printer_config_name";
	private String printer_config_name = "";
	public static String printer_name_key = "printer_name";
	private String printer_name = "";
	public static String paper_size_key = "paper_size";
	private String paper_size = "";
	public static String paper_tray_key = "paper_tray";
	private String paper_tray = "";
	public static String paper_scale_key = "paper_scale";
	private String paper_scale = "";
	public static String paper_orientation_key = "paper_orientation";
	private String paper_orientation = "";
	/**
	 * The key text is "duplex_modus_mode", which differs from the field name, so maps must use
	 * this exact text.
	 */
	public static String duplex_modus_key = "duplex_modus_mode";
	private String duplex_modus = "";
	public static String show_printing_dialog_key = "show_printing_dialog";
	private int show_printing_dialog = 0;
	public static String paper_height_key = "paper_height";
	private int paper_height = 0;
	public static String paper_width_key = "paper_width";
	private int paper_width = 0;
	public static String page_margin_left_key = "page_margin_left";
	private int page_margin_left = 0;
	public static String page_margin_right_key = "page_margin_right";
	private int page_margin_right = 0;
	public static String page_margin_top_key = "page_margin_top";
	private int page_margin_top = 0;
	public static String page_margin_bottom_key = "page_margin_bottom";
	private int page_margin_bottom = 0;
	public static String auto_rotate_center_key = "auto_rotate_center";
	private int auto_rotate_center = 0;
	public static String printer_plugin_key = "printer_plugin";
	private String printer_plugin = "";

    public JSONPrinterConfigData()
    {
    }

    /**
     * Parses the given map at once, with the same rules and exceptions as setConfigDataMap.
     */
    public JSONPrinterConfigData(HashMap<String, Object> configData)
    {
    	setConfigDataMap(configData);
    }

	public void set_printer_config_id(int printer_config_id)
	{
		this.printer_config_id = printer_config_id;
	}

	public int get_printer_config_id()
	{
		return this.printer_config_id;
	}

	public void set_duplex_modus(String duplex_modus)
	{
		this.duplex_modus = duplex_modus;
	}

	public String get_duplex_modus()
	{
		return this.duplex_modus;
	}

	public void set_printer_config_name(String printer_config_name)
	{
		this.printer_config_name = printer_config_name;
	}

	public String get_printer_config_name()
	{
		return this.printer_config_name;
	}

	public void set_printer_name(String printer_name)
	{
		this.printer_name = printer_name;
	}

	public String get_printer_name()
	{
		return this.printer_name;
	}

	public void set_paper_size(String paper_size)
	{
		this.paper_size = paper_size;
	}

	public String get_paper_size()
	{
		return this.paper_size;
	}

	public void set_paper_tray(String paper_tray)
	{
		this.paper_tray = paper_tray;
	}

	public String get_paper_tray()
	{
		return this.paper_tray;
	}

	public void set_paper_scale(String paper_scale)
	{
		this.paper_scale = paper_scale;
	}

	public String get_paper_scale()
	{
		return this.paper_scale;
	}

	public void set_paper_orientation(String paper_orientation)
	{
		this.paper_orientation = paper_orientation;
	}

	public String get_paper_orientation()
	{
		return this.paper_orientation;
	}

	public void set_paper_width(int paper_width)
	{
		this.paper_width = paper_width;
	}

	public int get_paper_width()
	{
		return this.paper_width;
	}

	public void set_paper_height(int paper_height)
	{
		this.paper_height = paper_height;
	}

	public int get_paper_height()
	{
		return this.paper_height;
	}
	
	public void set_show_printing_dialog(int show_printing_dialog)
	{
		this.show_printing_dialog = show_printing_dialog;
	}

	public int get_show_printing_dialog()
	{
		return this.show_printing_dialog;
	}
	
	public void set_page_margin_left(int page_margin_left)
	{
		this.page_margin_left = page_margin_left;
	}

	public int get_page_margin_left()
	{
		return this.page_margin_left;
	}

	public void set_page_margin_right(int page_margin_right)
	{
		this.page_margin_right = page_margin_right;
	}

	public int get_page_margin_right()
	{
		return this.page_margin_right;
	}

	public void set_page_margin_top(int page_margin_top)
	{
		this.page_margin_top = page_margin_top;
	}

	public int get_page_margin_top()
	{
		return this.page_margin_top;
	}

	public void set_page_margin_bottom(int page_margin_bottom)
	{
		this.page_margin_bottom = page_margin_bottom;
	}

	public int get_page_margin_bottom()
	{
		return this.page_margin_bottom;
	}

	public void set_auto_rotate_center(int auto_rotate_center)
	{
		this.auto_rotate_center = auto_rotate_center;
	}

	public int get_auto_rotate_center()
	{
		return this.auto_rotate_center;
	}

	public String get_printer_plugin()
	{
		return printer_plugin;
	}

	public void set_printer_plugin(String printer_plugin)
	{
		this.printer_plugin = printer_plugin;
	}

	/**
	 * The id is required: its value is turned into text and parsed, so 7 or "7" both give 7. A
	 * missing id becomes the text "null", which new Integer rejects with NumberFormatException.
	 */
	public void setConfigDataMap(HashMap<String, Object> configData)
	{
		this.printer_config_id = new Integer((configData.get(printer_config_id_key)+""));
		// Text fields take the string form of any value, so a missing key gives the four-letter
		// text "null" rather than an empty string.
		this.printer_config_name = ""+configData.get(printer_config_name_key);
		this.printer_name = ""+configData.get(printer_name_key);
		this.paper_size = ""+configData.get(paper_size_key);
		this.paper_tray = ""+configData.get(paper_tray_key);
		this.paper_scale = ""+configData.get(paper_scale_key);
		this.paper_orientation = ""+configData.get(paper_orientation_key);
		this.duplex_modus = ""+configData.get(duplex_modus_key);
		// Optional numeric keys default to 0 when absent. A present value must have whole-number
		// text: 12 or "12" gives 12, while a value whose text is "12.0" throws
		// NumberFormatException.
		if (configData.containsKey(show_printing_dialog_key))
		{
			this.show_printing_dialog = new Integer((configData.get(show_printing_dialog_key)+""));
		} else {
			this.show_printing_dialog = 0;
		}
		if (configData.containsKey(paper_height_key))
		{
			this.paper_height = new Integer((configData.get(paper_height_key)+""));
		} else {
			this.paper_height = 0;
		}
		if (configData.containsKey(paper_width_key))
		{
			this.paper_width = new Integer((configData.get(paper_width_key)+""));
		} else {
			this.paper_width = 0;
		}
		if (configData.containsKey(page_margin_left_key))
		{
			this.page_margin_left = new Integer((configData.get(page_margin_left_key)+""));
		} else {
			this.page_margin_left = 0;
		}
		if (configData.containsKey(page_margin_right_key))
		{
			this.page_margin_right = new Integer((configData.get(page_margin_right_key)+""));
		} else {
			this.page_margin_right = 0;
		}
		if (configData.containsKey(page_margin_top_key))
		{
			this.page_margin_top = new Integer((configData.get(page_margin_top_key)+""));
		} else {
			this.page_margin_top = 0;
		}
		if (configData.containsKey(page_margin_bottom_key))
		{
			this.page_margin_bottom = new Integer((configData.get(page_margin_bottom_key)+""));
		} else {
			this.page_margin_bottom = 0;
		}
		if (configData.containsKey(auto_rotate_center_key))
		{
			this.auto_rotate_center = new Integer((configData.get(auto_rotate_center_key)+""));
		} else {
			this.auto_rotate_center = 0;
		}
		// Unlike the other text fields, an absent plugin key gives "". A key that is present but
		// holds null still gives "null".
		if (configData.containsKey(printer_plugin_key))
		{
			this.printer_plugin = String.valueOf(configData.get(printer_plugin_key));
		} else {
			this.printer_plugin = "";
		}
		
		// Keeps the caller's map, not a copy. When JSONPrinterConfig passes in a stored entry, a
		// later getConfigDataMap writes the fields straight back into that stored entry.
		this.json = configData;
	}

    /**
     * Writes all seventeen fields into the kept map, with numeric fields boxed as Integer, and
     * returns that same map. Repeated calls return one shared object.
     */
    public HashMap<String, Object> getConfigDataMap()
    {
    	if (this.json == null)
    	{
    		this.json = new HashMap<>();
    	}
    	this.json.put(printer_config_id_key, this.printer_config_id);
    	this.json.put(printer_config_name_key, this.printer_config_name);
    	this.json.put(printer_name_key, this.printer_name);
    	this.json.put(paper_size_key, this.paper_size);
    	this.json.put(paper_tray_key, this.paper_tray);
    	this.json.put(paper_scale_key, this.paper_scale);
    	this.json.put(paper_orientation_key, this.paper_orientation);
    	this.json.put(duplex_modus_key, this.duplex_modus);
    	this.json.put(show_printing_dialog_key, this.show_printing_dialog);
    	this.json.put(paper_height_key, this.paper_height);
    	this.json.put(paper_width_key, this.paper_width);
    	this.json.put(page_margin_left_key, this.page_margin_left);
    	this.json.put(page_margin_right_key, this.page_margin_right);
    	this.json.put(page_margin_top_key, this.page_margin_top);
    	this.json.put(page_margin_bottom_key, this.page_margin_bottom);
    	this.json.put(auto_rotate_center_key, this.auto_rotate_center);
    	this.json.put(printer_plugin_key, this.printer_plugin);
    	
        return this.json;
    }

}
