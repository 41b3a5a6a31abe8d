/*
 * Reads one image through ImageIO at construction and fills the inherited PdfImage fields with a
 * description of it ready for PDF: width, height, colorSpace, bitsPerComp, streamBuffer, and
 * lookUpStream for indexed images. The constructor rewinds the stream and picks one of two nearly
 * identical decoders by runtime version. The newer decoder reorders color bytes in two cases where
 * the legacy one copies them as stored. Both accept only byte-backed images in an RGB or gray
 * space, and either build an indexed color-space array with a palette stream or use the device
 * space directly, splitting alpha into a soft mask through createSMaskDict.
 */
package com.brinemex.pdfone;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.imageio.stream.FileImageInputStream;

/**
 * Loads an image from an image input stream and builds on PdfImage
 */

final class BufferedImageLoader extends PdfImage {
	private FileImageInputStream imageInputStream;
	                   
	BufferedImageLoader(FileImageInputStream imageInputStream) throws IOException, PdfException {
		this.imageInputStream = imageInputStream;
		// Rewinds to the start so ImageIO sees the whole file even if the caller already read from
		// this stream.
		imageInputStream.seek(0);
		chooseDecodingPath();
	}
	
	// Java 1.6 up to update 17 and older versions use the legacy decoding
	private void chooseDecodingPath() throws IOException, PdfException {
		String version = getJavaVersion();
		int updateNum = 0;
		int versionIndex1 = 0;
		// Takes at most the first three characters as a number: "1.6.0_18" gives 1.6, while
		// "11.0.2" gives "11." which parses as 11.0.
		double javaVersion = Double.parseDouble(version.substring(versionIndex1, Math.min(versionIndex1+3, version.length())));
		// The update number is everything after the first '_', so "1.6.0_18" gives 18; that suffix
		// must be all digits or parseInt throws NumberFormatException, and without '_' the update
		// stays 0.
		int versionIndex2 = version.indexOf('_');
		if(versionIndex2 != -1)
			updateNum = Integer.parseInt(version.substring(versionIndex2+1));
		// Version 1.6 with update 17 or lower goes legacy, and so does anything below 1.6; 1.6
		// update 18, or 11.0, goes to decodeRaster.
		if(javaVersion == 1.6){
			if(updateNum <= 17)
				decodeRasterLegacy();
			else
				decodeRaster();
		}
		else if(javaVersion < 1.6)
			decodeRasterLegacy();
		else
			decodeRaster();
	}
	
