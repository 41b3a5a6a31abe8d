/*
 * Builds a PDF font stream (its dictionary holds Length1) from a TrueType file, either copying a
 * fixed list of tables unchanged or rebuilding the font with only the requested glyphs. create is
 * the only entry point, and build runs the steps in a fixed order that share state through fields.
 * collectGlyphIds adds composite components to the glyph set. readGlyphData packs the chosen
 * outlines and computes new offsets, writeLocaTable encodes those offsets, and
 * writeFontWithSubsetGlyphs writes the header, directory and table bodies. All output goes into
 * one byte stream, and build closes the font file whether or not it throws.
 */
package com.brinemex.pdfone.readers;

import com.brinemex.pdfone.PdfByteOutputStream;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfFileAttachment;
import com.brinemex.pdfone.PdfInteger;
import com.brinemex.pdfone.PdfLong;
import com.brinemex.pdfone.PdfMessages;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfNull;
import com.brinemex.pdfone.PdfPageTextCache;
import com.brinemex.pdfone.PdfStream;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;

final class TrueTypeSubsetter {

	/**
	 * Byte length of the source loca table; it is also written as the length of the rebuilt loca
	 * in the directory and sets its padding.
	 */
	private int locaLength;
	/**
	 * The caller's map, keyed by PdfInteger glyph id; it is changed in place as the dummy glyph
	 * and composite components are added.
	 */
	private Hashtable glyphIds;
	private RandomAccessFile fontFile;
	private boolean shortLocFormat;
	private byte[] glyfData;
	/**
	 * New offset of every glyph in the packed glyph data, one per glyphOffsets entry; a glyph left
	 * out gets the same offset as the next one, so its length is zero.
	 */
	private int[] newLocaOffsets;
	/**
	 * Unpadded byte count of the packed glyph data; glyfData itself is rounded up to a multiple of
	 * 4.
	 */
	private int glyfLength;
	/**
	 * Ordered copy of the map keys, grown in step with glyphIds.
	 */
	private ArrayList glyphIdList;
	private PdfByteOutputStream output;
	private PdfByteOutputStream locaBuffer;
	/**
	 * Source glyph offsets relative to the glyph table, with one trailing entry so glyph i spans
	 * glyphOffsets[i] to glyphOffsets[i + 1].
	 */
	private int[] glyphOffsets;
	private boolean fullSubset;
	/**
	 * Maps a table name to long[] {offset, length, checksum}.
	 */
	private Hashtable tableDirectory;
	private String[] tableNames;

	private static final int BUFFER_LIMIT = 128;
	private static final int MAX_CHUNK = 8;
	private static final int BUFFER_CHUNK = 32;
	private static final int INITIAL_CAPACITY = 64;

	/**
	 * File offset of the glyph table; it is added to each glyphOffsets value before seeking.
	 */
	private long glyfOffset;

	private static final int FLAG_SET = 1;

	/**
	 * floor(log2(n)) for n from 1 to 20 (0 maps to 0), indexed by table count; a count above 20
	 * would index past the end.
	 */
	static final int[] entrySelectorTable = { 0, 0, 1, 1, 2, 2, 2, 2, 3, 3,
			3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4 };

	/**
	 * Constructing the subsetter opens the font file, and build's finally block closes it;
	 * createSfnt selects glyph subsetting, otherwise listed tables are copied whole.
	 */
	static PdfStream create (String fontFile, Hashtable glyphIds,
			Hashtable tableDirectory,
			int[] glyphOffsets, boolean shortLocFormat,
			boolean createSfnt, boolean fullSubset) throws IOException,
			PdfException {
		TrueTypeSubsetter subsetter = new TrueTypeSubsetter (fontFile,
				glyphIds,
				tableDirectory, glyphOffsets,
				shortLocFormat,	fullSubset);

		return subsetter.build (createSfnt);
	}

	private TrueTypeSubsetter (String file, Hashtable glyphIds,
			Hashtable tableDirectory, int[] glyphOffsets, boolean shortLocFormat,
			boolean fullSubset) throws IOException {
		this.glyphIds = glyphIds;
		this.tableDirectory = tableDirectory;
		this.glyphOffsets = glyphOffsets;
		this.shortLocFormat = shortLocFormat;
		this.fullSubset = fullSubset;
		glyphIdList = new ArrayList (glyphIds.keySet ());
		// The access mode comes from unmaskString; the file stays open until build finishes.
		fontFile = new RandomAccessFile (file, PdfFileAttachment.unmaskString(""));
	    output=new PdfByteOutputStream();
	}

