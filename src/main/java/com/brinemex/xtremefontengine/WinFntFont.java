/*
 * Reads a fixed-layout binary metrics structure from a stream and exposes every field through a
 * getter. load tests a two-field signature, searches beside the file for companion files and then
 * calls parse. parse runs readHeader and readExtents, then the optional section readers, which use
 * offsets and counts set by those two. All reading goes through stream2 and three helpers that
 * turn the stream's values into unsigned little-endian numbers. Until load parses a matching
 * stream, the getters return zero, null or the empty tables.
 */
package com.brinemex.xtremefontengine;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import net.sf.retrotranslator.runtime.java.lang._Byte;
import net.sf.retrotranslator.runtime.java.lang._Integer;
import net.sf.retrotranslator.runtime.java.lang._Short;

class WinFntFont extends Type1Handler implements IType1PFM
{

	public WinFntFont()
	{
		super();
		// Both tables stay empty unless parse reaches readCharWidths or readKernPairs with a
		// non-zero offset.
		charWidthTable = new Hashtable();
		kernTable = new Hashtable();
	}

	public short getOrientation()
	{
		return orientation;
	}

	public short getMinWidth()
	{
		return minWidth;
	}

	public short getInternalLeading()
	{
		return internalLeading;
	}

	public byte getUnderline()
	{
		return underline;
	}

	public short getDoubleLowerUnderlineWidth()
	{
		return doubleLowerUnderlineWidth;
	}

	public int getPropertyCount()
	{
		return 0;
	}

	public String readStringPFM() throws IOException
	{
		StringBuffer buffer = new StringBuffer();
		int i;
		// The loop stops at the first value that is not positive. A 0 byte ends the string and is
		// consumed, while -1 at the end of the stream raises EOFException. Each other byte becomes
		// the char with the same code.
		for(i = stream2.read(); i > 0; i = stream2.read())
		{
			buffer.append((char)i);
		}

		if(i == -1)
		{
			throw new EOFException(FontPropertyInfo.decodeString(""));
		}
		else
		{
			return buffer.toString();
		}
	}

	public byte getStrikeOut()
	{
		return strikeOut;
	}

	private void readCharWidths() throws IOException
	{
		// Widths are consecutive 16-bit values from extentTable, one for each character from
		// firstChar through lastChar; firstChar 32 and lastChar 255 gives 224 entries.
		stream2.seek(extentTable);
		// minWidth starts at maxWidth and can only fall, so if no characters are in range it stays
		// equal to maxWidth.
		minWidth = maxWidth;
		for(short ch = firstChar; ch <= lastChar; ch++)
		{
			charWidthTable.put(_Short.valueOf(ch), _Short.valueOf((short)readUInt16()));
			if(((Short)charWidthTable.get(_Short.valueOf(ch))).shortValue() < minWidth)
			{
				minWidth = ((Short)charWidthTable.get(_Short.valueOf(ch))).shortValue();
			}
		}
	}

	public short getMaxWidth()
	{
		return maxWidth;
	}

	public String getCopyright()
	{
		return copyright;
	}

	public short getType()
	{
		return type;
	}

	public short getSuperScript()
	{
		return superScript;
	}

	public short getMasterHeight()
	{
		return masterHeight;
	}

	public short getKernPairs()
	{
		return kernPairs;
	}

	public short getStrikeOutWidth()
	{
		return strikeOutWidth;
	}

	public short getAvgWidth()
	{
		return avgWidth;
	}

	public byte getFirstChar()
	{
		return firstChar;
	}

	public short getLowerCaseDescent()
	{
		return lowerCaseDescent;
	}

	public short getSizeFields()
	{
		return sizeFields;
	}

	public short getVersion()
	{
		return version;
	}

	public short getStrikeOutOffset()
	{
		return strikeOutOffset;
	}

	public String getPostscriptName()
	{
		return postscriptName;
	}

	public byte getDefaultChar()
	{
		return defaultChar;
	}

	public int getExtentTable()
	{
		return extentTable;
	}

	public int getDriverInfo()
	{
		return driverInfo;
	}

	public int getSize()
	{
		return size;
	}

	public short getHorizRes()
	{
		return horizRes;
	}

	public short getPoint()
	{
		return point;
	}

	public int getExtMetricsOffset()
	{
		return extMetricsOffset;
	}

	public short getPixWidth()
	{
		return pixWidth;
	}

