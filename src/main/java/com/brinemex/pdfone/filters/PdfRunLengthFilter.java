package com.brinemex.pdfone.filters;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfBadFileException;
import com.brinemex.pdfone.PdfByteOutputStream;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfMessages;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfObject;
import com.brinemex.pdfone.PdfStream;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** This class <code>PdfRunLengthFilter</code> implements API to encode
  * or decode input stream using PdfRunLengthFilter method.
*/
public final class PdfRunLengthFilter
{
	/** represents PdfRunLengthFilter instance  */
	private static PdfRunLengthFilter instance;

	private static final PdfName filterName = new PdfName("Filter");

	private static final PdfName runLengthName = new PdfName("RunLengthDecode");

	/**
	  * <p> Apply the RunLengthDecode filter to the stream. </p>
	  *
	  * @param stream PDF stream to RunLengthencode
	*/
	public static void encode(PdfStream stream) throws PdfException
	{
		stream.setBuffer(encode(stream.getBuffer()));
		// Put RunLengthDecode in front of the stream's existing filters
		PdfDict dictionary = stream.getDictionary();
		PdfObject obj = dictionary.getValue(filterName);
		if (obj == null)
		{
			dictionary.getMap().put(filterName, runLengthName);
		}
		else if (obj instanceof PdfArray)
		{
			List v = ((PdfArray)obj).getList();
			v.add(0, runLengthName);
		}
		else if (obj instanceof PdfName)
		{
			ArrayList v = new ArrayList();
			v.add(runLengthName);
			v.add(obj);
			dictionary.getMap().put(filterName, new PdfArray(v));
		}
		else
		{
			throw new PdfBadFileException(PdfMessages.getString(""));
		}

	}

	/**
	  * <p> Encodes data using PdfRunLengthFilter encoding method.
	  *
	  * @param buffer the bytes to be encoded.
	  * <p>Each header byte indicates the
	  * length of literal or repeating data.
      * </p>                                           
	  * @return the encoded data, or null if <code>buffer</code> is null
	*/
	public static ByteBuffer encode(ByteBuffer buffer)
    {  
		if (buffer == null)
		{
			return null;
		}
		long start = 0;
      // Repeat_mode indicates that current run length is for repeating data,
      // otherwise it is for literal data.

		boolean repeat_mode;
		PdfByteOutputStream output;
		long runLen;

		repeat_mode = false;

		output = new PdfByteOutputStream();
		long end = start;

	  //Position buffer at the current starting position.
		buffer.position(0);

		while (end != buffer.capacity())
		{
			start = buffer.position();
			long length = measureRun(start, buffer, repeat_mode);

			if (repeat_mode == false)//dealing with literal data
			{
				runLen = length;

				while (runLen > 128) //Ensuring max value of runLen can stored as a header byte
				{
					byte bytes[] = new byte[128];
					buffer.get(bytes, 0, 128);
					output.write(127);

					for (int i = 0; i < 128; i++)
					{
						output.write(bytes[i]);
					}

					runLen -= 128;
				}
				//If runLen !=0, write runlen as header byte followed by 'runLen' bytes
				//of data as literal data
				if (runLen != 0)
				{
					int header = (int)((runLen & 0x0ff) - 1);
					output.write(header);

					byte bytes[] = new byte[(int)runLen];
					buffer.get(bytes, 0, (int)(runLen & 0x0ff));

					for (int i = 0; i < (int)(runLen & 0x0ff); i++)
					{
						output.write(bytes[i]);
					}
				}
			}
			else //dealing with repeating data
			{
				runLen = length;
				byte data[] = new byte[1];
				buffer.get(data, 0, 1);

				while (runLen >= 128) // Ensuring max value of runLen can stored as a header byte
				{
					output.write(129);
					output.write(data[0]);
					runLen -= 128;
				}

				//If runLen !=0, write runlen as header byte followed by
				//the repeating byte.

				if (runLen != 0)
				{
					output.write((int)((257 - runLen) & 0x0ff));
					output.write(data[0]);
				}
				int newPos = buffer.position() + (int)length - 1;
				buffer.position(newPos);
			}
			end = buffer.position();
		}
		output.write(128);
		return ByteBuffer.wrap(output.getBuffer()).limit(output.size()).slice();
	}

