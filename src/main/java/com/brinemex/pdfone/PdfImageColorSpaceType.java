/*
 * Integer codes naming the color space kinds an image can use, from plain device spaces through
 * indexed, ICC-based, calibrated, Separation, DeviceN, Lab and Pattern variants. Callers compare
 * or switch on these values, so each code's meaning rests only on its number.
 */
package com.brinemex.pdfone;

public interface PdfImageColorSpaceType {
	/**
	 * Zero is the code for no color space.
	 */
	public static final int NONE = 0;
	public static final int GRAY = 1;
	public static final int RGB = 2;
	public static final int CMYK = 3;
	public static final int INDEXED_GRAY = 4;
	public static final int INDEXED_RGB = 5;
	public static final int INDEXED_CMYK = 6;

	public static final int ICC_GRAY = 7;
	public static final int ICC_RGB = 8;
	public static final int ICC_CMYK = 9;
	public static final int DeviceN_AlternateCMYK = 10;
	public static final int DeviceN_AlternateRGB = 11;
	public static final int DeviceN_AlternateGRAY = 12;
	public static final int Separation_GRAY = 13;
	public static final int Separation_RGB = 14;	
	public static final int Separation_CMYK = 15;
	public static final int CalGray = 16;
	public static final int CalRGB = 17;
	public static final int Separation_CalGRAY = 18;
	public static final int Separation_CalRGB = 19;

	public static final int ICC_AlternateGRAY = 20;
	public static final int ICC_AlternateRGB = 21;
	public static final int ICC_AlternateCMYK = 22;
	/**
	 * Separation and Separation_ICCBased both hold 23, so code that compares or switches on the
	 * value cannot tell them apart.
	 */
	public static final int Separation = 23;
	public static final int Separation_ICCBased = 23;
	public static final int ICCBased = 24;
	public static final int DeviceN = 25;
	public static final int Lab = 26;
	public static final int Pattern = 27;
	public static final int Pattern_DeviceGray = 28;
	public static final int Pattern_DeviceRGB = 29;
	public static final int Pattern_DeviceCMYK = 30;
	/**
	 * The indexed DeviceN and Separation codes jump to 61 and 62, leaving 31 through 60 without a
	 * name here.
	 */
	public static final int INDEXED_DeviceN = 61;
	public static final int INDEXED_Separation = 62;
}
