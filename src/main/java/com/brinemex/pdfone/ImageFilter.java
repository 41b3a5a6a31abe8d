package com.brinemex.pdfone;

import java.io.IOException;

/**
 * The decode parameters of an image XObject or inline image that the viewer renderer draws.
 */
class ImageFilter extends ImageDecodeParams
{
	ImageFilter(PdfStream imageStream, boolean inline, PdfViewerPageRenderer renderer)
			throws IOException, PdfException
	{
		super(imageStream, inline, renderer);
	}
}
