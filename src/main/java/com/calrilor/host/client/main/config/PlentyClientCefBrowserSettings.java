/*
 * Describes browser options as strings, with one getter per option. Each getter answers either
 * with one of the shared constants or with a plain value, such as an encoding name or a stylesheet
 * location. The constants give the set of words that implementations and readers of these settings
 * compare against.
 */
package com.calrilor.host.client.main.config;

public interface PlentyClientCefBrowserSettings {

    /**
     * The enable value is spelled "enable" but the disable value is "disabled", so callers should
     * compare against these constants rather than typing the words themselves.
     */
    public String SETTINGS_ENABLE = "enable";
    public String SETTINGS_DISABLE = "disabled";
    public String SETTINGS_DEFAULT = "default";


    public String getDefault_encoding();

    public String getUser_style_sheet_location();

    public String getRemote_fonts();

    public String getJavascript();

    public String getJavascript_open_windows();

    public String getJavascript_close_windows();

    public String getJavascript_access_clipboard();

    public String getJavascript_dom_paste();

    public String getCaret_browsing();

    public String getJava();

    public String getPlugins();

    public String getUniversal_access_from_file_urls();

    public String getFile_access_from_file_urls();

    public String getWeb_security();

    public String getImage_loading();

    public String getImage_shrink_standalone_to_fit();

    public String getText_area_resize();

    public String getPage_cache();

    public String getTab_to_links();

    public String getAuthor_and_user_styles();

    public String getLocal_storage();

    public String getDatabases();

    public String getApplication_cache();

    public String getWebgl();

    public String getAccelerated_compositing();

    public String getDeveloper_tools();

}
