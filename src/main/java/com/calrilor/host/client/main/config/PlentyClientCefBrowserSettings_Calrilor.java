/*
 * Fixed browser options for the calrilor client. Every option answers with the shared enable value
 * except three: the default encoding, the user stylesheet location and developer tools. Developer
 * tools answer with the disable value. No getter here returns the default value, and each answer
 * is the same on every call, since no state is kept.
 */
package com.calrilor.host.client.main.config;

public class PlentyClientCefBrowserSettings_Calrilor implements PlentyClientCefBrowserSettings {
    @Override
    public String getDefault_encoding() {
        // Answers with an encoding name instead of one of the shared constants.
        return "ISO-8859-1";
    }

    @Override
    public String getUser_style_sheet_location() {
        // An empty string, not null, is returned for the stylesheet location.
        return "";
    }

    @Override
    public String getRemote_fonts() {
        return SETTINGS_ENABLE;
    }

    @Override
    public String getJavascript() {
        return SETTINGS_ENABLE;
    }

    @Override
    public String getJavascript_open_windows() {
        return SETTINGS_ENABLE;
    }

    @Override
    public String getJavascript_close_windows() {
        return SETTINGS_ENABLE;
    }

    @Override
    public String getJavascript_access_clipboard() {
        return SETTINGS_ENABLE;
    }

    @Override
    public String getJavascript_dom_paste() {
        return SETTINGS_ENABLE;
    }

    @Override
    public String getCaret_browsing() {
        return SETTINGS_ENABLE;
    }

    @Override
    public String getJava() {
        return SETTINGS_ENABLE;
    }

    @Override
    public String getPlugins() {
        return SETTINGS_ENABLE;
    }

    @Override
    public String getUniversal_access_from_file_urls() {
        return SETTINGS_ENABLE;
    }

    @Override
    public String getFile_access_from_file_urls() {
        return SETTINGS_ENABLE;
    }

    @Override
    public String getWeb_security() {
        return SETTINGS_ENABLE;
    }

    @Override
    public String getImage_loading() {
        return SETTINGS_ENABLE;
    }

    @Override
    public String getImage_shrink_standalone_to_fit() {
        return SETTINGS_ENABLE;
    }

    @Override
    public String getText_area_resize() {
        return SETTINGS_ENABLE;
    }

    @Override
    public String getPage_cache() {
        return SETTINGS_ENABLE;
    }

    @Override
    public String getTab_to_links() {
        return SETTINGS_ENABLE;
    }

    @Override
    public String getAuthor_and_user_styles() {
        return SETTINGS_ENABLE;
    }

    @Override
    public String getLocal_storage() {
        return SETTINGS_ENABLE;
    }

    @Override
    public String getDatabases() {
        return SETTINGS_ENABLE;
    }

    @Override
    public String getApplication_cache() {
        return SETTINGS_ENABLE;
    }

    @Override
    public String getWebgl() {
        return SETTINGS_ENABLE;
    }

    @Override
    public String getAccelerated_compositing() {
        return SETTINGS_ENABLE;
    }

    @Override
    public String getDeveloper_tools() {
        // This is the only option switched off, while every other on/off option here is switched
        // on.
        return SETTINGS_DISABLE;
    }

}
