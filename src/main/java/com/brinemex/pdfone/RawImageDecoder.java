package com.brinemex.pdfone;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * An image whose stream holds plain samples once the library's own filters (Flate, LZW,
 * RunLength, ASCIIHex, ASCII85) are applied.
 */
class RawImageDecoder extends DecodedImage
{
	RawImageDecoder(ImageDecodeParams imageState)
	{
		super(imageState);
	}

	BufferedImage decode(byte[] data, Color paint)
	{
		ImageDecodeParams p = imageState;
		BaseColorSpace cs = p.colorSpace;
		int bpc = p.imageMask ? 1 : p.bitsPerComponent;
		int n;
		if (p.imageMask || cs instanceof IndexedColorSpace || cs instanceof PdfSeparationColorSpace)
			n = 1;
		else if (cs != null && cs.function != null && cs.function.xValues != null)
			n = cs.function.xValues.length / 2;
		else if (cs != null && cs.componentCount > 0 && !(cs instanceof DeviceNColorSpace))
			n = cs.componentCount;
		else
			// a color space of unknown size: as many components as a row of the data holds
			n = Math.max(1, data.length / Math.max(1, p.height) * 8 / (p.width * bpc));
		return fromSamples(data, n, bpc, paint);
	}
}
