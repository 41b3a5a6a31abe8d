/*
 * Supplies constant default values for the embedded browser's settings, each returned as a string
 * literal with no stored state. Apart from the default text encoding and the user style sheet
 * location, every getter returns the word "enable", so a caller reads each setting as text rather
 * than as a boolean.
 */
package com.calrilor.host.client.main.config.defaults;

import com.calrilor.host.client.main.config.PlentyClientCefBrowserSettings;

public class PlentyClientCefBrowserSettings_Default implements PlentyClientCefBrowserSettings {

	@Override
	public String getDefault_encoding() {
		// The one setting given a character set name instead of an on/off word.
		return "ISO-8859-1";
	}

	@Override
	public String getUser_style_sheet_location() {
		// Returns an empty string rather than null, so callers can use string methods on the
		// result without a null check.
		return "";
	}

	@Override
	public String getRemote_fonts() {
		// This and each getter after it return the same literal, so changing one setting's default
		// means editing only its own return.
		return "enable";
	}

	@Override
	public String getJavascript() {
		return "enable";
	}

	@Override
	public String getJavascript_open_windows() {
		return "enable";
	}

	@Override
	public String getJavascript_close_windows() {
		return "enable";
	}

	@Override
	public String getJavascript_access_clipboard() {
		return "enable";
	}

	@Override
	public String getJavascript_dom_paste() {
		return "enable";
	}

	@Override
	public String getCaret_browsing() {
		return "enable";
	}

	@Override
	public String getJava() {
		return "enable";
	}

	@Override
	public String getPlugins() {
		return "enable";
	}

	@Override
	public String getUniversal_access_from_file_urls() {
		return "enable";
	}

	@Override
	public String getFile_access_from_file_urls() {
		return "enable";
	}

	@Override
	public String getWeb_security() {
		return "enable";
	}

	@Override
	public String getImage_loading() {
		return "enable";
	}

	@Override
	public String getImage_shrink_standalone_to_fit() {
		return "enable";
	}

	@Override
	public String getText_area_resize() {
		return "enable";
	}

	@Override
	public String getPage_cache() {
		return "enable";
	}

	@Override
	public String getTab_to_links() {
		return "enable";
	}

	@Override
	public String getAuthor_and_user_styles() {
		return "enable";
	}

	@Override
	public String getLocal_storage() {
		return "enable";
	}

	@Override
	public String getDatabases() {
		return "enable";
	}

	@Override
	public String getApplication_cache() {
		return "enable";
	}

	@Override
	public String getWebgl() {
		return "enable";
	}

	@Override
	public String getAccelerated_compositing() {
		return "enable";
	}

	@Override
	public String getDeveloper_tools() {
		return "enable";
	}

}