	boolean load(RandomAccessStream stream, boolean hasFontFile, boolean isPfm, boolean hasAfm, String fontFilePath, String pfmFilePath, String afmFilePath)
		throws IOException
	{
		stream2 = stream;
		byte data[] = new byte[(int)stream2.length()];
		byte dataCopy[] = new byte[(int)stream2.length()];
		// Only a stream reporting a non-zero length is examined; otherwise isPfm comes back
		// exactly as it was passed in.
		if(data != null && data.length > 0)
		{
			stream2.seek(0L);
			// Reading 2 bytes at offset 0 and then skipping 64 puts j at offset 66, where
			// readHeader reads type. Version 256 together with type 129 marks the stream as a
			// match.
			int i = readUInt16();
			stream2.skipBytes(64);
			int j = readUInt16();
			if(i == 256 && j == 129)
			{
				// A caller passing true is never reset to false, so the result is true when either
				// the caller or the signature says so.
				isPfm = true;
			}
			if(isPfm)
			{
				pfmFilePath = stream2.getAbsoluteFilePath();
				if(!hasFontFile)
				{
					String suffixes[] = {
						"", FontPropertyInfo.decodeString(""), "", FontPropertyInfo.decodeString(""), "", FontPropertyInfo.decodeString(""), "", FontPropertyInfo.decodeString("")
					};
					String suffixArray[] = suffixes;
					int k = suffixArray.length;
					for(int l = 0; l < k; l++)
					{
						String suffix = suffixArray[l];
						File file;
						// Each candidate path replaces the last 4 characters of the absolute path
						// with a suffix, so "/fonts/a.pfm" becomes "/fonts/a" plus the suffix. The
						// path must be at least 4 characters long, or substring throws. Suffixes
						// are tried in array order, and the first existing file ends the loop.
						if((file = new File((new StringBuffer()).insert(0, pfmFilePath.substring(0, pfmFilePath.length() - 4)).append(suffix).toString())).exists())
						{
							Type1FontParser parser;
							(parser = new Type1FontParser()).checkFontFormat(stream2, hasFontFile, isPfm, hasAfm, fontFilePath, pfmFilePath, afmFilePath);
							// checkFontFormat above ran with the values from before this update.
							// These assignments change only this method's parameter copies; the
							// caller gets back just the boolean.
							hasFontFile = true;
							fontFilePath = (new StringBuffer()).insert(0, pfmFilePath.substring(0, pfmFilePath.length() - 4)).append(suffix).toString();
							break;
						}
					}

				}
				if(!hasAfm)
				{
					String metricSuffixes[] = {
						"", FontPropertyInfo.decodeString(""), "", FontPropertyInfo.decodeString(""), "", FontPropertyInfo.decodeString(""), "", FontPropertyInfo.decodeString("")
					};
					String metricSuffixArray[] = metricSuffixes;
					int i1 = metricSuffixArray.length;
					for(int j1 = 0; j1 < i1; j1++)
					{
						String suffix = metricSuffixArray[j1];
						File file;
						// This is the same search as the loop above, but here AFMFontParser runs
						// when hasAfm is false.
						if((file = new File((new StringBuffer()).insert(0, pfmFilePath.substring(0, pfmFilePath.length() - 4)).append(suffix).toString())).exists())
						{
							AFMFontParser parser;
							(parser = new AFMFontParser()).checkAFMFormat(stream2, hasFontFile, isPfm, hasAfm, fontFilePath, pfmFilePath, afmFilePath);
							hasAfm = true;
							afmFilePath = (new StringBuffer(String.valueOf(pfmFilePath.subSequence(0, pfmFilePath.length() - 4)))).append(suffix).toString();
							break;
						}
					}

				}
				// parse runs whether or not a companion file was found. Each of its readers seeks
				// to its own offset first, so the position left by the companion parsers does not
				// matter.
				parse();
			}
		}
		return isPfm;
	}

	public short getMaxScale()
	{
		return maxScale;
	}

	public int getReserved()
	{
		return reserved;
	}

	public short getMinScale()
	{
		return minScale;
	}

	public short getLowerCaseAscent()
	{
		return lowerCaseAscent;
	}

	public int getBitsPointer()
	{
		return bitsPointer;
	}

