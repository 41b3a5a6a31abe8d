package com.calrilor.core.lib.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrilor.core.lib.json.parser.JSONParser;
import com.calrilor.core.lib.json.parser.ListContainer;
import com.calrilor.core.lib.json.parser.ParseException;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

public class JSONRoundTripTest
{
    @Test
    public void nestedMapsAndListsKeepOrderAndIntegers() throws Exception
    {
        LinkedHashMap<String, Object> inner = new LinkedHashMap<String, Object>();
        inner.put("z", 1);
        inner.put("a", true);
        LinkedList<Object> list = new LinkedList<Object>();
        list.add(3000000000L);
        list.add(1.5);
        list.add(null);
        list.add("x\"y");
        LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("size_x", 1024);
        data.put("inner", inner);
        data.put("list", list);

        String json = JSONObject.toJSONString(data);
        assertEquals("{\"size_x\":1024,\"inner\":{\"z\":1,\"a\":true},\"list\":[3000000000,1.5,null,\"x\\\"y\"]}", json);
        Object parsed = new JSONParser().parse(json, new ListContainer());
        assertEquals(data, parsed);
        assertTrue(parsed instanceof LinkedHashMap);
        assertTrue(((LinkedHashMap<?, ?>) parsed).get("size_x") instanceof Integer);
        assertTrue(((List<?>) ((LinkedHashMap<?, ?>) parsed).get("list")).get(0) instanceof Long);
    }

    @Test(expected = ParseException.class)
    public void malformedTextIsRejected() throws Exception
    {
        new JSONParser().parse("{\"a\":", new ListContainer());
    }

    @Test
    public void escapeMakesTextSafeInAJavaScriptStringLiteral()
    {
        assertEquals("a\\\"b\\\\c\\/d\\n\\u0001\\u2028", JSONObject.escape("a\"b\\c/d\n\u0001\u2028"));
    }
}
