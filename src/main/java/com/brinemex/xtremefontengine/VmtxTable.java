/*
 * Holds vertical metrics as a list of VerticalMetric entries plus a separate array of top side
 * bearings.
 */
package com.brinemex.xtremefontengine;

import java.util.LinkedList;
import java.util.List;

final class VmtxTable
{
	short[] topSideBearing;
	/**
	 * Starts as an empty list, so getvMetrics returns a list until setvMetrics replaces it.
	 */
	List<VerticalMetric> vMetrics = new LinkedList<VerticalMetric>();
	
	public void setTopSideBearing(short[] topSideBearing)
	{
		this.topSideBearing = topSideBearing;
	}
	public short[] getTopSideBearing()
	{
		return topSideBearing;
	}
	public List<VerticalMetric> getvMetrics()
	{
		return vMetrics;
	}
	public void setvMetrics(List<VerticalMetric> vMetrics)
	{
		this.vMetrics = vMetrics;
	}
}