	/**
	  * <p> Returns the instance of Pdf RunLengthwriter. Instance is
	  * created if not already created.
	  *                                            
	  * @return PdfRunLengthFilter
	*/
	static synchronized PdfRunLengthFilter getInstance()
	{
		if (instance == null)
		{
			instance = new PdfRunLengthFilter();
		}
		return instance;
	}

	/**
	  * PDF RunLengthFilter constructor. Not made public to stop instantiation
	  * of PdfRunLengthFilter.
	*/
	private PdfRunLengthFilter(){}


	/**
	  * <p> Decodes data using PdfRunLengthFilter encoding method.
	  *                                            
	  * @param bb the bytes to be decoded.
	  * <p>A <code>length</code> header between 0 and 127 is followed
	  * by <code>length+1</code> bytes of literal data.
	  *                                            
	  * <p> if header is a value between 129 and 255 inclusive 
	  * <code>(257-length)</code> replicated bytes follow.
      *	</p>                                     
	  *                                            
	  * <p>A header byte of <code>128</code> indicates the end of the byte stream.
      *	</p>                                     
	  *                                            
	  * @return the decoded data, or null if <code>bb</code> is null
	  * @throws PdfBadFileException if the data is not valid run-length data
	*/
	public static ByteBuffer decode(ByteBuffer bb) throws PdfBadFileException
	{
		if (bb == null)
		{
			return null;
		}

		int i = 1;
		while (bb.get(bb.limit() - i) != -128)
		{
			i++;
			int capacity = bb.limit();

			if (i >= capacity)
			{
				throw new PdfBadFileException(PdfMessages.getString(""));
			}
		}

		long maxLen = bb.capacity();
		byte data[], header[];
		PdfByteOutputStream output;

		data = new byte[1];

		output = new PdfByteOutputStream();

		bb.position(0);

		while ( bb.position() != (int)(maxLen - i))
		{
			header = new byte[1];
			bb.get(header, 0, 1);

			if ((header[0] & 0x0FF) > 128)
			{
				bb.get(data, 0, 1);

				for (int j = 0; j < (257 - (header[0] & 0x0FF)); j++)
				{
					output.write(data[0]);
				}
			}
			else if ((header[0] & 0x0FF) < 128)
			{
				data = new byte[(header[0] & 0x0FF) + 1];
				bb.get(data, 0, (header[0] & 0x0FF) + 1);

				for (int j = 0; j < (header[0] & 0x0FF) + 1; j++)
				{
					output.write(data[j]);
				}
			}
			else
			{
				throw new PdfBadFileException(PdfMessages.getString(""));
			}
		}

		return ByteBuffer.wrap(output.getBuffer()).limit(output.size()).slice();
	}
	private static long measureRun(long argStart, ByteBuffer buffer, boolean argRepeat)
	{
		boolean repeat = false, run = true;
		byte[] next = new byte[1];
		long length = 0;
		long limit = buffer.capacity();
		ByteBuffer byteBuffer;
		byte last[] = new byte[1];

		if (argStart == limit)
		{
			return 0;
		}

		buffer.position((int)argStart);

		while (run)
		{
			if (buffer.position() == limit)
			{
				break;
			}

			else if (length == 0)
			{
				buffer.get(last, 0, 1);
				length++;
			}
			else if (length == 1 )
			{
				buffer.get(next, 0, 1);
				length++;
				repeat = next[0] == last[0];
			}
			else if (repeat)
			{
				last[0] = next[0];
				buffer.get(next, 0, 1); 
				if (next[0] == last[0])
				{
					length++;
				}
				else
				{
					run = false;
				}
			}
			else
			{
				last[0] = next[0]; 
				buffer.get(next, 0, 1);
				if (next[0] != last[0])
				{
					length++;
				}
				else
				{
					run = false;
					length -= 1;
				}
			}
		}
		byteBuffer = buffer;
		byteBuffer.position((int)argStart);
		return length;
	}

	public static ByteBuffer encode(String string) {
		if (string == null || string.equals(""))
			return null;

		ByteBuffer src = ByteBuffer.allocate(string.length()*2);

		for (int n=0; n < string.length(); )
			src.putChar(string.charAt(n++));

		return encode(src);
	}
}
