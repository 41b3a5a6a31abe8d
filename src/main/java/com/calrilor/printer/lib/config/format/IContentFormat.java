package com.calrilor.printer.lib.config.format;

/**
 * Converts between in-memory data of type V and the bytes stored in or read from a config file.
 */
public interface IContentFormat<V> {

    /**
     * Translates from JAVA data altering the moved data to the needed datatype
     * @param data
     * @return
     */
    public byte[] translateToFormat(V data);

    /**
     * Translates from File data altering the moved data to the needed datatype
     * @param data
     * @return
     */
    public V translateFromFormat(byte[] data);

}
