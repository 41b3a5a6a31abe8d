package com.brinemex.pdfone;

/**
 * Base of the PDF functions (sampled, exponential, stitching): their domain and range, and the
 * arithmetic they share.
 */
abstract class FloatMath
{
	float[] domain;
	float[] range;
	/** Input intervals (Domain), two values per input */
	float[] xValues;
	/** Output intervals (Range), two values per output */
	float[] yValues;

	/**
	 * Maps x from the interval [xMin, xMax] linearly onto [yMin, yMax].
	 */
	static float interpolate(float x, float xMin, float xMax, float yMin, float yMax)
	{
		return yMin + (x - xMin) * (yMax - yMin) / (xMax - xMin);
	}

	static float min(float a, float b)
	{
		return Math.min(a, b);
	}

	static float max(float a, float b)
	{
		return Math.max(a, b);
	}
}