	private void selectTableNames () {
		tableNames = fullSubset ? TtfReader.fullSubsetTableNames : TtfReader.subsetTableNames;
	}

	private void readLocaLength () throws IOException, PdfException {
		long[] dirEntry = (long[]) tableDirectory.get ("loca");

		if (dirEntry == null)
			throw new PdfException (PdfMessages.getString (PdfFileAttachment.unmaskString("")));

		locaLength = (int)(dirEntry[ 1]);
	}

	private void writeFontWithSubsetGlyphs () throws IOException {
		long[] info = null;
		int ptr = 0;
		int tableCount = 0;
		String tableName;
		boolean isLoca;

		// Counts the listed tables found in the directory, skipping the two whose data is rebuilt
		// here; those two are added back as a fixed 2.
		for (int i = 0; i < tableNames.length; i++) {
			tableName= tableNames [i];
			isLoca = tableName.equals ("loca"); 
			if (!tableName.equals ("") && !isLoca) {
				long[] ptrSize = (long[]) tableDirectory.get (tableName);
				if (ptrSize != null) 
					tableCount++;
			}
		}
		tableCount += 2; /* glyf and loca tables */

		// Table data starts after the 12-byte header and 16 bytes per directory entry; with 9
		// tables the first body begins at 156.
		ptr = 16 * tableCount + 12;

		output.writeInt (0x00010000);
		output.writeShort (tableCount);

		final int entrySelector = entrySelectorTable[tableCount];

		// searchRange, entrySelector and rangeShift: for 9 tables entrySelector is 3, giving 128,
		// 3 and (9 - 8) * 16 = 16.
		output.writeShort ((1 << entrySelector) * 16);
		output.writeShort (entrySelector);
		output.writeShort ((tableCount - (1 << entrySelector)) * 16);

		for (int i = 0; i < tableNames.length; i++) {
			tableName = tableNames[i];
			info = (long[]) tableDirectory.get (tableName);

			if (info != null) {

				output.writeString (tableName, 0);

				int len = 0;

				// The two rebuilt tables get checksums computed from their new bytes and lengths
				// from glyfLength and locaLength; every other table reuses its directory checksum
				// and length.
				if (tableName.equals ("")) {
					output.writeInt (tableChecksum (glyfData));
					len = glyfLength;
				} else if (tableName.equals ("loca")) {
					output.writeInt (tableChecksum (locaBuffer.getBuffer()));
					len = locaLength;
				} else {
					output.writeInt ((int)(info [2]));
					len = (int)(info [1]);
				}

				output.writeInt (ptr);
				output.writeInt (len);
				// The offset advances by the length rounded up to 4 (13 becomes 16), matching the
				// zero padding written with the bodies.
				len = (len + 3) & ~3;
				ptr += len;				
			}
		}

		// Bodies are written in directory order so that the offsets computed above line up;
		// glyfData and locaBuffer already carry their padding.
		for (int i = 0; i < tableNames.length; i++) {
			tableName = tableNames[i];
			info = (long[]) tableDirectory.get (tableName);
			if (info != null) {

				if (tableName.equals("")) {
					output.write (glyfData, 0, glyfData.length);
				} else if (tableName.equals("loca")) {
					output.write (locaBuffer.getBuffer (), 0, locaBuffer.size ());
				} else {
					byte[] buff = readTable (info);
					int len = buff.length;

					int paddingBytes = ((len + 3) & ~3) - len;

					output.write (buff);

					for (int j = 0; j < paddingBytes; j++) {
						output.write (0);
					}
				}
			}
		}
	}

	private PdfStream build (boolean createSfnt) throws IOException,
	PdfException {
		selectTableNames ();
		try {
			// Order matters: locaLength and glyfOffset must be set and the glyph set completed
			// before packing, the packed offsets feed the loca encoding, and both rebuilt tables
			// must exist before the font is written.
			if (createSfnt) {
				locaBuffer = new PdfByteOutputStream();
				readLocaLength ();
				collectGlyphIds ();
				readGlyphData ();
				writeLocaTable ();
				writeFontWithSubsetGlyphs ();
			} else
				writeSubsetTables ();

			HashMap streamDict = new HashMap ();
			streamDict.put (new PdfName("Length1"), new PdfLong(output.size()));

			// The view is limited to size() so only written bytes are exposed, and slice makes
			// position 0 the first byte.
			ByteBuffer buf = ByteBuffer.wrap(output.getBuffer()).limit(output.size());
			buf = buf.slice();
	        return new PdfStream(new PdfDict(streamDict), buf);

		} finally {
			fontFile.close ();
		}
	}