	// Reads a 32-bit little-endian value.
	private long readUInt32() throws IOException
	{
		int i = stream2.readInt();
		// The value from readInt is byte-swapped, so 0x01020304 becomes 0x04030201. The sum is an
		// int before it is widened, so a result with the top bit set comes out negative; every
		// caller casts it back to int, which keeps the same 32 bits.
		return (long)(((i & 0xff000000) >>> 24) + ((i & 0xff0000) >>> 8) + ((i & 0xff00) << 8) + ((i & 0xff) << 24));
	}

	/**
	 * Reads up to three zero-terminated byte strings, each only when its offset is positive:
	 * device gives deviceType, face gives windowsName and driverInfo gives postscriptName. The
	 * bytes are decoded with the platform default charset. The shared list is cleared after each
	 * string so the strings do not run together.
	 */
	private void readNameStrings() throws IOException
	{
		List list = new ArrayList();
		if(device > 0)
		{
			stream2.seek(device);
			for(byte b = (byte)readNibbleByte(); b != 0; b = (byte)readNibbleByte())
			{
				list.add(_Byte.valueOf(b));
			}

			byte bytes[] = new byte[list.size()];
			for(int k = 0; k < list.size(); k++)
			{
				bytes[k] = ((Byte)list.get(k)).byteValue();
			}

			deviceType = new String(bytes);
			list.clear();
		}
		if(face > 0)
		{
			stream2.seek(face);
			for(byte b = (byte)readNibbleByte(); b != 0; b = (byte)readNibbleByte())
			{
				list.add(_Byte.valueOf(b));
			}

			byte bytes[] = new byte[list.size()];
			for(int i = 0; i < list.size(); i++)
			{
				bytes[i] = ((Byte)list.get(i)).byteValue();
			}

			windowsName = new String(bytes);
			list.clear();
		}
		if(driverInfo > 0)
		{
			stream2.seek(driverInfo);
			for(byte b = (byte)readNibbleByte(); b != 0; b = (byte)readNibbleByte())
			{
				list.add(_Byte.valueOf(b));
			}

			byte bytes[] = new byte[list.size()];
			for(int j = 0; j < list.size(); j++)
			{
				bytes[j] = ((Byte)list.get(j)).byteValue();
			}

			postscriptName = new String(bytes);
			list.clear();
		}
	}

	public int getBitsOffset()
	{
		return bitsOffset;
	}

	private void readKernPairs() throws IOException
	{
		// The table begins with a 16-bit pair count, and each pair then takes 4 bytes: first
		// character, second character and a 16-bit kern value. A count of 0, or of 0x8000 or more
		// (which the short cast makes negative), reads no pairs.
		stream2.seek(kernPairTable);
		for(short count = (short)readUInt16(); count > 0; count--)
		{
			byte first = (byte)readNibbleByte();
			byte second = (byte)readNibbleByte();
			int kern;
			// The (short) cast already turns raw values of 0x8000 and above into negatives; for
			// example, 0xFFF6 becomes -10.
			if((kern = (short)readUInt16()) > 0x8000)
			{
				kern = -(65536 - kern);
			}
			Hashtable hashtable;
			// kernTable maps the first character, a signed byte widened to Integer, to an inner
			// table from second character to kern amount. A first character seen for the first
			// time gets a new inner table.
			if((hashtable = (Hashtable)kernTable.get(_Integer.valueOf(first))) == null)
			{
				hashtable = new Hashtable();
			}
			if(!hashtable.contains(_Integer.valueOf(second)))
			{
				hashtable.put(_Integer.valueOf(second), _Integer.valueOf(kern));
			}
			if(!kernTable.contains(_Integer.valueOf(first)))
			{
				kernTable.put(_Integer.valueOf(first), hashtable);
			}
		}

	}

	public short getExternalLeading()
	{
		return externalLeading;
	}

