/*
 * Describes the client window: pixel size and top-left location, fullscreen state, which frame
 * buttons and decorations appear, the frame title, and a start URL that can be replaced.
 */
package com.calrilor.host.client.main.config;

public interface PlentyClientWindowSettings {

    public int getBrowserWidth();

    public int getBrowserHeight();

    public int getBrowserLocationX();

    public int getBrowserLocationY();

    public boolean getFullscreen();

    public boolean getMaximizeButton();

    public boolean getMinimizeButton();

    public boolean getFullscreenButton();

    public boolean getUndecorated();

    public boolean getCloseButton();

    public String getStartUrl();

    public String getFrameTitle();

    /**
     * The only setter, so the start URL is the one value callers can change through this
     * interface.
     */
    public void setStartUrl( String startUrl );
}
