/*
 * Saves window size, position and fullscreen flag through PlentyBrowserController and reads them
 * back with a new BrowserConfigAdapter, so the values must have gone through the stored browser
 * config.
 */
package com.calrilor.host.client.core.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrilor.host.client.config.adapter.BrowserConfigAdapter;
import com.calrilor.host.main.TestHome;

import org.junit.Test;

public class PlentyBrowserControllerTest
{
    @Test
    public void windowParamsAreSavedToBrowserConfAndReadBack() throws Exception
    {
        // Called before saving so the save and the read-back both work in TestHome's config
        // directory; its return value is not needed here.
        TestHome.configDir();
        // Arguments are width, height, x, y and fullscreen, as the getters below confirm; true
        // means the save succeeded.
        assertTrue(PlentyBrowserController.getInstance().saveWindowParams(1100, 800, 12, 34, false));

        BrowserConfigAdapter read = new BrowserConfigAdapter();
        read.loadConfig();
        assertEquals(1100, read.getSizeX());
        assertEquals(800, read.getSizeY());
        assertEquals(12, read.getLocationX());
        assertEquals(34, read.getLocationY());
        assertFalse(read.isFullscreen());
    }
}
