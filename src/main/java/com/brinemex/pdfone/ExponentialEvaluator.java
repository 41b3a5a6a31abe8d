package com.brinemex.pdfone;

/**
 * An image whose last filter has code 7 or 8 (AbstractPageContentRenderer.getDecompFilterType),
 * decoded like an encoded image file.
 */
class ExponentialEvaluator extends ImageDecoder
{
	ExponentialEvaluator(ImageDecodeParams imageState)
	{
		super(imageState);
	}
}
