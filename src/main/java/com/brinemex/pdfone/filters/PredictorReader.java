/*
 * Reverses PNG (10 to 14) and TIFF (2) predictor coding one row at a time, over bytes pulled from
 * a PdfLZWDecoder, and hands the restored bytes out through readChar and lookChar. The row buffer
 * begins with bytesPerPixel zero slots, so the left neighbour of the first pixel reads as 0.
 * Between rows it still holds the previous row, which serves as the row above for the up, average
 * and Paeth cases. bufferPos starts at bufferLength, so the first read triggers readNextLine, and
 * each later row is fetched once the position reaches the end.
 */
package com.brinemex.pdfone.filters;


class PredictorReader {
	private static int EOF = -1;
	PdfLZWDecoder decoder;
	/**
	 * Set once the decoder runs out inside a row; after that, readChar and lookChar report EOF.
	 */
	boolean reachedEnd = false;
	/**
	 * The slots below index bytesPerPixel stay 0 and act as the left edge of every row.
	 */
	int[] buffer;
	int bufferLength;
	int bufferPos;
	int predictor;
	int width;
	int colors;
	int bitsPerComponent;
	int bytesPerPixel;
	int samplesPerRow;

	/**
	 * Returns the next byte and advances. When reachedEnd is set, it still advances but returns
	 * EOF.
	 */
	public int readChar() {
		if (this.bufferPos >= this.bufferLength)
			if (readNextLine() == false)
				return EOF;
		if (this.reachedEnd) {
			this.bufferPos++;
			return EOF;
		}
		return this.buffer[this.bufferPos++];
	}
	
	/**
	 * Works like readChar without moving bufferPos, though it may still load a new row.
	 */
	public int lookChar() {
		if (this.bufferPos >= this.bufferLength)
			if (readNextLine() == false)
				return EOF;
		if (this.reachedEnd)
			return EOF;
		return this.buffer[this.bufferPos];
	}
	