	private void readExtMetrics() throws IOException
	{
		// Reads 26 consecutive 16-bit fields (52 bytes) from extMetricsOffset. The statement order
		// is the field order in the data, so reordering any line shifts every value after it.
		stream2.seek(extMetricsOffset);
		extTextMetricsSize = (short)readUInt16();
		pointSize = (short)readUInt16();
		orientation = (short)readUInt16();
		masterHeight = (short)readUInt16();
		minScale = (short)readUInt16();
		maxScale = (short)readUInt16();
		masterUnits = (short)readUInt16();
		capHeight = (short)readUInt16();
		xHeight = (short)readUInt16();
		lowerCaseAscent = (short)readUInt16();
		lowerCaseDescent = (short)readUInt16();
		slant = (short)readUInt16();
		superScript = (short)readUInt16();
		subScript = (short)readUInt16();
		superScriptSize = (short)readUInt16();
		subScriptSize = (short)readUInt16();
		underlineOffset = (short)readUInt16();
		underlineWidth = (short)readUInt16();
		doubleUpperUnderlineOffset = (short)readUInt16();
		doubleLowerUnderlineOffset = (short)readUInt16();
		doubleUpperUnderlineWidth = (short)readUInt16();
		doubleLowerUnderlineWidth = (short)readUInt16();
		strikeOutOffset = (short)readUInt16();
		strikeOutWidth = (short)readUInt16();
		kernPairs = (short)readUInt16();
		kernTracks = (short)readUInt16();
	}

	public byte getCharSet()
	{
		return charSet;
	}

	public short getWeight()
	{
		return weight;
	}

	public int getAscent()
	{
		return ascent;
	}

	public byte getItalic()
	{
		return italic;
	}

	public int getOriginTable()
	{
		return originTable;
	}

	public short getDoubleUpperUnderlineWidth()
	{
		return doubleUpperUnderlineWidth;
	}

	public short getVertRes()
	{
		return vertRes;
	}

	public String getDeviceType()
	{
		return deviceType;
	}

	private void readHeader() throws IOException
	{
		stream2.seek(0L);
		version = (short)readUInt16();
		size = (int)readUInt32();
		byte copyrightBytes[] = new byte[60];
		stream2.read(copyrightBytes, 0, copyrightBytes.length);
		copyright = new String(copyrightBytes);
		type = (short)readUInt16();
		point = (short)readUInt16();
		vertRes = (short)readUInt16();
		horizRes = (short)readUInt16();
		ascent = (short)readUInt16();
		internalLeading = (short)readUInt16();
		externalLeading = (short)readUInt16();
		italic = (byte)readNibbleByte();
		underline = (byte)readNibbleByte();
		strikeOut = (byte)readNibbleByte();
		weight = (short)readUInt16();
		charSet = (byte)readNibbleByte();
		pixWidth = (short)readUInt16();
		pixHeight = (short)readUInt16();
		pitchAndFamily = (byte)readNibbleByte();
		avgWidth = (short)readUInt16();
		maxWidth = (short)readUInt16();
		firstChar = (byte)readNibbleByte();
		// lastChar keeps the unsigned value 0 to 255, while firstChar and the other single-byte
		// fields are cast back to signed byte.
		lastChar = readNibbleByte();
		defaultChar = (byte)readNibbleByte();
		breakChar = (byte)readNibbleByte();
		widthBytes = (short)readUInt16();
		device = (int)readUInt32();
		face = (int)readUInt32();
		bitsPointer = (int)readUInt32();
		bitsOffset = (int)readUInt32();
	}

	private void parse() throws IOException
	{
		// Order matters here. readHeader sets firstChar, lastChar, maxWidth and the name-string
		// offsets, and readExtents sets the section offsets that the later steps test. An offset
		// of 0 skips its section.
		readHeader();
		readExtents();
		if(extMetricsOffset > 0)
		{
			readExtMetrics();
		}
		readNameStrings();
		if(extentTable > 0)
		{
			readCharWidths();
		}
		if(kernPairTable > 0)
		{
			readKernPairs();
		}
	}

	public short getCapHeight()
	{
		return capHeight;
	}

	public short getPixHeight()
	{
		return pixHeight;
	}

	public short getMasterUnits()
	{
		return masterUnits;
	}

	public int getKernPairTable()
	{
		return kernPairTable;
	}

	public short getSuperScriptSize()
	{
		return superScriptSize;
	}

	public short getLastChar()
	{
		return lastChar;
	}

	public short getUnderlineOffset()
	{
		return underlineOffset;
	}

	public byte getBreakChar()
	{
		return breakChar;
	}

	public int getDevice()
	{
		return device;
	}

	public Hashtable getCharWidthTable()
	{
		return charWidthTable;
	}

	public short getXHeight()
	{
		return xHeight;
	}

	public String getWindowsName()
	{
		return windowsName;
	}

	public short getDoubleLowerUnderlineOffset()
	{
		return doubleLowerUnderlineOffset;
	}

	public short getWidthBytes()
	{
		return widthBytes;
	}

