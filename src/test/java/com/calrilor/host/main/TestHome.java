package com.calrilor.host.main;

import static org.junit.Assert.assertTrue;

import com.calrilor.core.system.SystemProperties;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Points user.home at a temporary folder before the program's SystemProperties reads it, so the
 * tests never touch the real config folder.
 */
public final class TestHome
{
    public static String configDir() throws IOException
    {
        String home = System.getProperty("user.home");
        if (!home.startsWith(new File(System.getProperty("java.io.tmpdir")).getAbsolutePath()) && !home.contains("target"))
        {
            System.setProperty("user.home", Files.createTempDirectory("calrilor-home").toString());
        }
        String configDir = SystemProperties.getInstance().getConfigDir();
        assertTrue("config dir outside the test home: " + configDir, configDir.startsWith(System.getProperty("user.home")));
        return configDir;
    }
}
