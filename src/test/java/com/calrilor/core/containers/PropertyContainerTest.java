/*
 * Writes a one-line properties file, lets the container from PropertyContainer.getInstance read
 * it, and checks one present and one absent key.
 */
package com.calrilor.core.containers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.calrilor.core.containers.propertycontainer.PropertyContainer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class PropertyContainerTest
{
    @Test
    public void readsAPropertiesFile() throws Exception
    {
        File file = File.createTempFile("calrilor", ".properties");
        // deleteOnExit removes the file when the JVM ends, not when this test does.
        file.deleteOnExit();
        Files.write(file.toPath(), "LOG_LEVEL=DEBUG\n".getBytes("UTF-8"));
        PropertyContainer container = PropertyContainer.getInstance();
        container.readProperties(file.getPath());
        assertEquals("DEBUG", container.getProperty("LOG_LEVEL"));
        // A key the file lacks is reported absent and read as null, not as an empty string.
        assertFalse(container.hasProperty("OTHER"));
        assertNull(container.getProperty("OTHER"));
    }
}