	/**
	 * Decodes the whole image once and sets every inherited image field; an image that cannot be
	 * handled ends in a PdfException before streamBuffer is set.
	 */
	private void decodeRaster() throws IOException, PdfException{
		BufferedImage bufferedImage = ImageIO.read(imageInputStream);
		// ImageIO.read returns null when no reader recognizes the data; non-byte buffers are
		// rejected too, because the steps below copy raw bytes.
		if(bufferedImage == null || !(bufferedImage.getData().getDataBuffer() instanceof DataBufferByte))
			throw new PdfException(PdfMessages.getString(PdfTextFontInfo.decryptString("")));
		ColorSpace s;
		ColorModel m = bufferedImage.getColorModel();
		s = m.getColorSpace();
		DataBufferByte byteBuffer = (DataBufferByte)bufferedImage.getData().getDataBuffer();
		byte[][] bdata = byteBuffer.getBankData(); //may have more than one bank
		int i;
		width = bufferedImage.getWidth();
		height = bufferedImage.getHeight();
		if(m instanceof IndexColorModel){
			IndexColorModel icm = (IndexColorModel) m; //indexed colorspace
			int mapSize = icm.getMapSize();
			int components = icm.getNumColorComponents();
			// The palette is flattened entry by entry, so a 2-entry RGB map yields 6 bytes r0 g0
			// b0 r1 g1 b1, each component cut to one byte.
			byte[] buffer = new byte[mapSize*components];
			int[] temp = new int[components];
			int p=0;
			for(i=0; i<mapSize; i++){
				icm.getComponents(i,temp,0);
				for (int k = 0; k < temp.length; k++) {
					buffer[p++]=(byte)temp[k];
				}
			}
			// Four entries in fixed order: a name, the base device space, the highest index, and
			// the palette stream added below.
			ArrayList elements = new ArrayList();
			elements.add(0,new PdfName(""));
			switch(s.getType()){
			case ColorSpace.TYPE_RGB:
				elements.add(1,CS_DEVICE_RGB);
				elements.add(2,new PdfInteger(255)); //the maximum index value
				break;
			case ColorSpace.TYPE_GRAY:
				elements.add(1, CS_DEVICE_GRAY);
				elements.add(2, new PdfInteger(1));
				break;
			// Any other color space type, such as CMYK, stops decoding with the space's type name
			// in the message.
			default:
				throw new PdfException(PdfMessages.getString(PdfFileAttachment.unmaskString(""))+s.getName(s.getType())
													+PdfMessages.getString(PdfTextFontInfo.decryptString("")));
			}
			PdfDict dict = new PdfDict(new HashMap());
			this.lookUpStream = new PdfStream(dict,ByteBuffer.wrap(buffer));
			elements.add(3, lookUpStream);
			this.colorSpace = new PdfArray(elements);
			// For indexed images the pixel size is the index width, for example 8 for one-byte
			// indices.
			bitsPerComp = icm.getPixelSize();
			// Only a palette with one fully transparent entry gets a mask; translucent palettes
			// get none.
			if(icm.hasAlpha() && icm.getTransparency()==Transparency.BITMASK){
				byte mask[] = new byte[bufferedImage.getWidth()*bufferedImage.getHeight()];
				int alphaValue = icm.getTransparentPixel();
				for(i=0; i<mask.length; i++){
					// Reads one byte per pixel from bank 0, so bank 0 must hold at least
					// width*height bytes; a pixel equal to the transparent index gets 0, any other
					// gets 255.
					if((bdata[0][i] & 0xff) == alphaValue)
						mask[i] = 0;
					else
						mask[i] = (byte)255;
				}
				createSMaskDict(bufferedImage.getWidth(), bufferedImage.getHeight(), mask);
			}
			PdfByteOutputStream os = new PdfByteOutputStream();
			// All banks are written back to back in bank order to form the sample data.
			for (i = 0; i < bdata.length; i++) {
				os.write(bdata[i]);
			}
			ByteBuffer bb = ByteBuffer.wrap(os.getBuffer());
			// Limiting to size() keeps any unused tail of the returned array out, and slice starts
			// the stream at position 0 with exactly that many bytes.
			bb = bb.limit(os.size());
			streamBuffer = bb.slice();
		}
		else{
			switch(s.getType()){
			case ColorSpace.TYPE_RGB:
				colorSpace = CS_DEVICE_RGB;
				break;
			case ColorSpace.TYPE_GRAY:
				colorSpace = CS_DEVICE_GRAY;
				break;
			default:
				throw new PdfException(PdfMessages.getString(PdfFileAttachment.unmaskString(""))+s.getName(s.getType())
													+PdfMessages.getString(PdfTextFontInfo.decryptString("")));
			}
			if(m.hasAlpha()){
				// Alpha counts as one more component, so 32-bit pixels with 3 color components
				// give 32/4 = 8 bits.
				bitsPerComp = m.getPixelSize()/(m.getNumColorComponents()+1);
				int decodedSize = width * height;
				byte[] decodedData = new byte[decodedSize];
				// With 4 bytes per pixel this leaves 3*width*height bytes for color; for a 10x10
				// image that is 400 - 100 = 300.
				int remainingSize = bdata[0].length - width*height;
				byte[] imageMask = new byte[remainingSize];
				int dataIndex=0;
				int j = 0;
				for(i=0; i<bdata[0].length; i++){
					// Byte 0 of each 4-byte group goes to decodedData, which becomes the soft
					// mask; bytes 1 to 3 go to imageMask, which becomes the sample stream.
					if(i%4 == 0){
						decodedData[j++] = bdata[0][i];
					}
					else if(dataIndex<remainingSize){
						// the three components of each pixel are stored in reverse order
						switch(i%4){
						case 1:
							// For pixel n, dataIndex is 3n, 3n+1 and 3n+2 on its three bytes, so
							// they land at 3n+2, 3n+1 and 3n.
							imageMask[dataIndex+2] = bdata[0][i];
							break;
						case 2:
							imageMask[dataIndex] = bdata[0][i];
							break;
						case 3:
							imageMask[dataIndex-2] = bdata[0][i];
							break;
						}
						dataIndex++;
					}
					else
						break;
				}
				// The one leading byte per pixel is handed over as the soft-mask data.
				createSMaskDict(bufferedImage.getWidth(), bufferedImage.getHeight(), decodedData);
				PdfByteOutputStream os = new PdfByteOutputStream();
				os.write(imageMask);
				ByteBuffer bb = ByteBuffer.wrap(os.getBuffer());
				bb = bb.limit(os.size());
				streamBuffer = bb.slice();
			}
			else{
				// For example, 24-bit RGB gives 24/3 = 8, and 8-bit gray gives 8/1 = 8.
				bitsPerComp = m.getPixelSize()/m.getNumColorComponents();
				// Swaps bytes k and k+2 of each 3-byte pixel in place; the k+2 bound skips a
				// trailing partial group.
				if(bufferedImage.getType() == BufferedImage.TYPE_3BYTE_BGR) // blue first: swap to RGB
					for(int k=0; k+2<bdata[0].length; k+=3){ byte b = bdata[0][k]; bdata[0][k] = bdata[0][k+2]; bdata[0][k+2] = b; }
				PdfByteOutputStream os = new PdfByteOutputStream();
				for (i = 0; i < bdata.length; i++) {
					os.write(bdata[i]);
				}
				ByteBuffer bb = ByteBuffer.wrap(os.getBuffer());
				bb = bb.limit(os.size());
				streamBuffer = bb.slice();
			}
		}
	}
	
