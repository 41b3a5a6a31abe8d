/*
 * Base for configuration holders whose subclasses load and save their settings and expose them as
 * a map from key to value.
 */
package com.calrilor.printer.lib.config;

import java.util.HashMap;

public abstract class AbstractConfigData {

    public abstract boolean saveConfig();

    public abstract void loadConfig();

    protected abstract HashMap<String, Object> getCurrentData();

    protected abstract void setCurrentData(HashMap<String, Object> configData);
}
