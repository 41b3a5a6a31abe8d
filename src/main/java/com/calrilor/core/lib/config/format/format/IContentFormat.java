package com.calrilor.core.lib.config.format.format;

/**
 * Interface for every exchange format (JSON, xml, ... etc.)
 *
 * @param <V> type of the data in its unformatted form
 */
public interface IContentFormat<V>
{
    /**
     * Translates data to the specific format
     * @param data
     * @return the translated data as binary array
     */
    byte[] translateToFormat(V data);

    /**
     * Translates data from the specific format
     * @param data
     * @return the translated data
     */
    V translateFromFormat(byte[] data);
}
