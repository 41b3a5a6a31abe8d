/*
 * Supplies the config directory name and the cache and temporary directory paths.
 */
package com.calrilor.host.client.main.config;

public interface PlentyClientApplicationSettings {

    public String getConfigDirName();

    public String getCacheDirPath();

    public String getTmpDirPath();

}