	private void writeSubsetTables () throws IOException {
		int tableCount = 0;
		long[] info = null;
		String tableName = null;
		int ptr = 0;

		// Same layout as the subset path, but every listed table present is counted and copied
		// byte for byte.
		for (int i = 0; i < tableNames.length; i++) {
			tableName= tableNames [i];
			long[] ptrSize = (long[]) tableDirectory.get (tableName);
			if (ptrSize != null) 
				tableCount++;
		}

		ptr = 16 * tableCount + 12;

		output.writeInt (0x00010000);
		output.writeShort (tableCount);

		final int entrySelector = entrySelectorTable[tableCount];

		output.writeShort ((1 << entrySelector) * 16);
		output.writeShort (entrySelector);
		output.writeShort ((tableCount - (1 << entrySelector)) * 16);
		for (int i = 0; i < tableNames.length; i++) {
			tableName = tableNames[i];
			info = (long[]) tableDirectory.get (tableName);
			if (info != null) {
				output.writeString (tableName, 0);			
				output.writeInt ((int)(info [2]));

				int len = (int)(info [1]);

				output.writeInt (ptr);
				output.writeInt (len);
				len = (len + 3) & ~3;
				ptr += len;	
			}
		}

		for (int i = 0; i < tableNames.length; i++) {
			tableName = tableNames[i];
			info = (long[]) tableDirectory.get (tableName);
			if (info != null) {
				byte[] buff = readTable (info);
				int len = buff.length;

				int paddingBytes = ((len + 3) & ~3) - len;

				output.write (buff);

				for (int j = 0; j < paddingBytes; j++) {
					output.write (0);
				}
			}
		}
	}

	private void collectGlyphIds () throws IOException, PdfException {
		long[] dirEntry = (long[]) tableDirectory.get ("");

		if (dirEntry == null)
			throw new PdfException (PdfMessages.getString (PdfPageTextCache.decodeString("")));

		// always include the dummy glyph
		if (!glyphIds.containsKey (PdfInteger.DUMMY)) {
			glyphIds.put (PdfInteger.DUMMY, PdfNull.DUMMY);
			glyphIdList.add (PdfInteger.DUMMY);
		}

		glyfOffset = dirEntry[0];

		// An index loop over a growing list: readCompositeGlyph appends components, and each one
		// is visited in turn, so components of components are collected; containsKey stops
		// repeats.
		for (int i = 0; i < glyphIdList.size (); i++) {
			readCompositeGlyph (((PdfInteger)(glyphIdList.get (i))).getInt ());
		}
	}

	private byte[] readTable (long[] info) throws IOException {
		long offset = info [0];
		long len = info [1];

		// Rejects negative values, lengths too big for an array, and ranges running past the file
		// end; comparing with length minus offset avoids adding offset and len.
		if (offset < 0 || len < 0 || len > Integer.MAX_VALUE
				|| len > fontFile.length () - offset)
			throw new IOException ("Font table exceeds file size");

		byte[] buff = new byte[(int) len];
		fontFile.seek (offset);
		fontFile.readFully (buff, 0, buff.length);
		return buff;
	}

	private boolean isValidGlyphId (int glyphId) {
		// glyphOffsets has one more entry than there are glyphs, so ids from 0 to length - 2 are
		// valid; callers skip any other id.
		return glyphId >= 0 && glyphId < glyphOffsets.length - 1;
	}

