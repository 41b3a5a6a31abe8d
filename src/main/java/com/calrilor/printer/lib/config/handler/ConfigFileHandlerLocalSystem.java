/*
 * Config file handler for the local file system that holds a file name, a folder path, a hidden
 * flag and a one-byte token. The setters return this so calls can be chained. Save and load both
 * work out a file name that starts with a dot when the hidden flag is set, and loading returns an
 * empty byte array.
 */
package com.calrilor.printer.lib.config.handler;

import org.apache.log4j.Logger;

public class ConfigFileHandlerLocalSystem implements IConfigFileHandler {

    private static Logger logger = Logger.getLogger("CalriLor");

    private String fileName = "";
    private String nativeFilePath = "";
    /**
     * Kept as a Boolean object, so setIsHidden(null) makes the check in save and load throw a
     * NullPointerException, which the catch there logs.
     */
    private Boolean isHidden = false;
    /**
     * Zero until setEncryptionToken is called; it is only stored here and returned by
     * getEncryptionToken.
     */
    private byte token = 0;

    public ConfigFileHandlerLocalSystem(String fileName, String nativeFilePath)
    {
        this.fileName = fileName;
        this.nativeFilePath = nativeFilePath;
    }

    public ConfigFileHandlerLocalSystem setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public ConfigFileHandlerLocalSystem setNativeFilePath(String nativeFilePath) {
        this.nativeFilePath = nativeFilePath;
        return this;
    }

    public ConfigFileHandlerLocalSystem setIsHidden(Boolean isHidden) {
        this.isHidden = isHidden;
        return this;
    }

    @Override
    public void saveConfig(byte[] content, boolean useEncryptionToken) {
        try {
            String loadfileName = this.fileName;
            // Prepend an "." to the filename to make the config file hidden
            if (this.isHidden) {
                // For example, a file name of settings.json with the hidden flag set becomes
                // .settings.json.
                loadfileName = "." + this.fileName;
            }
        } catch (Exception e) {
            logger.error("", e);
        }
    }

    @Override
    public byte[] loadConfig() {
        try {
            String loadfileName = this.fileName;
            // Prepend an "." to the filename to make the config file hidden
            if (this.isHidden) {
                loadfileName = "." + this.fileName;
            }
        } catch (Exception e) {
            logger.error("", e);
        }

        // The array has length zero whatever the flag or file name is, and also after an exception
        // has been logged.
        return new byte[0];
    }

    @Override
    public ConfigFileHandlerLocalSystem setEncryptionToken(byte token) {
        this.token = token;
        return this;
    }

    @Override
    public byte getEncryptionToken() {
        return this.token;
    }

}
