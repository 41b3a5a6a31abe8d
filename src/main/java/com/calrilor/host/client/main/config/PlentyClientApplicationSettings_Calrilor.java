/*
 * Fixed calrilor answers for the application settings: "calrilor" as config directory name, and
 * "plentycache" and "plentytmp" as cache and temporary paths.
 */
package com.calrilor.host.client.main.config;

public class PlentyClientApplicationSettings_Calrilor implements PlentyClientApplicationSettings {

    @Override
    public String getConfigDirName() {
        return "calrilor";
    }

    @Override
    public String getCacheDirPath() {
        return "plentycache";
    }

    @Override
    public String getTmpDirPath() {
        return "plentytmp";
    }

}
