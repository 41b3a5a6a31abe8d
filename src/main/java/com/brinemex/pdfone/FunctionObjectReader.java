package com.brinemex.pdfone;

import java.io.IOException;

/**
 * The decode parameters of a mask image stream (an image's /Mask), read for FunctionSpec.
 */
class FunctionObjectReader extends ImageDecodeParams
{
	FunctionObjectReader(PdfObject maskStream, boolean inline, AbstractPageContentRenderer renderer)
			throws IOException, PdfException
	{
		super(maskStream, inline, renderer);
	}
}
