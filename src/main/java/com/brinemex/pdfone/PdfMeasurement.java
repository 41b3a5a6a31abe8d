package com.brinemex.pdfone;

/**
* Methods for conversions between measurement systems, and constants for setting measurement
* 		units  in PDFOne
* <p>
*	Users can set measurement units in PDFOne to points, twips, inches, mm or pixels.
*/

final public class PdfMeasurement implements Usable
{
	protected static byte measurementUnit;
	/**
	 *	Measurement Unit option to set measurement unit to pixels.
	 */	
	public final static int MU_PIXELS = 0;
	/**
	 *	Measurement Unit option to set measurement unit to points.
	 */	
	public final static int MU_POINTS = 1;
	/**
	 *	Measurement Unit option to set measurement unit to twips.
	 */	
	public final static int MU_TWIPS = 2;
	/**
	 *	Measurement Unit option to set measurement unit to inches.
	 */	
	public final static int MU_INCHES = 3;
	/**
	 *	Measurement Unit option to set measurement unit to mm.
	 */	
    public final static int MU_MM = 4;

	private PdfMeasurement()
	{
	}
	
	/**
	 *	Converts values from PDF's points measurement system to the set Measurement Unit.
	 *	The possible Measurement Units are pixels, points, twips, inches and mm.
	 *	
	 *	@param measurementUnit measurement unit to which the specified value is to be converted.
	 */	
	public static double convertToMeasurementUnit(int measurementUnit, double value)
	{
		switch(measurementUnit) {	
			
			case MU_POINTS :
				return value;

			case MU_PIXELS :
				return (value/72.0) * 96.0;

			case MU_TWIPS :
				return value * 20.0;

			case MU_INCHES :	
				return value / 72.0;

			case MU_MM :
				return value / 2.83464f;
				
			default :
				return value;
		}
	}

	
	
	
	/**
	 *	Converts values from the specified Measurement Unit to PDF's points measurement system.
	 *
	 *	@param measurementUnit measurement unit from which the specified value is to be converted.
	 */
	public static double convertToPdfUnit(int measurementUnit, double value)
	{
		switch(measurementUnit) {	
			case MU_PIXELS :
				return (value/96.0) * 72.0;

			case MU_POINTS :
				return value;

			case MU_TWIPS :
				return value / 20.0;

			case MU_INCHES :	
				return value * 72.0;

			case MU_MM :
				return value * 2.83464f;
				
			default :
				return value;
		}
	}

	
}
