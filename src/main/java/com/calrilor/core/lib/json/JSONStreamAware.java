package com.calrilor.core.lib.json;

import java.io.IOException;
import java.io.Writer;

/**
 * The same as {@link JSONAware} except that it writes to a {@link Writer} instead.
 * This enables the effective output of large JSON objects that should not be fully loaded into memory.
 */
public interface JSONStreamAware
{
    /**
     * Writes this JSON object out to the provided writer.
     * It is strictly prohibited to throw any kind of exception other than {@link IOException}.
     * 
     * @param out
     * @throws IOException
     */
    void writeJSONString(Writer out) throws IOException;
}
