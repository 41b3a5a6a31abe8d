package com.brinemex.pdfone;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * An image of the page content (image XObject, inline image or mask), decoded from its stream
 * when it is drawn or asked for. Subclasses decode the data the stream's last filter leaves.
 */
abstract class DecodedImage extends Renderer
{
	/** What the image dictionary says about the image */
	ImageDecodeParams imageState;
	/** The stream data after the filters this library applies, read on first use */
	private byte[] data;

	DecodedImage(ImageDecodeParams imageState)
	{
		this.imageState = imageState;
	}

	/**
	 * Turns the stream data into an image; an image mask is painted with the given color.
	 */
	abstract BufferedImage decode(byte[] data, Color paint) throws IOException;

	/**
	 * Builds the image; an image mask takes the mask color, else the fill color. Returns null when
	 * the data cannot be decoded (the error goes to the renderer's error handler).
	 */
	BufferedImage constructImage()
	{
		return constructImage(imageState.maskColor != null ? imageState.maskColor : imageState.fillColor);
	}

	private BufferedImage constructImage(Color paint)
	{
		try {
			if (data == null)
				data = readData();
			return decode(data, paint);
		} catch (Exception e) {
			imageState.baseDevice.sendRenderError(e);
			return null;
		}
	}

	private byte[] readData() throws IOException, PdfException
	{
		PdfStream stream = imageState.inline ? imageState.stream
				: (PdfStream) imageState.baseDevice.getObject(imageState.indirectRef);
		imageState.baseDevice.decompByFilters(imageState.filters, stream);
		return bytes(stream.getBuffer());
	}

	static byte[] bytes(ByteBuffer buffer)
	{
		byte[] bytes = new byte[buffer.limit()];
		buffer.position(0);
		buffer.get(bytes);
		return bytes;
	}

	/**
	 * Draws the image into the unit square of user space (y is negated, so row 0 lands on top). A
	 * color that a ColorRenderer queued just before paints this image mask.
	 */
	protected void render(Graphics2D g2, PageRenderer pageRenderer)
	{
		Color paint = pageRenderer.currentColor != null ? pageRenderer.currentColor : imageState.fillColor;
		pageRenderer.currentColor = null;
		BufferedImage image = constructImage(paint);
		if (image != null)
			g2.drawImage(image, new AffineTransform(1.0 / image.getWidth(), 0, 0,
					1.0 / image.getHeight(), 0, -1), null);
	}

	/**
	 * Builds an image from samples of n components with bpc bits each (rows padded to whole bytes):
	 * applies the Decode array, converts through the color space, paints image masks and applies
	 * the color key mask, the explicit mask and the soft mask.
	 */
	BufferedImage fromSamples(byte[] data, int n, int bpc, Color paint)
	{
		ImageDecodeParams p = imageState;
		int w = p.width, h = p.height, max = (1 << bpc) - 1, rowBits = (w * n * bpc + 7) / 8 * 8;
		BaseColorSpace cs = p.colorSpace;
		boolean indexed = cs instanceof IndexedColorSpace;
		boolean tint = cs instanceof PdfSeparationColorSpace || cs instanceof DeviceNColorSpace;
		byte[] lookup = indexed ? bytes(cs.iccStream.getBuffer()) : null;
		int[] colorKey = p.maskStream != null ? p.maskStream.indices : null;
		BufferedImage mask = p.maskStream != null && p.maskStream.evaluator != null
				? p.maskStream.evaluator.constructImage() : null;
		ImageStreamData softMask = p.maskImage != null && p.maskImage.data != null ? p.maskImage : null;
		byte[] alphas = softMask != null ? bytes(softMask.data) : null;
		int[] pixels = new int[w * h];
		float[] c = new float[Math.max(n, 4)];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				boolean keyed = colorKey != null && colorKey.length >= 2 * n;
				for (int k = 0; k < n; k++) {
					int s = sample(data, y * rowBits + (x * n + k) * bpc, bpc);
					keyed = keyed && s >= colorKey[2 * k] && s <= colorKey[2 * k + 1];
					double lo = 0, hi = indexed ? max : 1;
					if (p.decodeArray != null && p.decodeArray.length > 2 * k + 1) {
						lo = p.decodeArray[2 * k];
						hi = p.decodeArray[2 * k + 1];
					}
					c[k] = (float) (lo + s * (hi - lo) / max);
				}
				int argb;
				if (p.imageMask) {
					// a decoded 0 marks where the mask paints
					pixels[y * w + x] = c[0] == 0 ? paint.getRGB() : 0;
					continue;
				} else if (indexed) {
					int m = cs.componentCount > 0 ? cs.componentCount : 3;
					int index = Math.max(0, Math.min((int) c[0], cs.pendingCode));
					for (int j = 0; j < m; j++)
						c[j] = index * m + j < lookup.length ? (lookup[index * m + j] & 0xff) / 255f : 0;
					argb = rgb(c, m);
				} else if (tint && cs.function != null) {
					byte[] in = new byte[n];
					for (int k = 0; k < n; k++)
						in[k] = (byte) Math.round(c[k] * 255);
					byte[] out = cs.getAltImageBytes(in);
					for (int j = 0; j < out.length && j < c.length; j++)
						c[j] = (out[j] & 0xff) / 255f;
					argb = rgb(c, out.length);
				} else {
					// a tint without a usable tint transform: 1 is full ink
					if (tint && n == 1)
						c[0] = 1 - c[0];
					argb = rgb(c, n);
				}
				int alpha = keyed ? 0 : 255;
				if (mask != null)
					alpha = alpha * (255 - (mask.getRGB(x * mask.getWidth() / w,
							y * mask.getHeight() / h) & 0xff)) / 255;
				if (alphas != null) {
					int mw = softMask.width, mbpc = softMask.bitsPerComponent;
					int bit = (y * softMask.height / h) * ((mw * mbpc + 7) / 8 * 8) + (x * mw / w) * mbpc;
					alpha = alpha * sample(alphas, bit, mbpc) / ((1 << mbpc) - 1);
				}
				pixels[y * w + x] = argb & 0xffffff | alpha << 24;
			}
		}
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, w, h, pixels, 0, w);
		return image;
	}

	/** The sample of bpc bits (1, 2, 4, 8 or 16) at the given bit offset; 0 past the data. */
	private static int sample(byte[] data, int bit, int bpc)
	{
		int i = bit >> 3;
		if (bpc == 16)
			return i + 1 < data.length ? (data[i] & 0xff) << 8 | data[i + 1] & 0xff : 0;
		return i < data.length ? (data[i] & 0xff) >> (8 - bpc - (bit & 7)) & (1 << bpc) - 1 : 0;
	}

	/** Opaque RGB of a gray (1 component), RGB (3) or CMYK (4) color with values 0..1. */
	private static int rgb(float[] c, int n)
	{
		float r, g, b;
		if (n >= 4) {
			r = (1 - c[0]) * (1 - c[3]);
			g = (1 - c[1]) * (1 - c[3]);
			b = (1 - c[2]) * (1 - c[3]);
		} else if (n == 3) {
			r = c[0];
			g = c[1];
			b = c[2];
		} else
			r = g = b = c[0];
		return 0xff000000 | level(r) << 16 | level(g) << 8 | level(b);
	}

	private static int level(float v)
	{
		return Math.max(0, Math.min(255, Math.round(v * 255)));
	}
}
