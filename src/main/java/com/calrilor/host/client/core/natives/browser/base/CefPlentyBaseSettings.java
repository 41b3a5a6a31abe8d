package com.calrilor.host.client.core.natives.browser.base;

import com.calrilor.core.system.SystemProperties;

/**
 * Holds base settings for using the CefPlentyBase library
 */

public class CefPlentyBaseSettings {

    /**
     * Created on the first getInstance call. All paths and the name start empty until set.
     */
    private static CefPlentyBaseSettings INSTANCE = null;

    private String PATH_TO_LIB_MACOS = "";
    private String PATH_TO_LIB_LINUX = "";
    private String PATH_TO_LIB_WINDOWS = "";

    private String NAME_OF_LIB = "";

    /**
     * Constructor
     */
    private CefPlentyBaseSettings() {
    }

    /**
     * @return <CefPlentyBaseSettings>
     */
    public static CefPlentyBaseSettings getInstance() {

        if(INSTANCE == null) {
            INSTANCE = new CefPlentyBaseSettings();
        }

        return INSTANCE;
    }

    /**
     * Returns path to library
     * @param OS_ID 1 = Windows, 2 = macOS, 3 = Linux
     * @return <String>
     */
    public String getPathToLib(int OS_ID) {
        String resp;

        // OS_ID: 1 = Windows, 2 = macOS, 3 = Linux.
        switch(OS_ID) {
            case 1:
                resp = PATH_TO_LIB_WINDOWS;
                break;
            case 2:
                resp = PATH_TO_LIB_MACOS;
                break;
            case 3:
                resp = PATH_TO_LIB_LINUX;
                break;
            default:
                // An unknown id returns the literal text "UNKNOWN OS", not null. Callers must
                // compare against it.
                resp = "UNKNOWN OS";

        }
        return resp;
    }

    /**
     * Set path to the library
     * @param path
     * @param OS_ID 1 = Windows, 2 = macOS, 3 = Linux
     */
    public void setPathToLib(String path, int OS_ID) {

        switch(OS_ID) {
            case 1:
                this.PATH_TO_LIB_WINDOWS = path;
                break;
            case 2:
                this.PATH_TO_LIB_MACOS = path;
                break;
            case 3:
                this.PATH_TO_LIB_LINUX = path;
                break;
            // An unknown id is ignored and no path changes.
            default:
        }
    }

    /**
     * Returns name of library
     */
    public String getNameOfLib() {
        return this.NAME_OF_LIB;
    }

    /**
     * Set name of library
     * @param libName
     */
    public void setNameOfLib(String libName) {
        this.NAME_OF_LIB = libName;
    }

    /**
     * Return full path to library
     * @return <String>
     */
    public String getFullPathToLib() {

        // The OS comes from SystemProperties, not from an OS_ID. It is checked in the order macOS,
        // Linux, Windows, and "" is returned if none matches.
        if(SystemProperties.getInstance().isOsMac()) {
            return PATH_TO_LIB_MACOS + SystemProperties.getInstance().getFileSeparator() + NAME_OF_LIB;
        } else if(SystemProperties.getInstance().isOsLinux()) {
            return PATH_TO_LIB_LINUX + SystemProperties.getInstance().getFileSeparator() + NAME_OF_LIB;
        } else if(SystemProperties.getInstance().isOsWindows()) {
            return PATH_TO_LIB_WINDOWS + SystemProperties.getInstance().getFileSeparator() + NAME_OF_LIB;
        } else {
            return "";
        }
    }
}