	protected void readCompositeGlyph (int glyphId) 
	throws IOException {
		if (!isValidGlyphId (glyphId))
			return;

		int glyphOffset = glyphOffsets [glyphId];

		if (glyphOffset == glyphOffsets[glyphId + 1]) 
			return; /* glyph is empty */

		fontFile.seek (glyfOffset + glyphOffset);

		// A negative contour count marks a composite; the four bounding-box shorts are skipped
		// before the component records.
		if (fontFile.readShort () < 0) {
			/* composite so collect referenced glyphs */

			fontFile.skipBytes (8);

			while (true) {
				int flags = fontFile.readUnsignedShort ();
				int componentId = fontFile.readUnsignedShort ();
				PdfInteger newGlyphId = new PdfInteger (componentId);

				if (isValidGlyphId (componentId) && !glyphIds.containsKey (newGlyphId)) {
					glyphIds.put (newGlyphId, PdfNull.DUMMY);
					glyphIdList.add (newGlyphId);
				}

				// Bit 0x0020 means another component follows; after the last one nothing more is
				// read.
				if ((flags & 0x0020) == 0)
					break;

				// Arguments take 4 bytes with bit 0x0001, else 2; flags 0x00A1 give 4 + 8 = 12
				// bytes to skip.
				int readLen = ((flags & 0x0001) != 0) ? 4 : 2;

				if ((flags & 0x0008) != 0)
					readLen += 2; /* WE_HAVE_A_SCALE */
				else if ((flags & 0x0040) != 0)
					readLen += 4; /* X_AND_Y_SCALE */
				if ((flags & 0x0080) != 0)
					readLen += 8; /* TWO_BY_TWO */

				fontFile.skipBytes (readLen);
			}
		}
	}

	private void readGlyphData () throws IOException {
		int[] usedGlyphIds = new int[glyphIdList.size ()];
		newLocaOffsets = new int[glyphOffsets.length];

		int usedCount = 0;

		// Invalid ids are dropped and the rest are sorted, so one pass over all glyph indexes can
		// merge them in with j.
		for (int i = 0; i < usedGlyphIds.length; i++) {
			int glyphId = ((PdfInteger)(glyphIdList.get (i))).getInt ();
			if (isValidGlyphId (glyphId))
				usedGlyphIds[usedCount++] = glyphId;
		}

		Arrays.sort (usedGlyphIds, 0, usedCount);

		int actualBytes = 0;

		for (int i = 0; i < usedCount; i++) {
			int glyphId = usedGlyphIds[i];
			int len = glyphOffsets [glyphId + 1] - glyphOffsets [glyphId];
			if (len > 0)
				actualBytes += len;
		}

		glyfLength = actualBytes;

		/* each table must be aligned on a long-word boundary */
		actualBytes = (actualBytes + 3) & ~3;

		glyfData = new byte[actualBytes];

		int totalBytes = 0;

		// Every index gets the running total; with used ids 0 and 3 of lengths 10 and 20, entries
		// become 0, 10, 10, 10, 30 and so on, and the last entry marks the end.
		for (int i = 0, j = 0; i < newLocaOffsets.length; i++) {
			newLocaOffsets [i] = totalBytes;

			if (j < usedCount && usedGlyphIds[j] == i) {
				newLocaOffsets [i] = totalBytes;

				j++;

				int glyphPtr = glyphOffsets [i];

				int len = glyphOffsets [i + 1] - glyphOffsets [i];

				if (len > 0) {
					fontFile.seek (glyfOffset + glyphPtr);
					fontFile.readFully (glyfData, totalBytes, len);
					totalBytes += len;
				}
			}
		}
	}

	private void writeLocaTable () {
		if (shortLocFormat) {
			// The short format stores offset / 2, so 30 is written as 15; the long format writes
			// offsets as they are.
			for (int i = 0, size = newLocaOffsets.length; i < size; i++) {
				locaBuffer.writeShort ((newLocaOffsets [i]) / 2);
			}
		} else {
			for (int i = 0, size = newLocaOffsets.length; i < size; i++) {
				locaBuffer.writeInt ((newLocaOffsets [i]));
			}
		}

		/* each table must be aligned on a long-word boundary */
		int len = locaLength;
		int alignedLen = (len + 3) & ~3;
		int paddingBytes = alignedLen - len;

		for (int j = 0; j < paddingBytes; j++) {
			locaBuffer.write (0);
		}
	}

	/**
	 * Sums bytes column by column over whole 4-byte words and combines them with shifts, which
	 * equals summing big-endian 32-bit words with int wraparound; trailing partial bytes are
	 * ignored, e.g. 00 00 01 02 gives 0x0102.
	 */
	private int tableChecksum (byte[] buff) {
		int b3 = 0;
		int b2 = 0;
		int b1 = 0;
		int b0 = 0;
		int p = 0;
		int n = 0;
		int words = buff.length / 4;

		while (n < words) {
			b3 += buff[p++] & 0x00ff;
			b2 += buff[p++] & 0x00ff;
			b1 += buff[p++] & 0x00ff;
			b0 += buff[p++] & 0x00ff;
			n++;
		}

		return b0 + (b1 << 8) + (b2 << 16) + (b3 << 24);
	}
}
