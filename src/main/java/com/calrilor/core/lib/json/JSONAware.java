package com.calrilor.core.lib.json;

/**
 * Beans that support customized output of JSON text shall implement this interface.
 */
public interface JSONAware
{
    /**
     * @return JSON text describing this object.
     */
    String toJSONString();
}
