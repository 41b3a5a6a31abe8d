/*
 * Loads build metadata once from a version.properties resource on the context class loader, in a
 * lazily created shared instance. Each getter falls back when its key is missing or the helper
 * returns null: -1 for the build number, "err" for version strings and 0 for the build date.
 */
package com.calrilor.host.client.core.browser;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Contains static version properties of plenty
 *
 */
public class VersionProperties {

    private static VersionProperties INSTANCE = null;
    private Properties properties = null;

    /**
     * Constructor
     */
    private VersionProperties() {

        this.properties = new Properties();
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("version.properties")) {
            // A missing resource leaves the Properties empty, so every getter returns its
            // fallback.
            if(in != null) {
                this.properties.load(in);
            }
        } catch(IOException e) {
            // A read error is only printed; the instance is still created with whatever was
            // loaded.
            e.printStackTrace();
        }
    }

    /**
     * @return VersionProperties
     */
    public static VersionProperties getInstance() {

        if(INSTANCE == null) {
            INSTANCE = new VersionProperties();
        }

        return INSTANCE;
    }


    public Integer getBuildNumber() {

        Integer buildNumber = PlentyLinkedHashMapHelper.parseToInteger(properties.getProperty("VERSION_BUILD"));

        return buildNumber != null ? buildNumber : -1;
    }

    public String getVersionNumber() {

        String versionNumber = properties.getProperty("VERSION_NUMBER");

        return versionNumber != null ? versionNumber : "err";
    }

    public String getVersionNumberShort() {

        String versionNumber = properties.getProperty("VERSION_NUMBER_SHORT");

        return versionNumber != null ? versionNumber : "err";
    }

    public Long getDateBuild() {

        Long buildDate = PlentyLinkedHashMapHelper.parseToLong(properties.getProperty("DATE_BUILD"));

        return buildDate != null ? buildDate : 0L;
    }

}
