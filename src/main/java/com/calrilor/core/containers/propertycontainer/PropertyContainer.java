package com.calrilor.core.containers.propertycontainer;

import com.calrilor.core.containers.base.PlentyContainerBase;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * PropertyContainer holds the settings of the properties file given with -configFile
 */
public class PropertyContainer extends PlentyContainerBase
{
    private static PropertyContainer instance = new PropertyContainer();
    private static Logger logger = Logger.getLogger("CalriLor");
    private Properties properties = new Properties();

    /**
     * getter for singleton
     *
     * @return PropertyContainer
     */
    public static PropertyContainer getInstance()
    {
        return instance;
    }

    private PropertyContainer()
    {
    }

    /**
     * reads the properties of a file
     *
     * @param filePath path of the properties file
     */
    public void readProperties(String filePath)
    {
        Lock.lock();
        try (FileInputStream in = new FileInputStream(filePath))
        {
            properties.load(in);
        }
        catch (IOException e)
        {
            logger.error("", e);
        }
        finally
        {
            Lock.unlock();
        }
    }

    public boolean hasProperty(String key)
    {
        return properties.containsKey(key);
    }

    public String getProperty(String key)
    {
        return properties.getProperty(key);
    }
}