	public boolean readNextLine() {
		int i, j, code;
		// The array is sized above both bytesPerPixel and colors, because the window shift writes
		// up to index bytesPerPixel and the TIFF branch writes up to index colors.
		int[] dataBuffer = new int[Math.max(64, Math.max(this.bytesPerPixel, this.colors) + 1)];
		int predictor; // current predictor for a given row
		
		if (this.decoder == null)
			System.out.println("");		
		// In PNG mode each row starts with its own filter-type byte, which picks the algorithm: 0
		// to 4 maps to cases 10 to 14. The configured value of 10 or more only selects PNG mode.
		if (this.predictor >= 10) {
			if ((code = this.decoder.readRawChar()) == EOF)
				return false;
			predictor = code + 10;
		}
		else
			predictor = this.predictor;
		
		// Clears the window so that the above-left byte for the first pixel is 0.
		for (i = 0; i < this.bytesPerPixel + 1; i++)
			dataBuffer[i] = 0;
		for (i = this.bytesPerPixel; i < this.bufferLength; i++) {
			// shift data pixels to the right
			for (j = this.bytesPerPixel; j > 0; j--) {
				dataBuffer[j] = dataBuffer[j - 1];
			}
			dataBuffer[0] = this.buffer[i];
			// The flag is raised at the end of data, and once at least one byte of the row is
			// done, the row stops there.
			if ((code = this.decoder.readRawChar()) == EOF) {
				this.reachedEnd = true;
				if (i > this.bytesPerPixel)
					break;
			}

			switch (predictor) {
			// Unknown values, including predictor 2 and others below 10, store bytes unchanged
			// here; TIFF decoding runs afterwards.
			default:
				this.buffer[i] = code;
				break;
			case 10: // PNG none
				this.buffer[i] = code;
				break;
			case 11: // PNG sub	
				this.buffer[i] = this.buffer[i - this.bytesPerPixel] + code;
				break;
			case 12: // PNG up
				this.buffer[i] = this.buffer[i] + code;
				break;
			case 13: // PNG average
				// Left and above are summed and halved by a shift; for example, left 10, above 21
				// and code 3 give 3 + 15 = 18.
				this.buffer[i] = code + ((this.buffer[i - this.bytesPerPixel] + this.buffer[i]) >> 1);
				break;
			case 14: // PNG Paeth	
			{
				int a = this.buffer[i - this.bytesPerPixel];		// pixel to left
				int b = this.buffer[i];							// pixel above
				int c = dataBuffer[this.bytesPerPixel];			// pixel far left above
				// The nearest of left, above and above-left to a + b - c wins, with ties going to
				// left and then to above. For example, a=10, b=20 and c=15 give pa=5, pb=5, pc=0,
				// so c is chosen.
				int v = a + b - c;
				int pa = v - a; if (pa < 0) pa = -pa;
				int pb = v - b; if (pb < 0) pb = -pb;
				int pc = v - c; if (pc < 0) pc = -pc;
				if (pa <= pb && pa <= pc)
					this.buffer[i] = a + code;
				else if (pb <= pc)
					this.buffer[i] = b + code;
				else
					this.buffer[i] = c + code;
				break;
			}
			}
			this.buffer[i] &= 0xff; // sums wrap to a byte
		}
		
		// Special processing for TIFF horizontal predictor
		if (this.predictor == 2) {
			if (this.bitsPerComponent == 1) {
				// Seeded with the byte before the row, which is 0, so the first pixel has a zero
				// predecessor.
				long bitMask = this.buffer[this.bytesPerPixel - 1];
				for (i = this.bytesPerPixel; i < this.bufferLength; i++) {
					// each bit is the difference to the bit of the same colour one pixel before
					for (j = 7; j >= 0; j--)
						bitMask = (bitMask << 1) | ((this.buffer[i] >> j ^ bitMask >> (this.colors - 1)) & 1);
					this.buffer[i] = (int) (bitMask & 0xff);
				}
			}
			else if (this.bitsPerComponent == 8) {
				// Adds the same component of the previous pixel, which lies colors bytes back,
				// since at 8 bits each sample is one byte.
				for (i = this.bytesPerPixel; i < this.bufferLength; i++)
					this.buffer[i] = this.buffer[i] + this.buffer[i - this.colors];
			}
			else {	// bit depths other than 1 and 8
				for (i = 0; i < this.colors + 1; i++) {
					dataBuffer[i] = 0;
				}
				// At other depths, each sample is unpacked from buf and added to the running sum
				// for its component in dataBuffer, masked to the depth. The result is repacked
				// through buf2 in place. Writing never overtakes reading because each sample keeps
				// its bit width. For example, with 4-bit gray, deltas 1, 2, 3 become 1, 3, 6.
				long mask = (1 << this.bitsPerComponent) - 1;
				long buf, buf2;
				buf = buf2 = 0;
				int inIdx, outIdx, bitsLeft, bitsAvailable;
				inIdx = this.bytesPerPixel;
				outIdx = this.bytesPerPixel;
				bitsLeft = bitsAvailable = 0;
				for (i = 0; i < this.width; i++) {
					for (j = 0; j < this.colors; j++) {
						while (bitsAvailable < this.bitsPerComponent) {
							buf = (buf << 8) | (this.buffer[inIdx++] & 0xff);
							bitsAvailable += 8;
						}
						dataBuffer[j] = (int)((dataBuffer[j] + (buf >> (bitsAvailable - this.bitsPerComponent))) & mask);
						bitsAvailable -= this.bitsPerComponent;
						buf2 = (buf2 << this.bitsPerComponent) | dataBuffer[j];
						bitsLeft += this.bitsPerComponent;
						while (bitsLeft >= 8) {
							this.buffer[outIdx++] = (int)(buf2 >> (bitsLeft - 8));
							bitsLeft -= 8;
						}
					}
				}
				// A partial last byte takes its high bits from the restored samples and its low
				// bits from the leftover input bits in buf.
				if (bitsLeft > 0) {
					this.buffer[outIdx] = (int)((buf2 << (8 - bitsLeft)) + (buf & ((1 << (8 - bitsLeft)) - 1)));
				}
			}
		}

		// Reading resumes after the zero slots, at the first data byte.
		this.bufferPos = this.bytesPerPixel;
		return true;
	}
	
	public PredictorReader(PdfLZWDecoder dec, int predictor, int colors,
			int width, int bitsPerComponent) {
		this.decoder = dec;
		this.predictor = predictor;
		this.width = width;
		this.colors = colors;
		this.bitsPerComponent = bitsPerComponent;
		if (width <= 0 || colors <= 0 || bitsPerComponent <= 0)
			System.out.println("");
		// Sizes are computed in long so that large values of colors, width or depth do not wrap.
		// bytesPerPixel rounds up: 3 colors at 8 bits give 3, and 1 color at 1 bit gives 1.
		long rowSamples = (long) colors * width;
		long pixelBytes = ((long) colors * bitsPerComponent + 7) >> 3;
		long rowLength = -1;
		if (rowSamples <= Integer.MAX_VALUE && rowSamples >= Integer.MIN_VALUE
				&& pixelBytes <= Integer.MAX_VALUE && pixelBytes >= Integer.MIN_VALUE)
			rowLength = pixelBytes + ((rowSamples * bitsPerComponent + 7) >> 3);
		this.samplesPerRow = (int) rowSamples;
		this.bytesPerPixel = (int) pixelBytes;
		this.bufferLength = (rowLength > Integer.MAX_VALUE) ? -1 : (int) rowLength;
		if (this.bufferLength <= 0) {
			System.out.println("");
		}
		else
			try {
				this.buffer = new int[this.bufferLength];
			}
			catch(OutOfMemoryError oome) {
				oome.printStackTrace();
			}
		// Starting at the end forces the first readChar or lookChar to call readNextLine.
		this.bufferPos = this.bufferLength;
	}
}
