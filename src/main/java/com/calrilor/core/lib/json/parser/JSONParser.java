package com.calrilor.core.lib.json.parser;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Parses JSON text into the containers of a {@link ContainerFactory}. Whole numbers that fit into
 * an int come back as Integer, larger ones as Long, fractions and exponents as Double.
 */
public class JSONParser
{
    private static final JsonFactory FACTORY = new JsonFactory();

    /**
     * Parses a JSON text (object, array or single value).
     *
     * @param s the JSON text
     * @param containerFactory supplies the maps and lists
     * @return the parsed value
     * @throws ParseException if the text is no valid JSON
     */
    public Object parse(String s, ContainerFactory containerFactory) throws ParseException
    {
        try (JsonParser parser = FACTORY.createParser(s))
        {
            Object value = readValue(parser, parser.nextToken(), containerFactory);
            if (parser.nextToken() != null)
            {
                throw new ParseException("Unexpected text after the JSON value", null);
            }
            return value;
        }
        catch (IOException e)
        {
            throw new ParseException(e.getMessage(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private Object readValue(JsonParser parser, JsonToken token, ContainerFactory containerFactory) throws IOException, ParseException
    {
        if (token == null)
        {
            throw new ParseException("Empty JSON text", null);
        }
        switch (token)
        {
            case START_OBJECT:
                Map map = containerFactory.createObjectContainer();
                while (parser.nextToken() == JsonToken.FIELD_NAME)
                {
                    String key = parser.getCurrentName();
                    map.put(key, readValue(parser, parser.nextToken(), containerFactory));
                }
                return map;
            case START_ARRAY:
                List list = containerFactory.creatArrayContainer();
                for (JsonToken t = parser.nextToken(); t != JsonToken.END_ARRAY; t = parser.nextToken())
                {
                    list.add(readValue(parser, t, containerFactory));
                }
                return list;
            case VALUE_STRING:
                return parser.getText();
            case VALUE_NUMBER_INT:
                return parser.getNumberType() == JsonParser.NumberType.INT ? (Object) parser.getIntValue() : (Object) parser.getLongValue();
            case VALUE_NUMBER_FLOAT:
                return parser.getDoubleValue();
            case VALUE_TRUE:
                return Boolean.TRUE;
            case VALUE_FALSE:
                return Boolean.FALSE;
            case VALUE_NULL:
                return null;
            default:
                throw new ParseException("Unexpected token " + token, null);
        }
    }
}
