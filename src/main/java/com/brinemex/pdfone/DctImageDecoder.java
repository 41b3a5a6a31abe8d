package com.brinemex.pdfone;

/**
 * A DCTDecode (JPEG) inline image.
 */
class DctImageDecoder extends ImageDecoder
{
	DctImageDecoder(ImageDecodeParams imageState)
	{
		super(imageState);
	}
}
