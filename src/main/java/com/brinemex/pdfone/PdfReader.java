package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfReader implements Usable{
	static Class classCache;
	final static int CHAR_PERCENT=37;
	final static int CHAR_LT=60;
	final static int CHAR_GT=62;
	final static int CHAR_SLASH=47;
	final static int CHAR_LPAREN=40;
	final static int CHAR_RPAREN=41;
	final static int CHAR_LBRACE=123;
	final static int CHAR_RBRACE=125;
	final static int CHAR_LBRACKET=91;
	final static int CHAR_RBRACKET=93;
	
	final static int LETTER_A=97;
	final static int LETTER_B=98;
	final static int LETTER_D=100;
	final static int LETTER_E=101;
	final static int LETTER_F=102;
	final static int LETTER_I=105;
	final static int LETTER_L=108;
	final static int LETTER_M=109;
	final static int LETTER_N=110;
	final static int LETTER_O=111;
	final static int LETTER_R=114;
	final static int LETTER_S=115;
	final static int LETTER_T=116;
	final static int LETTER_U=117;
	final static int LETTER_X=120;
	final static int LETTER_J=106;
	
	public PdfPasswordHandler onPasswordHandler;
	protected PdfPageReadHandler onPageReadHandler;
	private final static PdfName SIZE_KEY = new PdfName("Size");
	private final static PdfName PREV_KEY = new PdfName("Prev");
	
	private final static int 
		SOURCE_MEMORY=0, SOURCE_FILE=1, SOURCE_STREAM=2;
	
	int READER_KIND;
	
	
	File inputFile;
	private int sourceMode=-1;
	private InputStream inputStream;
	private byte[] buffer, memoryData=null;
	private int pos, headerOffset;
	private long objCount, fileSize, prevOffset, startXref, bufferOffset, bufferLength, xrefEnd, scanOffset;
	private FileChannel channel;
	private Vector xrefOffsets, usedFlags, unusedEntries;
	boolean parseRaw;
	XRefTable xrefTable;
	String fileId;
	
	
	PdfObject rootObj, encryptObj, infoObj;
	private PdfObject idArray;
	private OutputStream outputStream;
	private String outFilePath;
	boolean opened;
	private boolean loaded;
	private int generation; 
	private int extraCount,curObjNum;
	PdfEncryption encryption;
	private boolean inObjStream=false;
	private ObjectStream curObjStream;
	private Hashtable objCache;
	private ObjectStreamCache ubCache;
	private boolean  HAS_PREV;
	
	
	private static final int READ_AHEAD_SIZE = 1000;
	private static boolean closeInputOnDispose = true;

	
	
	public static PdfReader fileReader(String inFilePath, OutputStream os) throws IOException {
		synchronized(classCache==null?(classCache=loadClass("com.brinemex.pdfone.PdfReader")):classCache ){
			PdfReader reader=new PdfReader(3);
			reader.sourceMode=SOURCE_FILE;
			reader.channel = new RandomAccessFile(inFilePath, PdfBoundingRect.decode("")).getChannel();
			reader.inputFile=new File(inFilePath);
			reader.outputStream=os;
			reader.fileSize = reader.channel.size();
			return reader;
		}
	}
	
	private int findEndstream() throws IOException {
		PdfReader reader=this;					
		for(int i=reader.pos; reader.bufferOffset+i < fileSize-9;  i++){
			if ((byteAt( i      ) & 0xff) == LETTER_E && (byteAt(i+1) & 0xff) == LETTER_N &&
					(byteAt(i+2) & 0xff) == LETTER_D && (byteAt(i+3) & 0xff) == LETTER_S &&
					(byteAt(i+4) & 0xff) == LETTER_T && (byteAt(i+5) & 0xff) == LETTER_R &&
					(byteAt(i+6) & 0xff) == LETTER_E && (byteAt(i+7) & 0xff) == LETTER_A &&
					(byteAt(i+8) & 0xff) == LETTER_M)
			{
				i--;
				if ((byteAt(i) & 0xff) == 0x0a ){
					i--;
					if ((byteAt(i) & 0xff) == 0x0d) i--;
				};
				return i;
			}
		}
		
		return -1;
		
	}
	
	
	
	public static PdfReader fileReader(File inFile, OutputStream os) throws IOException, PdfException {
		if (inFile == null || !inFile.isFile()) throw new PdfException(PdfMessages.getString(PdfTextFontInfo.decryptString("")));

		synchronized(classCache==null?(classCache=loadClass("com.brinemex.pdfone.PdfReader")):classCache ){
			PdfReader reader=new PdfReader(3);
			reader.sourceMode=SOURCE_FILE;
			reader.channel  = new RandomAccessFile(inFile, PdfBoundingRect.decode("")).getChannel();
			reader.inputFile=inFile;
			reader.outputStream=os;
			reader.fileSize = reader.channel.size();
			return reader;
		}
	}
	

	private void readFromStream(byte[] target, long offset) throws IOException {
		inputStream.mark(inputStream.available());
		long skipped;
		long l = skipped = inputStream.skip(offset); 
		while((skipped) < offset){//forcing continuous skipping
			offset = (offset-l);
			skipped = inputStream.skip(offset); 
			l = skipped;
		}
		inputStream.read(target);
		inputStream.reset();
	}

	protected synchronized void setOutFile(File file) throws IOException {
		this.outputStream = new FileOutputStream(file);
		this.outFilePath = null;
	}

	public static PdfReader fileStreamReader(FileInputStream fis, String outFilePath) throws IOException, PdfException {
		closeInputOnDispose = false;
		if (fis == null) throw new PdfException(PdfMessages.getString(PdfTextFontInfo.decryptString("")));

		synchronized(classCache==null?(classCache=loadClass("com.brinemex.pdfone.PdfReader")):classCache ){
			PdfReader reader=new PdfReader(3);
			reader.sourceMode=SOURCE_FILE;
			reader.inputStream = new BufferedInputStream(fis);
			reader.channel = fis.getChannel();
			reader.outputStream = new FileOutputStream(outFilePath);
			reader.outFilePath = outFilePath;
			reader.fileSize = reader.channel.size();

			return reader;
		}
	}
	
	// builds the xref table from the collected offsets, then resolves an indirect file ID
	synchronized void loadFileId() throws IOException, PdfException{
		
		xrefTable=new XRefTable(xrefOffsets);
		if (idArray != null) {
			idArray = dereference(idArray);
			if (idArray instanceof PdfArray) {
				PdfObject obj=null;
				PdfArray array = (PdfArray) idArray;
				if ((obj = (PdfObject) array.getList().get(0)) != null && obj instanceof PdfString) {
					fileId=((PdfString)obj).getString();
					
				} else throw new PdfBadFileException(PdfMessages.getString(PdfBoundingRect.decode("")));
			} else throw new PdfBadFileException(PdfMessages.getString(PdfTextFontInfo.decryptString("")));
		}
		
		
	}
	
	private boolean startsWithEndstream(int start, int skip) {
		start += skip;
		while(start < buffer.length && Character.isWhitespace((char)(buffer[start]&0xff))){
			start++;
		}
		if (start < buffer.length-9 && 
				(buffer[start] & 0xff) == LETTER_E
			&&  (buffer[start+1] & 0xff) == LETTER_N
			&&  (buffer[start+2] & 0xff) == LETTER_D
			&&  (buffer[start+3] & 0xff) == LETTER_S
			&&  (buffer[start+4] & 0xff) == LETTER_T
			&&  (buffer[start+5] & 0xff) == LETTER_R
			&&  (buffer[start+6] & 0xff) == LETTER_E
			&&  (buffer[start+7] & 0xff) == LETTER_A
			&&  (buffer[start+8] & 0xff) == LETTER_M)
		{
			return true;
		}
		else return false;
	}

	protected String readPDFVersion() throws IOException {
		String version = "";
		Pattern versionRegex= Pattern.compile(PdfBoundingRect.decode(""), Pattern.CASE_INSENSITIVE);
		byte[] bytes = readBytes(headerOffset, (long)100);
		ByteBuffer byteBuffer=ByteBuffer.wrap(bytes);
		CharBuffer charBuffer=Charset.forName(PdfTextFontInfo.decryptString("")).decode(byteBuffer);
		Matcher searchMatch = versionRegex.matcher(charBuffer);
		
		if(  searchMatch.find() ){
			String versionString = searchMatch.group();
			if ( versionString.toLowerCase().startsWith(PdfBoundingRect.decode("")) ) {
					version = versionString.substring(4); 
			}	
		}	
		return version;
	}
	
	private synchronized void readTrailerDict(PdfDict trailerDict) throws IOException, PdfException {
		PdfObject value;
	
		if ((value=trailerDict.getValue(PREV_KEY)) != null) {
			if(value instanceof PdfInteger) {
				PdfInteger inte=(PdfInteger)value;
				prevOffset = inte.getLong() + headerOffset;
	
			} else if(value instanceof PdfLong) {
				PdfLong lo=(PdfLong)value;
				prevOffset=lo.getLong() + headerOffset;
			}
			else throw new PdfBadFileException(PdfMessages.getString(PdfTextFontInfo.decryptString("")));
		}
		if(prevOffset>-1){
			HAS_PREV=true;
		}
		
		if ((value=trailerDict.getValue(SIZE_KEY)) == null) {
			objCount = -1;
		} else if(value instanceof PdfLong || value instanceof PdfInteger) {
			if(value instanceof PdfInteger){
				PdfInteger inte=(PdfInteger)value;
				objCount=inte.getLong();
			}else{
				PdfLong lo=(PdfLong)value;
				objCount=lo.getLong();
			}
			if (objCount < 0 || objCount > fileSize) {
				throw new PdfBadFileException(PdfMessages.getString(PdfBoundingRect.decode("")));
			}
			
		} else throw new PdfBadFileException(PdfMessages.getString(PdfBoundingRect.decode("")));
		
		if (rootObj == null && (value=trailerDict.getValue(new PdfName("Root"))) != null) {
			if (value instanceof PdfIndirectReference) {
					rootObj = (PdfIndirectReference)value;
			} else if (value instanceof PdfDict) {
					rootObj = new AcroForm((PdfDict)value);
			}
			else throw new PdfBadFileException(PdfMessages.getString(PdfTextFontInfo.decryptString("")));
		}
	
		if (encryptObj == null && !PdfNull.isNull((value=trailerDict.getValue(new PdfName("Encrypt"))))) {
			if (value instanceof PdfDict) {
				encryptObj = (PdfDict)value;
			} else if (value instanceof PdfIndirectReference) {
				encryptObj = (PdfIndirectReference)value;
			} else throw new PdfBadFileException(PdfMessages.getString(PdfBoundingRect.decode("")));
		}
	
		if (infoObj == null && (value=trailerDict.getValue(new PdfName("Info"))) != null) {
			if (value instanceof PdfDict) {

				infoObj = (PdfDict)value;
			} else if (value instanceof PdfIndirectReference) {
				infoObj = (PdfIndirectReference)value;
			}else throw new PdfBadFileException(PdfMessages.getString(PdfTextFontInfo.decryptString("")));
		}
		
			
		if(fileId==null){
			if ((value=trailerDict.getValue(new PdfName(""))) != null) {
				if (value instanceof PdfArray){
					PdfObject obj=null;
					PdfArray array = (PdfArray) value;
					if ((obj = (PdfObject) array.getList().get(0)) != null && obj instanceof PdfString) {
						fileId=((PdfString)obj).getString();
					} else throw new PdfBadFileException(PdfMessages.getString(PdfBoundingRect.decode("")));
				}else if(value instanceof PdfIndirectReference){
					idArray = (PdfIndirectReference)value;
				}else throw new PdfBadFileException(PdfMessages.getString(PdfTextFontInfo.decryptString("")));
			}
		}
		if((value=trailerDict.getValue(new PdfName(""))) != null){
			if(value instanceof PdfInteger){
				PdfInteger inte=(PdfInteger)value;
				startXref=inte.getLong();
				startXref+=headerOffset;
			}else if(value instanceof PdfLong){
				PdfLong lo=(PdfLong)value;
				startXref=lo.getLong();
				startXref+=headerOffset;
			}else	throw new PdfBadFileException(PdfMessages.getString(PdfBoundingRect.decode("")));
		}
	}
	
	public static PdfReader memoryReader(byte[] byteArray, OutputStream os) throws IOException, PdfException {
		if (byteArray == null) throw new PdfException(PdfMessages.getString(PdfTextFontInfo.decryptString("")));

		synchronized(classCache==null?(classCache=loadClass("com.brinemex.pdfone.PdfReader")):classCache ){
			PdfReader reader=new PdfReader(3);
			reader.sourceMode=SOURCE_MEMORY;
			reader.memoryData = byteArray;
			reader.outputStream=os;
			reader.fileSize = reader.memoryData.length;
	
			return reader;
		}
	}
	
	private PdfString parseStringToken(boolean hex) throws IOException, PdfException {
		char ch;
		StringBuilder sb;
		String str, newStr;
		CharBuffer buff = null;
		PdfString pdfStr;
		byte[] newByte;
		int depth, end, p;
		
		if(hex) {
			sb = new StringBuilder();
			
			try{
				while( (buffer [pos] & 0xff) != CHAR_GT ){
					sb.append((char)(buffer [pos] & 0xff));
					pos++;
				}
			}catch (IndexOutOfBoundsException e){
				throw new PdfBadFileException(PdfMessages.getString(PdfBoundingRect.decode("")));
			}
			pos++;
			sb.insert(0, '<');
			sb.append('>');
			str = sb.toString();
			str = str.replace(PdfTextFontInfo.decryptString(""), "");
			str = str.replace(PdfBoundingRect.decode(""), "");
			str = str.replace(PdfTextFontInfo.decryptString(""), "");
			buff = CharBuffer.wrap(str);
		}else{
			depth = 1;
			end = pos;
			do {
				try{
					if(((ch = (char)(buffer [end] & 0xff)) == '\\') &&
					((char)(buffer [end+1] & 0xff) == '\\' ||
					(char)(buffer [end+1] & 0xff) == '(' ||
					(char)(buffer [end+1] & 0xff) == ')')) 
						end++;
					else if(ch=='(') 
						depth++;
					else if(ch==')')
						depth--;		
					end++;
				}catch (IndexOutOfBoundsException e){
					throw new PdfBadFileException(PdfMessages.getString(PdfBoundingRect.decode("")));
				}
			}while(depth>0);
			newByte = new byte[end-1-pos];
			p=0;
			for(int c = 0; c < newByte.length; c++){
				newByte[p++] = buffer [pos++];
			}
			pos = end;
			str = new String(newByte, PdfTextFontInfo.decryptString(""));	
			newStr = new StringBuffer().insert(0,PdfBoundingRect.decode("")).append(str).append(PdfTextFontInfo.decryptString("")).toString();
			buff = CharBuffer.wrap(newStr);
			
		}
		pdfStr = new PdfString();
		PdfEncryption encryptAESObj = null;
		if (!inObjStream && encryptObj != null && encryption != null) {
			if (encryption.getLevel()==2 || encryption.getLevel()==3) {
				encryptAESObj = encryption;
				byte[] b = encryptAESObj.aesCrypto.decrypt(pdfStr.charBufferToByteArray(buff), curObjNum, generation, false, false, true);
				pdfStr = pdfStr.byteArrayToPdfString(b);
			}else{
				encryption.setHashKey(curObjNum, generation);
				encryption.setKey();
				pdfStr = pdfStr.parse(buff, encryption);
			}
		}else if (parseRaw) {
			pdfStr = pdfStr.parse(buff, parseRaw);
		}else pdfStr = pdfStr.parse(buff);
		
		return pdfStr;
	}
	
	public String getInputFileName() {
		if (inputFile == null) return null;

		return inputFile.getName();
	}

	public static PdfReader fileReader(String inFilePath, String outFilePath) throws IOException {
		
		synchronized(classCache==null?(classCache=loadClass("com.brinemex.pdfone.PdfReader")):classCache ){
			PdfReader reader=new PdfReader(3);
			reader.sourceMode=SOURCE_FILE;
			reader.channel  = new RandomAccessFile(inFilePath, PdfBoundingRect.decode("")).getChannel();
			reader.inputFile=new File(inFilePath);
			reader.outputStream = new FileOutputStream(outFilePath);
			reader.setOutFilePath(outFilePath);
			reader.fileSize = reader.channel.size();
			
			return reader;
		}
	}
	
	private synchronized void loadCompressedXref() throws IOException, PdfException {
		PdfObject obj;
		

		obj = readIndirectObject( ((PdfInteger)parseObject(0)).getInt() );
		if (obj instanceof PdfStream) {
			PdfStream xrefStream = (PdfStream)obj;
			

			readTrailerDict(xrefStream.streamDict);
			PdfFilter.decompress(xrefStream);

			
			readXrefStream(xrefStream);

		} else {
			throw new PdfBadFileException(PdfMessages.getString(PdfTextFontInfo.decryptString("")));
		}
	}

	// token markers returned by parseObject for structural keywords
	private static class Marker extends PdfObject { 
		static final int ARRAY_END = 1;
		static final int DICT_END = 2;
		static final int STREAM_START = 3;
		static final int OBJ_END = 5;
		static final int START_XREF = 6;
		int kind;

		protected int write(PdfWriter w) throws IOException {
			return 0;
		}
	}

	private static class MarkerDictEnd extends Marker{ 
		MarkerDictEnd(){
			kind=Marker.DICT_END;
		}
	}
	private static class MarkerArrayEnd extends Marker{ 
		MarkerArrayEnd(){
			kind=Marker.ARRAY_END;
		}
	}
	private static class MarkerStreamStart extends Marker{ 
		MarkerStreamStart(){
			kind=Marker.STREAM_START;
		}
	}
	private static class MarkerObjEnd extends Marker{ 
		MarkerObjEnd(){
			kind=Marker.OBJ_END;
		}
	}
	private static class MarkerStartXref extends Marker{ 
		MarkerStartXref(){
			kind=Marker.START_XREF;
		}
	}

	private synchronized PdfObject parseObject(int offset) throws PdfException, IOException{

		ArrayList tempList;
		PdfName key;
		Marker marker;
		PdfObject value;
		Hashtable dictionary;
		char ch;

		pos=offset;
		ch=(char)(nextByte() & 0xff);
		// skip leading whitespace and comments
		while( ch == CHAR_PERCENT || isWhitespaceChar(ch) ){ 
			if (ch == CHAR_PERCENT) {
				ch = (char)(nextByte() & 0xff);
				while (ch != '\n' && ch != '\r') ch = (char)(nextByte() & 0xff);
				

				while ((currentByte() & 0xff) == '\n' || (currentByte() & 0xff) == '\r') {
					pos ++;
				}
			}
			ch=(char)(nextByte() & 0xff);
		}
		if(ch == CHAR_LBRACKET){ 
			tempList = new ArrayList();
			boolean end;
			for (end = false; !end;) {
				value = parseObject(pos);
				if (value instanceof Marker) {
					marker = (Marker)value;
					if (marker.kind == Marker.ARRAY_END) {
						end=true;
					} else throw new PdfException(PdfMessages.getString(PdfBoundingRect.decode("")));
				} else {
					tempList.add(value);
				}
			}
			return new PdfArray(tempList);
		}

		else if(ch == CHAR_RBRACKET){ 
			return 	new MarkerArrayEnd();
		}

		else if(ch == CHAR_LT && (currentByte() & 0xff) == CHAR_LT){ 
			pos++;
			dictionary  =  new Hashtable();
			while (true) {
				value = parseObject(pos);
				if (value instanceof Marker) {
					marker = (Marker)value;
					if (marker.kind != Marker.DICT_END) throw new PdfException(PdfMessages.getString(PdfTextFontInfo.decryptString("")));
					else {
						
						int returnPos = pos;
						value = parseObject(pos);
				

						Marker nextMarker = null;
						if (value instanceof Marker) nextMarker = (Marker)value;
							
						if (nextMarker != null) {
							if (nextMarker.kind == Marker.STREAM_START) {
								if (currentByte() == 0x0d) {
									pos++;
									if (currentByte() == 0x0a) {
										pos++;
									}
								} else if (currentByte() == 0x0a) {
									pos++;
								}
								
								int strmOffset = pos;
								int strmEnd = -1;
								boolean validLength = false;
								int objNo = curObjNum;
								int genNo = generation;
								
								int tmp_pos = pos;
								long tmp_bufferOffset = bufferOffset;
								long tmp_bufferLength = bufferLength;
								byte[] tmp_buffer = buffer;
								
								PdfObject lengthValue =  dereference((PdfObject)dictionary.get(new PdfName("Length")));

								pos = tmp_pos;
								bufferOffset = tmp_bufferOffset;
								bufferLength = tmp_bufferLength;
								buffer = tmp_buffer;
								if (lengthValue !=null) {
									int strmLength = ((PdfInteger)lengthValue).getInt();
									validLength = startsWithEndstream(strmOffset, strmLength);
									if (validLength)
										strmEnd = strmOffset + strmLength - 1;
								}
								
								if (!validLength) {
									strmEnd = findEndstream();
								}
								
								if(strmEnd == -1) {
									throw new PdfException(PdfMessages.getString(PdfBoundingRect.decode("")));
								}
								int l = strmEnd - strmOffset + 1;
								if(strmEnd < strmOffset) l = 0;
								if( l < 0) throw new PdfException(PdfMessages.getString(PdfTextFontInfo.decryptString("")));
								// without a valid Length, count leading line breaks (LF or CRLF) to drop from the stream data
								int cflag = 0;
								for(int c = strmOffset, d = strmOffset+l; c< d && !validLength; ){
									if( byteAt(c) == 0x0a ){
										c++;
										cflag++;
									}
									else if( byteAt(c) == 0x0d && c+1 < d && byteAt(c+1) == 0x0a ){
										c += 2;
										cflag += 2;
									}
									else break;
								}
								
								
								byte[] temp = new byte[l-cflag];
								System.arraycopy(buffer, strmOffset + cflag, temp, 0, l-cflag);
								PdfObject filters = (PdfObject) dictionary.get(new PdfName("Filter"));
								PdfObject decodeParms = (PdfObject) dictionary.get(new PdfName("DecodeParms"));

								if (decodeParms == null) decodeParms = (PdfObject) dictionary.get(new PdfName(""));
								
								if (l > 0) {
									if (encryptObj != null) {
											if (!(encryptObj instanceof PdfIndirectReference)) {
												if (encryption.getLevel()==2 || encryption.getLevel()==3) {
													temp = encryption.aesCrypto.decrypt(temp, objNo, genNo, false, false,false);
												} else {
													encryption.setHashKey(objNo, genNo);
													encryption.setKey();
													PdfEncryption.decryptRC4(temp, 0, temp.length, encryption);
												}
											}
									}
									
								}
								ByteBuffer streamBuffer = ByteBuffer.wrap(temp);
								PdfStream stream = new PdfStream(new PdfDict(dictionary), streamBuffer);

								stream.filters = dereference(filters);
								stream.decodeParms = dereference(decodeParms);
								
								if(stream.filters != null) {
									if(stream.filters instanceof PdfArray) {
										PdfArray filterArray = (PdfArray) stream.filters;
										ArrayList list = (ArrayList) filterArray.getList();
										for (int i = 0; i < list.size(); i++) {
											list.set(i, dereference((PdfObject)list.get(i)));
										}
									}
									if(stream.decodeParms != null && (stream.decodeParms instanceof PdfArray)) {
										PdfArray decodeParamArray = (PdfArray) stream.decodeParms;
										ArrayList list = (ArrayList) decodeParamArray.getList();
										for (int i = 0; i < list.size(); i++) {
											list.set(i, dereference((PdfObject)list.get(i)));
										}
									}
								}
								return stream; 
							}
							else if (nextMarker.kind == Marker.OBJ_END) {
								pos = returnPos;
								return new PdfDict(dictionary); 
							}
							else {
								pos = returnPos;
								return new PdfDict(dictionary);
							}
						} else {
							pos = returnPos;
							return new PdfDict(dictionary);
						}
					}
				}
				else if (value instanceof PdfName) {
					key = (PdfName)value;
					value = parseObject(pos);
					dictionary.put(key, value);
				}
			}
		}
		else if(ch == CHAR_GT && (currentByte() & 0xff) == CHAR_GT){ 
			pos++;
			return 	new MarkerDictEnd();
		}
		else if(ch == CHAR_SLASH){ 
			StringBuilder sb = new StringBuilder();
			ch=(char)(nextByte() & 0xff);
			while(!isWhitespaceChar(ch) && !isDelimiter(ch)){
				sb.append(ch);
				ch=(char)(nextByte() & 0xff);
			}
			pos--;
			return new PdfName(PdfName.parse(sb.toString().trim()));
		}

		else if(ch == LETTER_T){
			int ch1, ch2, ch3;
			ch1 = nextByte() & 0xff;
			ch2 = nextByte() & 0xff;
			ch3 = nextByte() & 0xff;
			if(ch1 == LETTER_R && ch2 == LETTER_U && ch3 == LETTER_E){
				return new PdfBoolean(true); 
			}else throw new PdfException(PdfMessages.getString(PdfBoundingRect.decode("")));
		}

		else if(ch == LETTER_F){
			int ch1, ch2, ch3, ch4;
			ch1 = nextByte() & 0xff;
			ch2 = nextByte() & 0xff;
			ch3 = nextByte() & 0xff;
			ch4 = nextByte() & 0xff;
			if(ch1 == LETTER_A && ch2 == LETTER_L && ch3 == LETTER_S &&ch4 == LETTER_E){
				return new PdfBoolean(false); 
			}else throw new PdfException(PdfMessages.getString(PdfTextFontInfo.decryptString("")));
		}

		else if(ch == LETTER_N){
			int ch1, ch2, ch3;
			ch1 = nextByte() & 0xff;
			ch2 = nextByte() & 0xff;
			ch3 = nextByte() & 0xff;
			if(ch1 == LETTER_U && ch2 == LETTER_L && ch3 == LETTER_L){
				return new PdfNull(); 
			}else throw new PdfException(PdfMessages.getString(PdfBoundingRect.decode("")));
		}
		else if(ch == LETTER_S){
			int ch1, ch2, ch3, ch4, ch5;
			ch1 = nextByte() & 0xff;
			ch2 = nextByte() & 0xff;
			ch3 = nextByte() & 0xff;
			ch4 = nextByte() & 0xff;
			ch5 = nextByte() & 0xff;
			if(ch1 == LETTER_T && ch2 == LETTER_R && ch3 == LETTER_E && ch4 == LETTER_A && ch5 == LETTER_M){
				return new MarkerStreamStart();
			}
			else if(ch1 == LETTER_T && ch2 == LETTER_A && ch3 == LETTER_R && ch4 == LETTER_T && ch5 == LETTER_X
				&& (currentByte() & 0xff) == LETTER_R
				&& (byteAt(pos+1) & 0xff) == LETTER_E
				&& (byteAt(pos+2) & 0xff) == LETTER_F){
				return new MarkerStartXref();
			}
			else { 
				return null;
			}
		}
		else if(ch == LETTER_E){
			int ch1, ch2, ch3, ch4, ch5;
			ch1 = nextByte() & 0xff;
			ch2 = nextByte() & 0xff;
			ch3 = nextByte() & 0xff;
			ch4 = nextByte() & 0xff;
			ch5 = nextByte() & 0xff;
			if(ch1 == LETTER_N && ch2 == LETTER_D && ch3 == LETTER_O && ch4 == LETTER_B && ch5 == LETTER_J){
				return 	new MarkerObjEnd();
			}else throw new PdfException(PdfMessages.getString(PdfTextFontInfo.decryptString("")));
		}
		else if(ch == CHAR_LPAREN){ 
			PdfString str = parseStringToken(false);
			if (str != null) {
				return str;
			}
			else return null;
		}
		else if(ch == CHAR_LT){ 
			PdfString str = parseStringToken(true);
			if (str != null) {
				return str;
			}
			else return null;
		}

		else if(Character.isDigit(ch) || ch == '-' || ch == '+' || ch == '.'){  
			StringBuilder str = new StringBuilder();
			if (ch == '-' || ch == '+') {
				while(!isWhitespaceChar(ch) && !isDelimiter(ch)){
					str.append(ch);
					ch=(char)(nextByte() & 0xff);
				}
				pos--;
				return parseNumber(str.toString());
			}
			
			while (Character.isDigit(ch)) {
				str.append(ch);
				ch=(char)(nextByte() & 0xff);
			}

			
			if (pos >= buffer.length) {
				pos--;
				return parseNumber(str.toString());
			}

			if (ch == '.') {
				do {
					str.append(ch);
					ch=(char)(nextByte() & 0xff);
				} while (Character.isDigit(ch));
				pos--; 
				return parseNumber(str.toString());
			} else if (isDelimiter(ch)) {
				pos--; 
				return parseNumber(str.toString());
			} else if (isWhitespaceChar(ch)) {
				String num1 = str.toString();
				str.delete(0, str.length());
			
				while (isWhitespaceChar(ch)) {
					ch=(char)(nextByte() & 0xff);
				}
				
				if (pos >= buffer.length) {
					pos--; 
					return parseNumber(num1);
				} else if (isDelimiter(ch)) {
					pos--; 
					return parseNumber(num1);
				} else if (Character.isDigit(ch)) {
					int startPos = pos-1;
					while (Character.isDigit(ch)) {
						str.append(ch);
						ch=(char)(nextByte() & 0xff);
					}
				
					if (pos >= buffer.length) {
						pos = startPos;
						return parseNumber(num1);
					}
					String num2 = str.toString();
					str.delete(0, str.length());
					while (isWhitespaceChar(ch)) {
						ch=(char)(nextByte() & 0xff);
					}
					
					if (pos >= buffer.length) {
						pos = startPos;
						return parseNumber(num1);
					} else if (isDelimiter(ch)) {
						pos = startPos; 
						return parseNumber(num1);
					} else if (ch == 'R') {
						char spaceChar, leadChar;
						spaceChar = (char)(currentByte() & 0xff);
						leadChar = (char)(byteAt(pos-2) & 0xff);
						boolean precededBySpace = isWhitespaceChar(leadChar);
						boolean followedBySpace = isWhitespaceChar(spaceChar)
																						|| isDelimiter(spaceChar);
						if (ch == 'R' && precededBySpace && followedBySpace) {
							int refObjNo = (int)(((PdfNumber)(parseNumber(num1))).getVal());
							int refGenNo = (int)(((PdfNumber)(parseNumber(num2))).getVal());
							PdfIndirectReference reference = new PdfIndirectReference(refObjNo, refGenNo);
							reference.originalObjNo = refObjNo;
							reference.genNumber = refGenNo;
							return reference;

						} else {

							pos = startPos; 
							return parseNumber(num1);
						}
					} else {

						pos = startPos; 
						return parseNumber(num1);
					}
				} else {
					pos--; 
					return parseNumber(num1);
				}
			} else { 
				pos--; 
				return parseNumber(str.toString());
			}
		}else return null;

	}
	
	public void setOnPasswordHandler(PdfPasswordHandler handler) {
		
		this.onPasswordHandler = handler;
	}
	
	protected PdfReader( int kind) {
		inObjStream=false;
		opened=false;
		bufferOffset=-1;
		inputFile=null;
		headerOffset=0;
		channel=null;
		rootObj=null;
		encryptObj=null;
		infoObj=null;
		objCount = -1;
		prevOffset = -1;
		startXref = -1;
		
		extraCount=0;
		
		xrefEnd=0;
		READER_KIND=kind;
		
		fileId=null;
		
		xrefOffsets = null;
		unusedEntries = null;
		xrefTable = null;
		ubCache=new ObjectStreamCache();
	}

	public static PdfReader memoryReader(byte[] byteArray) throws IOException, PdfException {
		if (byteArray == null) throw new PdfException(PdfMessages.getString(PdfBoundingRect.decode("")));
		synchronized(classCache==null?(classCache=loadClass("com.brinemex.pdfone.PdfReader")):classCache ){
			PdfReader reader=new PdfReader(3);
			reader.sourceMode=SOURCE_MEMORY;
			reader.memoryData = byteArray;

			reader.fileSize = reader.memoryData.length;
			return reader;
		}
	}

	private byte[] readBytes(long offset, long length) throws IOException {
		byte[] buffer = new byte[(int) length];
		
		if (sourceMode == SOURCE_FILE) {
			ByteBuffer temp=  ByteBuffer.wrap(buffer);
			channel.read(temp, offset);
			temp.flip();
		}else if (sourceMode == SOURCE_STREAM) {
			readFromStream(buffer, offset);
		}
		else if(sourceMode == SOURCE_MEMORY){
			System.arraycopy(memoryData, (int) offset, buffer, 0, (int) length);
		}
				return buffer;
		
	}
	
	public static PdfReader fileReader(File inFile) throws IOException, PdfException {
		if (inFile == null || !inFile.isFile()) throw new PdfException(PdfMessages.getString(PdfTextFontInfo.decryptString("")));

		synchronized(classCache==null?(classCache=loadClass("com.brinemex.pdfone.PdfReader")):classCache ){
			PdfReader reader=new PdfReader(3);
			reader.sourceMode=SOURCE_FILE;
			reader.channel  = new RandomAccessFile(inFile, PdfBoundingRect.decode("")).getChannel();
			reader.inputFile=inFile;
			reader.fileSize = reader.channel.size();
			
			return reader;
		}
	}
	

	synchronized PdfObject getObject(int objNo) throws IOException, PdfException {
		
		PdfObject result = null;
		Object cachedObjStm = null;
		long objLength=0;
		
		if(objCache!=null && (cachedObjStm = objCache.get(new Integer(objNo))) != null) {
			switchObjStream(((Integer)cachedObjStm).intValue());
			buffer = curObjStream.getObjectBytes(objNo);
			inObjStream=true;
			result = parseObject(0);
			inObjStream=false;
			result.objNumber = objNo;
			result.originalObjNo = objNo;
			return result;
		}
		else {
			if((objLength = objectLength(objNo)) <= 0) return new PdfNull();
	
			long longPos = Math.max(0, xrefTable.offsets[objNo]);	
			long pos = longPos + headerOffset;
			if(pos != 0){
				byte[] byteValue = readBytes(pos, (int)Math.min(20, objLength));
				ByteBuffer buffer=ByteBuffer.wrap(byteValue);
				CharBuffer charBuffer=Charset.forName(PdfTextFontInfo.decryptString("")).decode(buffer);
				String objText = charBuffer.toString().trim();
				String objNoStr = String.valueOf(objNo);
				String actualObjNo;
		
				try{
					actualObjNo = objText.substring(0, objNoStr.length());
				}
				catch(Exception e){
					return new PdfNull();
				}
			
				if (!actualObjNo.equals(objNoStr)) {
					return new PdfNull();
				}
			}
			
			pos = Math.max(0, pos);
			objLength = Math.min(objLength, fileSize);
			buffer = readBytes(pos, objLength);
			bufferOffset = pos;
			bufferLength = objLength;
			result = readIndirectObject(objNo);

			if(result instanceof PdfIndirectReference){
				result = getObject(((PdfIndirectReference)result).objNumber);
			}
			
		}
		return result;
	}
	
	public synchronized String getOutFilePath() {
		return outFilePath;
	}
	
	private synchronized void loadTrailerAt(long offset) throws IOException, PdfException {
		PdfDict trailerDict = parseTrailerAt(offset);
		readTrailerDict(trailerDict);
	}
	
	private void appendBuffer(int length) throws IOException {
		long currentOffset = bufferOffset + buffer.length;
		length = (int) Math.min(length, fileSize - currentOffset);
		
		byte[] b = readBytes(currentOffset, length);
		if (b.length <= 0) return;
		byte[] newBuff = new byte[buffer.length + b.length];
		System.arraycopy(buffer, 0, newBuff, 0, buffer.length);
		System.arraycopy(b, 0, newBuff, buffer.length, b.length);
		
		buffer = newBuff;
	}
	
	private void switchObjStream(int objNo) throws IOException, PdfException {
		if(curObjStream == null) {
			ObjectStream objStm = readObjStream(objNo);
			ubCache.put(new Integer(objNo), objStm);
			curObjStream = objStm;
		}else if(curObjStream.stream.objNumber != objNo){
			Object ubCachedObj = ubCache.get(new Integer(objNo));
			if(ubCachedObj != null){
				curObjStream = (ObjectStream) ubCachedObj;
			}
			else {
				ObjectStream objStm = readObjStream(objNo);
				ubCache.put(new Integer(objNo), objStm);
				curObjStream = objStm;
			}
		}
	}
	
	private byte byteAt(int offset) throws IOException {
		byte value = -1;
		if (offset < buffer.length) {
			value = buffer [offset];
		}
		else if (inObjStream) {
			value = 0x7f; 
		}
		else {
			appendBuffer(READ_AHEAD_SIZE);
			value = buffer [offset];
		}
		return value;
	}
	
	private long lastXrefPos(byte[] _buffer) {
		for (int i = _buffer.length - 1; i >= 3; i--) {
			if ((_buffer[i]&0xff)== LETTER_F && (_buffer[i-1]&0xff)== LETTER_E
				&& (_buffer[i-2]&0xff)== LETTER_R && (_buffer[i-3]&0xff)== LETTER_X ) {
				if (i-4 >= 0 && i+1 < _buffer.length) {
					char p4 = (char)(_buffer[i-4] & 0xff);
					char p1 = (char)(_buffer[i+1] & 0xff);
					if (isWhitespaceChar(p4) && isWhitespaceChar(p1))
						return i - 3;
				} else if (i-4 >= 0) {
					char p4 = (char)(_buffer[i-4] & 0xff); 
					if (isWhitespaceChar(p4))
						return i - 3;
				} else if (i+1 >= _buffer.length) {
					return i - 3;
				} else {
					char p1 = (char)(_buffer[i+1] & 0xff); 
					if (isWhitespaceChar(p1))
						return i - 3;
				}
			}
		}
		return -1;
	}
	
	
	private long objectLength(int objNo) throws PdfException {
		if(objNo<xrefTable.offsets.length && xrefTable.offsets[objNo] == -1) return 0;
		long length = -1;
		int nextEntry;
		int entry = -1;
		try{
			entry = Arrays.binarySearch(xrefTable.sortedOffsets, xrefTable.offsets[objNo]);
			if(entry == xrefTable.sortedOffsets.length - 1) length = xrefEnd - xrefTable.sortedOffsets[entry];
			else {
				if(xrefTable.sortedOffsets[entry] > 0 && xrefTable.sortedOffsets[entry+1] > 0){
					length = xrefTable.sortedOffsets[entry+1] - xrefTable.sortedOffsets[entry];
					nextEntry=entry+2;
					while(length == 0 && nextEntry<xrefTable.sortedOffsets.length) {
						length = xrefTable.sortedOffsets[nextEntry++]-xrefTable.sortedOffsets[entry];
					}
				}
			}

			if(length < 0 && entry == xrefTable.sortedOffsets.length - 1) {
				length = fileSize - xrefTable.sortedOffsets[entry];
			}
		}catch(IndexOutOfBoundsException e){
			return -1;
		}
		return length;
	}
	
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}



	private PdfObject readIndirectObject(int objNo) throws IOException, PdfException {
		int [] headerValues = parseObjHeader(objNo);
		

		if(headerValues[1] == objNo){
			generation = headerValues[2];
			curObjNum = objNo;
			PdfObject result = parseObject(headerValues[0]);
			result.genNumber = generation;
			result.objNumber = objNo;
			result.originalObjNo = objNo;
			return result;

		} else return new PdfNull();
	}
	
	// parses "<num> <gen> obj" at the start of the buffer; returns the position after it, the number and the generation
	private int[] parseObjHeader(int objNo) throws PdfException, IOException {
		int index = 0;
		int ch = byteAt(index++) & 0xff;
		char ch1;
		StringBuilder numString = new StringBuilder();

		while(isWhitespaceChar((char)ch)) ch = byteAt(index++) & 0xff;
		ch1=(char)ch;

		while(Character.isDigit(ch1)) {
			numString.append((char)ch);
			ch = byteAt(index++) & 0xff;
			ch1=(char)ch;
		}
		String objNumStr = numString.toString();
		numString.delete(0, numString.length()); 
		

		while(isWhitespaceChar((char)ch)) ch = byteAt(index++) & 0xff;
		ch1=(char)ch;

		while(Character.isDigit(ch1)) {
			numString.append((char)ch);
			ch = byteAt(index++) & 0xff;
			ch1=(char)ch;
		}
		String generation = numString.toString();
		numString.delete(0, numString.length());

		
		while(isWhitespaceChar((char)ch)) ch = byteAt(index++) & 0xff;
		ch1=(char)ch;

		ch = byteAt(index++) & 0xff;
		char ch2 = (char)ch;
		ch = byteAt(index++) & 0xff;
		char ch3 = (char)ch;

		int [] result = null;
		
		if(ch1 == LETTER_O && ch2  ==  LETTER_B && ch3 == LETTER_J){
			result = new int[] {index, Integer.parseInt(objNumStr), Integer.parseInt(generation)};
			return result;
		}else throw new PdfException(PdfMessages.getString(PdfBoundingRect.decode(""))+ PdfTextFontInfo.decryptString("")+objNo);
	}
	
	synchronized long findStartXref() throws PdfBadFileException, IOException {
		
		if (fileSize < 1024){
			buffer = readBytes(0, fileSize);
		}else buffer = readBytes(fileSize-1024, 1024);
		
		long startXrefVal = readStartXrefValue();
		
		int count = 2;
		while (startXrefVal == -1) {
			long off = fileSize - 1024 * count++;
			if (off >= 1024){
				buffer = readBytes(off, 1024);
			}else if(off >= 0){
				buffer = readBytes(off, (int) off);
			}
			else break;
			startXrefVal = readStartXrefValue();
		}
		if (startXrefVal > 0) {
			startXrefVal += headerOffset;
			if (isXrefOrObjectAt(startXrefVal)) return startXrefVal;
		} 
		
		long startXrefPos;
		if ((startXrefPos = scanForStartXref()) > 0) return startXrefPos;
		
		else if (startXrefPos == -2) throw new PdfBadFileException(PdfMessages.getString(PdfBoundingRect.decode("")));
		
		else throw new PdfBadFileException(PdfMessages.getString(PdfTextFontInfo.decryptString("")));
	}

	public void setOnPageReadHandler(PdfPageReadHandler handler) {
		this.onPageReadHandler=handler;
		
	}
	
	public synchronized OutputStream getOutputStream() {
		return outputStream;
	}

	private synchronized void readXrefStream(PdfStream xrefStream) throws IOException, PdfException {
		xrefStream.streamBuffer.position(0);
		if(xrefStream.objNumber==objCount-1) objCount--;
		int[] index;
		int numVals=-1;
		try{
			PdfObject indArray = xrefStream.streamDict.getValue(new PdfName("Index"));
			if (indArray == null) {
				index = new int [] {0, (int) objCount};
				numVals = 2;
			} else {
				Object ta[] = ((ArrayList)((PdfArray)indArray).getList()).toArray();
				numVals = ta.length;
				index = new int [numVals];
				for(int p=0; p < numVals; p++ ) {
					index[p] = ((PdfInteger)ta[p]).getInt();
				}
			}

			PdfArray indirectWArray = (PdfArray)xrefStream.streamDict.getValue(PdfKeys.FIELD_WIDTHS);
			ArrayList indirectLList = (ArrayList) indirectWArray.getList();
			int[] fieldWidth={((PdfInteger)indirectLList.get(0)).getInt(),((PdfInteger)indirectLList.get(1)).getInt(),((PdfInteger)indirectLList.get(2)).getInt()};

			long entry=0;
			if(xrefOffsets == null && objCount>0){
				xrefOffsets = new Vector ((int)objCount);
				usedFlags = new Vector ((int)objCount);
				unusedEntries = new Vector((int)objCount-1);
				
				for(int j = 0; j<(int)objCount; j++){
					usedFlags.add(new Boolean(false));
					xrefOffsets.add(new Long(-1));
				}
			}
						
			if(objCache == null){
				objCache = new Hashtable();
				ubCache= new ObjectStreamCache();
			}
			int ptr=-1;
			while( entry < objCount-1 && ptr<numVals-2 ){
				int entryNumber = -1;

				ptr++;
				int start = index[ptr++];
				int runLength = index[ptr];
				entry=start+runLength-1;
				for(int num = start, count = 0; count < runLength; num++,count++){
					if(num<objCount){
					int field1Type;
					if(fieldWidth[0] == 0) field1Type=1;
					else field1Type = readField(fieldWidth[0], xrefStream.streamBuffer);
					switch (field1Type) {
					case 0:
						boolean whileLoopFlag = (field1Type == 0);
						while(whileLoopFlag){
							entryNumber=num;
							unusedEntries.add(new Integer(entryNumber));
							readField(fieldWidth[1], xrefStream.streamBuffer); 
							readField(fieldWidth[2], xrefStream.streamBuffer); 
							whileLoopFlag =false;
						}
						break;
					case 1: 
						long field2Num = readField(fieldWidth[1], xrefStream.streamBuffer);
						int field3Gen = readField(fieldWidth[2], xrefStream.streamBuffer);
						entryNumber=num;
						
						if(unusedEntries!=null && !unusedEntries.contains(new Integer(entryNumber)) && !((Boolean)usedFlags.get(entryNumber)).booleanValue() && !objCache.containsKey(new Integer(entryNumber))){
							xrefOffsets.set(entryNumber, new Long(field2Num));
							usedFlags.set(entryNumber, new Boolean(true));
						}
						break;
					case 2:
						int field2StmNum = readField(fieldWidth[1], xrefStream.streamBuffer); 
						int field3Index = readField(fieldWidth[2], xrefStream.streamBuffer); 
						if(((Long)xrefOffsets.get(num)).longValue() == -1){
							if(objCache.containsKey(new Integer(num))){
								int tmpStmOffset = ((Integer)objCache.get(new Integer(num))).intValue();
								int tmpIndex = field2StmNum;
								long tmpEntryOffset = ((Long)xrefOffsets.get(tmpStmOffset)).longValue();
								long tmpEntryIndex = ((Long)xrefOffsets.get(tmpIndex)).longValue();
								if(tmpIndex > tmpStmOffset || tmpEntryIndex > tmpEntryOffset ){
									objCache.put(new Integer(num), new Integer(field2StmNum));
								}
							}else{
								objCache.put(new Integer(num), new Integer(field2StmNum));
							}
						}
						break;
					default:
						throw new PdfBadFileException(PdfMessages.getString(PdfBoundingRect.decode("")));
					}
					}
				}
			}
				
			if(prevOffset > 0) {
				if(prevOffset > xrefEnd) xrefEnd = prevOffset;
				loadXrefAt(prevOffset);
			}
	
		}catch(ClassCastException e){
			throw new PdfBadFileException(PdfMessages.getString(PdfTextFontInfo.decryptString("")));
		}
		catch(IndexOutOfBoundsException e){
			throw new PdfBadFileException(PdfMessages.getString(PdfBoundingRect.decode("")));
		}
	}

	public void dispose() throws IOException {
		if (inputStream != null) {
			if (closeInputOnDispose) inputStream.close();
			inputStream = null;
		}

		if (outputStream != null) {
			outputStream.close();
			outputStream = null;
		}
		
		if(channel!=null && channel.isOpen()){
			channel.close();
		}
		
		if(ubCache!=null) ubCache.clear();
		if(objCache!=null) objCache.clear();
		if(curObjStream!=null){
			try{
				curObjStream.stream.streamBuffer.clear();
				curObjStream=null;
			}catch(Exception ex){}
		}
	}
	
	private int readField(int fieldLength, ByteBuffer sBuf) {
		int num = -1;
		if(fieldLength <= 0) num = 0;
		else if(fieldLength == 1){
			boolean flag = true;
			while(flag){
				num = sBuf.get() & 0xff ;
				flag = false;
			}
		}
		else if(fieldLength == 2) {
			num = sBuf.get() << 8 & 0xffff | sBuf.get() & 0xff;
		}
		else if(fieldLength == 3) {
			num = sBuf.get() << 16 & 0xffffff | sBuf.get() << 8 & 0xffff | sBuf.get() & 0xff;
		}
		else if(fieldLength == 4) {
			num = sBuf.get() << 24 & 0xffffffff | sBuf.get() << 16 & 0xffffff |sBuf.get() << 8 & 0xffff | sBuf.get() & 0xff;
		}
	
		return num;
	}
	
	private boolean isXrefOrObjectAt(long position) throws IOException {
		if (position < 0 || position > fileSize) {
			return false;
		}

		byte[] tmp = readBytes(position, Math.min(2048, (int)(fileSize - position)));
		
		if (!startsWithXref(tmp)) {
			if (!isObjectHeader(tmp)) {
				return false;
			}
		}
		return true;
	}
	
	private boolean isDelimiter(int ch){
		switch(ch){
		case CHAR_PERCENT: case CHAR_LPAREN: case CHAR_RPAREN: case CHAR_SLASH: case CHAR_LT: case CHAR_GT: case CHAR_LBRACKET: case CHAR_RBRACKET: case CHAR_LBRACE: case CHAR_RBRACE:
			return true;
		default: return false;
		}
	}

	private byte currentByte() throws IOException {
		byte value = -1;
		if (pos < buffer.length) {
			value = buffer [pos];
		}
		else if (inObjStream) {
			value = 0x7f; 
		}
		else {
			appendBuffer(READ_AHEAD_SIZE);
			value = buffer [pos];
		}
		return value;
	}

	public static PdfReader fileStreamReader(FileInputStream fis, OutputStream os) throws IOException, PdfException {
		closeInputOnDispose = false;
		if (fis == null) throw new PdfException(PdfMessages.getString(PdfTextFontInfo.decryptString("")));

		synchronized(classCache==null?(classCache=loadClass("com.brinemex.pdfone.PdfReader")):classCache ){
			PdfReader reader=new PdfReader(3);
			reader.sourceMode=SOURCE_FILE;
			reader.inputStream = new BufferedInputStream(fis);
			reader.channel  = fis.getChannel();
			reader.outputStream=os;
			reader.fileSize = reader.channel.size();
	
			return reader;
		}
	}
	
	public static PdfReader fileStreamReader(InputStream is) throws IOException, PdfException {
		closeInputOnDispose = false;
		if (is == null) throw new PdfException(PdfMessages.getString(PdfBoundingRect.decode("")));

		synchronized(classCache==null?(classCache=loadClass("com.brinemex.pdfone.PdfReader")):classCache ){
			PdfReader reader=new PdfReader(3);
			reader.sourceMode=SOURCE_STREAM;
			reader.inputStream = new BufferedInputStream(is);
			reader.fileSize = reader.inputStream.available();
			
			return reader;
		}
	}
	
	private boolean isWhitespaceChar(char ch) {
		boolean flag = (Character.isWhitespace(ch) || ch == '\u0000');
		return flag;
	}
	
	public long getFileSize(){
		return fileSize;
	}
	
	static PdfReader openFileReader(String inFilePath, int kind) throws IOException {
		synchronized(classCache==null?(classCache=loadClass("com.brinemex.pdfone.PdfReader")):classCache ){
			PdfReader reader=new PdfReader(kind);
			reader.sourceMode=SOURCE_FILE;
			reader.channel  = new RandomAccessFile(inFilePath, PdfTextFontInfo.decryptString("")).getChannel();
			reader.inputFile=new File(inFilePath);
			reader.fileSize = reader.channel.size();
			
			return reader;
		}
	}

	public static PdfReader fileReader(String inFilePath) throws IOException {
		synchronized(classCache==null?(classCache=loadClass("com.brinemex.pdfone.PdfReader")):classCache ){
			PdfReader reader=new PdfReader(3);
			reader.sourceMode=SOURCE_FILE;
			reader.channel  = new RandomAccessFile(inFilePath, PdfBoundingRect.decode("")).getChannel();
			reader.inputFile=new File(inFilePath);
			reader.fileSize = reader.channel.size();
			return reader;
		}
	}

	private byte nextByte() throws IOException {
		byte value = -1;
		if (pos < buffer.length) {
			value = buffer [pos++];
		}
		else if (inObjStream) {
			value = 0x7f; 
		}
		else {
			appendBuffer(READ_AHEAD_SIZE);
			value = buffer [pos++];
		}
		return value;
	}
	
	private long findTrailer() {
		for (int i = 0; i < buffer.length - 7; i++) {
			if ((buffer [i] & 0xff) == LETTER_T && (buffer [i + 1] & 0xff)     == LETTER_R &&
			    (buffer [i + 2] & 0xff) == LETTER_A&& (buffer [i + 3] & 0xff) == LETTER_I && (buffer [i + 4] & 0xff)     == LETTER_L &&
			    (buffer [i + 5] & 0xff) == LETTER_E&& (buffer [i + 6] & 0xff) == LETTER_R) {
				return i + 7;
			}
		}
		return -1;
	}
	
	public synchronized void setOutFilePath(String outFilePath) {
		this.outputStream = null;
		this.outFilePath = outFilePath;
	}
	public static PdfReader fileReaderFDF(File inFile) throws IOException {
		synchronized(classCache==null?(classCache=loadClass("com.brinemex.pdfone.PdfReader")):classCache ){
			PdfReader reader=new PdfReader(0);
			reader.sourceMode=SOURCE_FILE;
			reader.channel  = new RandomAccessFile(inFile, PdfTextFontInfo.decryptString("")).getChannel();
			reader.inputFile=inFile;
			reader.fileSize = reader.channel.size();
		
			return reader;
		}
	}

	public static PdfReader fileReader(File inFile, String outFilePath) throws IOException, PdfException {
		if (inFile == null || !inFile.isFile()) throw new PdfException(PdfMessages.getString(PdfBoundingRect.decode("")));

		synchronized(classCache==null?(classCache=loadClass("com.brinemex.pdfone.PdfReader")):classCache ){
			PdfReader reader = new PdfReader(3);
			reader.sourceMode = SOURCE_FILE;
			reader.channel  = new RandomAccessFile(inFile, PdfTextFontInfo.decryptString("")).getChannel();
			reader.inputFile = inFile;
			reader.outputStream = new FileOutputStream(outFilePath);
			reader.outFilePath = outFilePath;
			reader.fileSize = reader.channel.size();

			return reader;
		}
	}
	
	public String getInputFilepath(){
		if (inputFile == null) return null;
		if (inputFile.getParentFile() == null) return null;
		return inputFile.getParentFile().getAbsolutePath();
	}

	public static PdfReader fileStreamReader(FileInputStream fis) throws IOException, PdfException {
		closeInputOnDispose = false;
		if (fis == null) throw new PdfException(PdfMessages.getString(PdfBoundingRect.decode("")));

		synchronized(classCache==null?(classCache=loadClass("com.brinemex.pdfone.PdfReader")):classCache ){
			PdfReader reader=new PdfReader(3);
			reader.sourceMode=SOURCE_FILE;
			reader.inputStream = new BufferedInputStream(fis);
			reader.channel  = fis.getChannel();
			reader.fileSize = reader.channel.size();
		
			return reader;
		}
	}

	private ObjectStream readObjStream(int objNum) throws IOException, PdfException {
		try{
			PdfStream stm = (PdfStream)getObject(objNum); 
			PdfStream objStm = stm;
			PdfFilter.decompress(stm);
	
			PdfObject temp = dereference(stm.streamDict.getValue(new PdfName("First")));
			int offset = ((PdfInteger)temp).getInt();
	
			return new ObjectStream(objStm, offset);
		}catch(ClassCastException e){
			throw new PdfException(PdfMessages.getString(PdfTextFontInfo.decryptString("")));
		}
	}
	
	PdfObject dereference(PdfObject obj) throws IOException, PdfException {
		PdfObject ref = obj;


		if(obj instanceof PdfIndirectReference) {
			ref = getObject(((PdfIndirectReference)obj).objNumber);
		}

		return ref;
	}
	
	public PdfDict parseTrailerFdf(long passedOffset)throws IOException, PdfException {
		PdfDict trailerDict = parseTrailerAt(passedOffset);
		return trailerDict;
	}

	private synchronized void readXrefTableAt(long passedOffset, boolean isHybrid) throws PdfException, IOException {
		long length;
		long maxEntry;
		loadTrailerAt(passedOffset);


		if(xrefOffsets == null && objCount>0){
			xrefOffsets = new Vector ();
			usedFlags = new Vector ();
			unusedEntries =	new Vector ();
			
			for(int j = 0; j<objCount; j++){
				usedFlags.add(new Boolean(false));
				xrefOffsets.add(new Long(-1));
			}

		} 
		length = objCount * 30;

		if ( (fileSize - passedOffset) > length ){
			buffer = readBytes(passedOffset, length);
		}
		else{
			buffer = readBytes(passedOffset, fileSize - passedOffset);
		}


		TokenReader buf;
		buf = new TokenReader( buffer );
		long[] numbers;
		boolean isStartXrefRead = false;
		
		while ((numbers = buf.getNextNumbers()).length == 2 ) {
			
			passedOffset = numbers[0];
			long entries	= numbers[1];
			// Exception Case 1 - Start of xref.
			if(passedOffset==0)
				isStartXrefRead = true;
			// without a Prev key, the first subsection is taken to start at object 0
			if(!(this.HAS_PREV) && !isStartXrefRead && passedOffset!=0)
			{ passedOffset=0;
			  isStartXrefRead = true;
			}
			maxEntry = passedOffset + entries - 1;
			int objectNo = (int)passedOffset;
			
			if (usedFlags.size() < objectNo+maxEntry){
				for(long num2 = usedFlags.size(); num2 < objectNo+entries; num2++){
					usedFlags.add(new Boolean(false));
					xrefOffsets.add(new Long(-1));
					unusedEntries.add(new Integer(-1));
				}
			}
			for(int num = 0;  num < entries; num++, objectNo++){
				numbers = buf.getNextNumbers();
				
				if(numbers[2] == 1){
					if(objectNo < usedFlags.size()){
						if(!((Boolean)usedFlags.get(objectNo)).booleanValue()){
							xrefOffsets.set(objectNo, new Long(numbers[0]));
							usedFlags.set(objectNo, new Boolean(true));
						}
					}
					else{
						xrefOffsets.add(objectNo, new Long(numbers[0]));
						usedFlags.add(objectNo, new Boolean(true));
					}
				}
				else{
					if(unusedEntries == null) unusedEntries = new Vector();
					unusedEntries.add(new Integer(objectNo));
				}
			}
		}
		
		buf.close();
		
		if(isHybrid){ 
			
			int len = (length > (fileSize - startXref)) ? (int)(fileSize - startXref) : (int)length;
			buffer = readBytes(startXref, len);
			loadCompressedXref();
				
		}else{ 
			if(prevOffset > 0) {
				if(prevOffset > xrefEnd) xrefEnd = prevOffset;
				loadXrefAt(prevOffset);
			}
		}

	}
	
	private long readStartXrefValue() {
		int index = buffer.length - 1;
		String substr = "";
		boolean exists = false;
		StringBuilder numString = new StringBuilder();

		while (index >= 8 && !exists) {
			if( (buffer[index]&0xff)== LETTER_F && (buffer[index-1]&0xff)== LETTER_E
				&& (buffer[index-2]&0xff)== LETTER_R && (buffer[index-3]&0xff)== LETTER_X
				&& (buffer[index-4]&0xff)== LETTER_T && (buffer[index-5]&0xff)== LETTER_R 
				&& (buffer[index-6]&0xff)== LETTER_A
				&& (buffer[index-7]&0xff)== LETTER_T 
				&& (buffer[index-8]&0xff)== LETTER_S){

				exists = true;
				index++;
			} else  index--;
		}

		if(!exists)return -1;
		while(index < buffer.length && Character.isWhitespace((char)(buffer[index]&0xff))) index++;

		char ch = (char)(buffer [index++]&0xff);
		
		while(Character.isDigit(ch)){
			numString.append(ch);
			if (index < buffer.length){
				ch = (char)(buffer[index++]&0xff);
			}else break;
		}
		substr = numString.toString();
		numString.delete(0, numString.length());
		long value;
		try{
			value = Long.parseLong(substr);
		} catch (NumberFormatException e){
			value = -2;
		}

		return value;
	}
	
	void detectHeaderOffset() throws IOException {
		
		if (fileSize == 0) return;
		
		int pos = 0;
		byte[] tmpBuffer = readBytes(0, Math.min(2048, fileSize));
		
		while (pos < tmpBuffer.length && isWhitespaceChar((char)(tmpBuffer[pos]&0xff))) 
			pos++;
		
		// look for "%PDF"
		while (pos < tmpBuffer.length) {
			if (pos+3 < tmpBuffer.length && 
				(tmpBuffer[pos] & 0xff) == CHAR_PERCENT &&
				(tmpBuffer[pos+1] & 0xff) == 80 &&
				(tmpBuffer[pos+2] & 0xff) == 68 &&
				(tmpBuffer[pos+3] & 0xff) == 70)
			{
				break;
			}
			pos++;
		}
		
		headerOffset = pos;
	}
	
	private boolean startsWithXref(byte[] input) {
		boolean flag = false;
		int ptr = 0;
		while(ptr < input.length && Character.isWhitespace((char)(input[ptr]&0xff))) ptr++;

		if((input [ptr] & 0xff)== LETTER_X &&
		(input [ptr + 1] & 0xff)    ==    LETTER_R &&
		(input [ptr + 2] & 0xff)    ==    LETTER_E &&
		(input [ptr + 3] & 0xff)   ==    LETTER_F ) {
			flag = true;
		}
		return flag;
	}

	private PdfDict parseTrailerAt(long passedOffset) throws PdfException, IOException {
		PdfDict result = null;
		long trailerOffset = findTrailer();
		if (trailerOffset != -1) {
			PdfObject tmp = parseObject((int)trailerOffset); 
			
			if(tmp instanceof PdfDict)result = (PdfDict)tmp;
			else throw new PdfBadFileException(PdfMessages.getString(PdfBoundingRect.decode("")));
		} else throw new PdfBadFileException(PdfMessages.getString(PdfTextFontInfo.decryptString("")));
		
		return result;
	}
	
	private long scanForStartXref() throws IOException {
		int winSize = 1024;
		int minSize = 10;
		long startOffset = fileSize - winSize - minSize;
		long endOffset = fileSize - 1;
		long startXrefPos = -1;
		
		while(true) {
			if(startOffset < 0) startOffset = 0;
			if(endOffset < minSize) break;
			
			byte[] _buff = readBytes(startOffset, endOffset - startOffset + 1);
			
			long tempPos = lastXrefPos(_buff);
			if(tempPos != -1) {
				long candidatePos = startOffset + tempPos;
				if(candidatePos == 0) return candidatePos;
				else if(candidatePos > 0){
					if (isWhitespaceChar((char)((readBytes(candidatePos-1, 1)[0])&0xff))) return candidatePos;
				}
			}
			// step the window back, keeping a small overlap with the previous one
			endOffset = startOffset - 1 + minSize;
			startOffset -= winSize;
		}

		return startXrefPos;
	}
	
	synchronized void loadXrefAt(long passedOffset) throws IOException, PdfException {
		
		if(prevOffset != -1) prevOffset = -1;

		int _startXref  =  (int) Math.max(0, passedOffset);
		int len=(int)Math.min(512, fileSize-passedOffset);
		scanOffset = passedOffset;
		long isXrefStrm = -1;
		byte[] temp=readBytes(_startXref, len);

		if(startsWithXref(temp)){
			isXrefStrm = 1;
		}
		else{
			isXrefStrm = 2;
		}
		long entrySize = Math.min(passedOffset = fileSize, fileSize - _startXref);
		if(isXrefStrm == 1){
			buffer = readBytes(_startXref, entrySize);
			
			readXrefTableAt(_startXref, false);
		}else{
			buffer = readBytes(_startXref, entrySize);
			loadCompressedXref();
		}

		loaded = true;
	}
	
	private PdfObject parseNumber(String str) {
		PdfObject result = null;
		try{
			double tmp = Double.parseDouble(str);
			long tmp2 = (long)tmp;
			if((tmp - tmp2) == 0) {
				if(tmp2 > Integer.MAX_VALUE) result = new PdfLong(tmp2);
				else result = new PdfInteger((int)tmp2);
			}
			else result = new PdfFloat((float)tmp);
		}catch(NumberFormatException e){
			result = new PdfInteger(0);
		}

		return result;
	}
	
	public PdfObject dereferObjectFDF(int objNo) throws PdfException, IOException {
		return getObject(objNo);	
	}

	public static PdfReader memoryReader(byte[] byteArray, String outFilePath) throws IOException, PdfException {
		if (byteArray == null) throw new PdfException(PdfMessages.getString(PdfBoundingRect.decode("")));

		synchronized(classCache==null?(classCache=loadClass("com.brinemex.pdfone.PdfReader")):classCache ){
			PdfReader reader=new PdfReader(3);
			reader.sourceMode=SOURCE_MEMORY;
			reader.memoryData = byteArray;
			reader.outputStream=new FileOutputStream(outFilePath);
			reader.outFilePath = new String(outFilePath);
			reader.fileSize = reader.memoryData.length;
	
			return reader;
		}
	}
	
	// checks whether the bytes start with "<num> <gen> obj"
	private boolean isObjectHeader(byte[] cbuff) {
		char ch, ch1, ch2, ch3;

		if(cbuff.length < 7) return false;
		int num = 0;
		StringBuilder numString = new StringBuilder();
		ch = (char)(cbuff[num++]&0xff);
		while(num < cbuff.length && isWhitespaceChar(ch)){
			ch = (char)(cbuff[num++]&0xff);
		}
		
		while(num < cbuff.length && Character.isDigit(ch)) { 
			numString.append(ch);
			ch = (char)(cbuff[num++]&0xff);
		}

		String objNo = numString.toString();
		numString.delete(0, numString.length());
		if(objNo.length() == 0) return false;

		while(num < cbuff.length && isWhitespaceChar(ch)){
			ch = (char)(cbuff[num++]&0xff);
		}

		while(num<cbuff.length && Character.isDigit(ch)) {
			numString.append(ch);
			ch = (char)(cbuff[num++]&0xff);
		}
		String generation = numString.toString();
		numString.delete(0, numString.length());
		if(generation.length() == 0) return false;

		
		while(num<cbuff.length && isWhitespaceChar(ch)) {
			ch = (char)(cbuff[num++]&0xff);
		}

		
		if(num+1 >= cbuff.length) return false;
				
		ch1 = ch;
		ch2 = (char)(cbuff[num++]&0xff);
		ch3 = (char)(cbuff[num++]&0xff);

		if(ch1 == LETTER_O && ch2  ==  LETTER_B && ch3 == LETTER_J)
			return true;
		else
			return false;
		
	}

	public synchronized void setOutputStream(OutputStream outputStream) {
		this.outFilePath = null;
		this.outputStream = outputStream;
	}
}
