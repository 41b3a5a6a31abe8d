/*
 * Loads font data from a byte array, an input stream or a file path and returns the first IFont
 * implementation that accepts it. Every overload wraps its source in a reader and passes it to
 * loadFont. loadFont reads candidate class names line by line from a class-loader resource,
 * creates each one and asks it to check the rewound source. decodeString is a reversible XOR
 * transform that other classes in the package also call.
 */
package com.brinemex.xtremefontengine;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class FontFactory
{

	public static IFont load(ByteArrayInputStream fontByteStream)
		throws IOException, XFEException
	{
		XtremeFontEngine.checkStackTrace();
		byte bytes[];
		// For a ByteArrayInputStream, available() is the count of bytes left, so this single read
		// copies everything from the current position to the end; a fully read stream gives an
		// empty array.
		int i = fontByteStream.available();
		fontByteStream.read(bytes = new byte[i], 0, i);
		return loadFont(new ByteArrayReader(bytes));
	}

	public static IFont load(InputStream fontStream) throws IOException, XFEException
	{
		XtremeFontEngine.checkStackTrace();
		return loadFont(new CFFDataInput(fontStream));
	}

	public static String decodeString(String s)
	{
		int i = 40;
		int length = s.length();
		char chars[] = new char[length];
		int index = s.length() - 1;
		int secondKey = 74;
		int firstKey = 18;
		// Characters are taken from the end in pairs, each with its own key.
		for(; index >= 0; index--)
		{
			// The last character always takes firstKey. For length 3, indexes 2, 1, 0 use
			// firstKey, secondKey, firstKey; for length 4 they alternate starting with firstKey.
			// XOR undoes itself, so calling the method twice restores the input.
			chars[index] = (char)(s.charAt(index) ^ firstKey);
			if(--index < 0)
			{
				break;
			}
			chars[index] = (char)(s.charAt(index) ^ secondKey);
		}

		return new String(chars);
	}

	public static IFont load(byte fontByteArray[]) throws IOException, XFEException	
	{
		XtremeFontEngine.checkStackTrace();
		return loadFont(new ByteArrayReader(fontByteArray));
	}

	private static IFont loadFont(RandomAccessStream source)
		throws IOException, XFEException
	{
		InputStream stream = null;
		try
		{
			Class factoryClass = cachedClass;
			if(factoryClass == null)
			{
				// This is the same Class as FontFactory.class; it is looked up once and then kept
				// in cachedClass.
				factoryClass = (new FontFactory[0]).getClass().getComponentType();
				cachedClass = factoryClass;
			}
			stream = factoryClass.getClassLoader().getResourceAsStream(decodeString(""));
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
			String className;
			while((className = reader.readLine()) != null)
			{
				try
				{
					// Each resource line must name a class with a public no-argument constructor.
					// Any of the three reflection failures below ends the whole search with an
					// XFEException instead of moving on to the next line.
					IFont font = (IFont)Class.forName(className).newInstance();
					if(source != null && source.length() >= 0L)
					{
						// Rewinding before each check lets every candidate read from the start,
						// however far the previous candidate's check moved the position.
						source.seek(0L);
						if(font.check(source))
						{
							IFont result = font;
							// The source is not closed on success; only the no-match path after
							// the loop closes it.
							return result;
						}
					}
				}
				catch(ClassNotFoundException ex)
				{
					throw new XFEException(ExceptionMessages.getString(""));
				}
				catch(IllegalAccessException ex)
				{
					throw new XFEException(ExceptionMessages.getString(decodeString("")));
				}
				catch(InstantiationException ex)
				{
					throw new XFEException(ExceptionMessages.getString(""));
				}
			}

		}
		finally
		{
			if(stream != null)
			{
				stream.close();
			}
		}
		// This point is reached only when every line has been tried and none accepted the data.
		source.close();
		throw new XFEException(ExceptionMessages.getString(decodeString("")));
	}

	public static IFont load(String fontFilePath) throws IOException, XFEException
	{
		return loadFont(new FontFileReader(fontFilePath, ""));
	}

	public static IFont load(File fontFilePath) throws IOException, XFEException
	{
		return loadFont(new FontFileReader(fontFilePath, decodeString("")));
	}

	static Class cachedClass;
}