	/**
	 * Runs the same steps as decodeRaster, except that color bytes keep their stored order: the
	 * alpha split does not reverse them and BGR data is not swapped.
	 */
	private void decodeRasterLegacy() throws IOException, PdfException{
		BufferedImage bufferedImage = ImageIO.read(imageInputStream);
		if(bufferedImage == null || !(bufferedImage.getData().getDataBuffer() instanceof DataBufferByte))
			throw new PdfException(PdfMessages.getString(PdfFileAttachment.unmaskString("")));
		ColorSpace s;
		ColorModel m = bufferedImage.getColorModel();
		s = m.getColorSpace();
		DataBufferByte byteBuffer = (DataBufferByte)bufferedImage.getData().getDataBuffer();
		byte[][] bdata = byteBuffer.getBankData(); //may have more than one bank
		int i;
		width = bufferedImage.getWidth();
		height = bufferedImage.getHeight();
		if(m instanceof IndexColorModel){
			IndexColorModel icm = (IndexColorModel) m; //indexed colorspace
			int mapSize = icm.getMapSize();
			int components = icm.getNumColorComponents();
			byte[] buffer = new byte[mapSize*components];
			int[] temp = new int[components];
			int p=0;
			for(i=0; i<mapSize; i++){
				icm.getComponents(i,temp,0);
				for (int k = 0; k < temp.length; k++) {
					buffer[p++]=(byte)temp[k];
				}
			}
			ArrayList elements = new ArrayList();
			elements.add(0,new PdfName(""));
			switch(s.getType()){
			case ColorSpace.TYPE_RGB:
				elements.add(1,CS_DEVICE_RGB);
				elements.add(2,new PdfInteger(255)); //the maximum index value
				break;
			case ColorSpace.TYPE_GRAY:
				elements.add(1, CS_DEVICE_GRAY);
				elements.add(2, new PdfInteger(1));
				break;
			default:
				throw new PdfException(PdfMessages.getString(PdfTextFontInfo.decryptString(""))+s.getName(s.getType())
													+PdfMessages.getString(PdfFileAttachment.unmaskString("")));
			}
			PdfDict dict = new PdfDict(new HashMap());
			this.lookUpStream = new PdfStream(dict,ByteBuffer.wrap(buffer));
			elements.add(3, lookUpStream);
			this.colorSpace = new PdfArray(elements);
			bitsPerComp = icm.getPixelSize();
			if(icm.hasAlpha() && icm.getTransparency()==Transparency.BITMASK){
				byte mask[] = new byte[bufferedImage.getWidth()*bufferedImage.getHeight()];
				int alphaValue = icm.getTransparentPixel();
				for(i=0; i<mask.length; i++){
					if((bdata[0][i] & 0xff) == alphaValue)
						mask[i] = 0;
					else
						mask[i] = (byte)255;
				}
				createSMaskDict(bufferedImage.getWidth(), bufferedImage.getHeight(), mask);
			}
			PdfByteOutputStream os = new PdfByteOutputStream();
			for (i = 0; i < bdata.length; i++) {
				os.write(bdata[i]);
			}
			ByteBuffer bb = ByteBuffer.wrap(os.getBuffer());
			bb = bb.limit(os.size());
			streamBuffer = bb.slice();
		}
		else{
			switch(s.getType()){
			case ColorSpace.TYPE_RGB:
				colorSpace = CS_DEVICE_RGB;
				break;
			case ColorSpace.TYPE_GRAY:
				colorSpace = CS_DEVICE_GRAY;
				break;
			default:
				throw new PdfException(PdfMessages.getString(PdfTextFontInfo.decryptString(""))+s.getName(s.getType())
													+PdfMessages.getString(PdfFileAttachment.unmaskString("")));
			}
			if(m.hasAlpha()){
				bitsPerComp = m.getPixelSize()/(m.getNumColorComponents()+1);
				int decodedSize = width * height;
				byte[] decodedData = new byte[decodedSize];
				// For 4 bytes per pixel this is 3*width*height, the room for the three color bytes
				// of each pixel.
				int remainingSize = bdata[0].length - width*height;
				byte[] imageMask = new byte[remainingSize];
				int dataIndex=0;
				int colorIndex = 0;
				// Trace: bytes 0, 1 and 2 of each group go to imageMask and byte 3 goes to
				// decodedData, so the split falls at the end of each group rather than at its
				// start as in decodeRaster.
				int maskIndex = 1;
				// every fourth byte goes to decodedData, the others to imageMask
				for(i=0; i<bdata[0].length; i++){
					if(maskIndex == 4){
						decodedData[colorIndex++] = bdata[0][i];
						maskIndex = 1;
					}
					else if(dataIndex<remainingSize){
						imageMask[dataIndex++] = bdata[0][i];
						maskIndex++;
					}
					else
						break;
				}
				// The trailing byte of each pixel is handed over as the soft-mask data.
				createSMaskDict(bufferedImage.getWidth(), bufferedImage.getHeight(), decodedData);
				PdfByteOutputStream os = new PdfByteOutputStream();
				os.write(imageMask);
				ByteBuffer bb = ByteBuffer.wrap(os.getBuffer());
				bb = bb.limit(os.size());
				streamBuffer = bb.slice();
			}
			else{
				// For example, 24-bit RGB gives 24/3 = 8 bits per component.
				bitsPerComp = m.getPixelSize()/m.getNumColorComponents();
				PdfByteOutputStream os = new PdfByteOutputStream();
				for (i = 0; i < bdata.length; i++) {
					os.write(bdata[i]);
				}
				ByteBuffer bb = ByteBuffer.wrap(os.getBuffer());
				bb = bb.limit(os.size());
				streamBuffer = bb.slice();
			}
		}
	}
}
