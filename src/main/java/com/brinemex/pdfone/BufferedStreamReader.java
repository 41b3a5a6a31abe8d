package com.brinemex.pdfone;

/**
 * An image whose last filter has code 9 (AbstractPageContentRenderer.getDecompFilterType), decoded
 * like an encoded image file.
 */
class BufferedStreamReader extends ImageDecoder
{
	BufferedStreamReader(ImageDecodeParams imageState)
	{
		super(imageState);
	}
}
