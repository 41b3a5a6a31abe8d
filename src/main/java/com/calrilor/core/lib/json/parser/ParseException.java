package com.calrilor.core.lib.json.parser;

/**
 * Thrown when a text is no valid JSON.
 */
public class ParseException extends Exception
{
    public ParseException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
