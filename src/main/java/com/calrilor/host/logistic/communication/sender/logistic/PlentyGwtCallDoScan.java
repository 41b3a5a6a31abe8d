/*
 * Sends a single do_scan flag whose value comes from isScanning.
 */
package com.calrilor.host.logistic.communication.sender.logistic;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;

import java.util.LinkedHashMap;

public class PlentyGwtCallDoScan implements PlentyGwtCallBase {
    /**
     * Null until setIsScanning is called, and getParams then puts null under do_scan; isScanning
     * returns the boxed Boolean, so callers unboxing it must expect that.
     */
    private Boolean isScanning;

    private enum Attributes {
        PARAM_DO_SCAN("do_scan");

        private String key;

        Attributes(String key) {
            this.key = key;
        }

        public String getKey() {
            return this.key;
        }
    }

    @Override
    public LinkedHashMap<String, Object> getParams() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put(Attributes.PARAM_DO_SCAN.getKey(), this.isScanning());
        return params;
    }

    public Boolean isScanning() {
        return isScanning;
    }

    public void setIsScanning(Boolean isScanning) {
        this.isScanning = isScanning;
    }
}