	public short getSlant()
	{
		return slant;
	}

	public short getExtTextMetricsSize()
	{
		return extTextMetricsSize;
	}

	public short getDoubleUpperUnderlineOffset()
	{
		return doubleUpperUnderlineOffset;
	}

	public short getPointSize()
	{
		return pointSize;
	}

	public int getFace()
	{
		return face;
	}

	public short getSubScriptSize()
	{
		return subScriptSize;
	}

	public FontPropertyInfo getPropertyInfo()
	{
		return null;
	}

	public short getUnderlineWidth()
	{
		return underlineWidth;
	}

	// Reads a 16-bit little-endian value.
	private int readUInt16() throws IOException
	{
		int i = stream2.readShort();
		// Swaps the two bytes of readShort's value, so 0x3412 yields 0x1234 (4660). The masks also
		// remove sign extension, so 0xFF00 read as a negative short still yields 0x00FF; results
		// always lie from 0 to 65535.
		return ((i & 0xff00) >>> 8) + ((i & 0xff) << 8);
	}

	public short getKernTracks()
	{
		return kernTracks;
	}

	public int getTrackKernTable()
	{
		return trackKernTable;
	}

	public Hashtable getKernTable()
	{
		return kernTable;
	}

	public byte getPitchAndFamily()
	{
		return pitchAndFamily;
	}

	// Reads one byte as an unsigned value.
	private short readNibbleByte() throws IOException
	{
		short value = stream2.readByte();
		// The two masks together equal value & 0xff, turning the signed byte into 0 to 255; byte
		// 0xE9, read as -23, becomes 233.
		return (short)((((value & 0xf0) >>> 4) << 4) + (value & 0xf));
	}

	public short getSubScript()
	{
		return subScript;
	}

	private void readExtents() throws IOException
	{
		// Offset 117 is where the readHeader fields end. A 2-byte size field is followed by seven
		// 4-byte offsets, ending at offset 147.
		stream2.seek(117L);
		sizeFields = (short)readUInt16();
		extMetricsOffset = (int)readUInt32();
		extentTable = (int)readUInt32();
		originTable = (int)readUInt32();
		kernPairTable = (int)readUInt32();
		trackKernTable = (int)readUInt32();
		driverInfo = (int)readUInt32();
		reserved = (int)readUInt32();
	}

	private short subScript;
	private short horizRes;
	private int bitsOffset;
	private String windowsName;
	private int driverInfo;
	private short doubleUpperUnderlineOffset;
	private int trackKernTable;
	private int extMetricsOffset;
	private short lowerCaseDescent;
	private byte charSet;
	private short underlineWidth;
	private int size;
	private short kernTracks;
	private short strikeOutOffset;
	private int kernPairTable;
	private short type;
	private int bitsPointer;
	private short extTextMetricsSize;
	private short ascent;
	/**
	 * The single source that every reader and readStringPFM use; load sets it before parse runs.
	 */
	RandomAccessStream stream2;
	private short capHeight;
	private byte italic;
	private int device;
	private short superScriptSize;
	private short masterUnits;
	private String postscriptName;
	private byte defaultChar;
	private short xHeight;
	private short lowerCaseAscent;
	private short maxWidth;
	private int face;
	private int originTable;
	private byte underline;
	private short internalLeading;
	private short externalLeading;
	private byte strikeOut;
	private byte pitchAndFamily;
	private int extentTable;
	private String copyright;
	private short minWidth;
	private short widthBytes;
	private short strikeOutWidth;
	private short pixWidth;
	private short pixHeight;
	private short point;
	private byte firstChar;
	private short lastChar;
	private short avgWidth;
	/**
	 * Maps Short character codes to Short widths; only readCharWidths fills it.
	 */
	private Hashtable charWidthTable;
	private short kernPairs;
	private short slant;
	private short doubleUpperUnderlineWidth;
	private short underlineOffset;
	private short doubleLowerUnderlineOffset;
	private short doubleLowerUnderlineWidth;
	private short sizeFields;
	private short vertRes;
	private short weight;
	private int reserved;
	private short masterHeight;
	private short pointSize;
	private short minScale;
	private short maxScale;
	private short version;
	private short superScript;
	private short subScriptSize;
	private Hashtable kernTable;
	private String deviceType;
	private Method reflectedMethods[];
	private short orientation;
	private byte breakChar;
}
