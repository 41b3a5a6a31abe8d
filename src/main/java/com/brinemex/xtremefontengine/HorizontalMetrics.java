/*
 * Holds a list of HorizontalMetric records and an array of left side bearings; the list starts
 * empty and the bearings stay null until their setters run.
 */
package com.brinemex.xtremefontengine;

import java.util.LinkedList;
import java.util.List;

final class HorizontalMetrics
{
    List<HorizontalMetric> hMetrics = new LinkedList<HorizontalMetric>();
    short leftSideBearings[];
    public void sethMetrics(List<HorizontalMetric> hMetrics) {
        this.hMetrics = hMetrics;
    }
    public short[] getLeftSideBearing()
    {
        return leftSideBearings;
    }
    public HorizontalMetrics() {
        super();
    }
    /**
     * Returns the live list, not a copy.
     */
    public List<HorizontalMetric> gethMetrics()
    {
        return hMetrics;
    }
    public void setLeftSideBearing(short leftSideBearing[])
    {
        leftSideBearings = leftSideBearing;
    }
}
