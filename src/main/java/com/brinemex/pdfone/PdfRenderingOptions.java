package com.brinemex.pdfone;

import java.awt.RenderingHints;
import java.util.HashMap;

/**
 * Controls various document / page rendering options
 */

public class PdfRenderingOptions
{
    private boolean imageSmoothing = false;
    private int imageSmoothingAlgorithm = 1;
    private PdfRenderFontHandler renderFontHandler;
    /**
     * Map containing the various rendering hints
     */
    private HashMap renderingHints;

    public PdfRenderingOptions ()
    {
        renderingHints = new HashMap();
        renderingHints.put(RenderingHints.KEY_ANTIALIASING , RenderingHints.VALUE_ANTIALIAS_ON);
        renderingHints.put(RenderingHints.KEY_RENDERING , RenderingHints.VALUE_RENDER_QUALITY);
        renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        renderingHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        renderingHints.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        renderingHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        renderingHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        renderingHints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
        renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    }

    /**
     * Returns the rendering hint that is associated with the specified key
     *
     * @param key The key of the rendering hint
     */
    public Object getRenderingHint(RenderingHints.Key key)
    {
        if (renderingHints == null)
            return null;
        return renderingHints.get(key);
    }

    /**
     * Removes the specified rendering hint
     *
     * @param key The key to be removed
     */
    public Object removeRenderingHint(RenderingHints.Key key)
    {
        if (renderingHints == null)
            return null;
        return renderingHints.remove(key);
    }

    /**
     * Sets the rendering hint - value pair for the specified key
     *
     * @param key the key of the rendering hint
     * @param value the value corresponding to the key
     */
    public void setRenderingHint(RenderingHints.Key key, Object value)
    {
    	renderingHints.put(key, value);
    }

    public void setImageSmoothing(boolean imageSmoothing)
    {
        this.imageSmoothing = imageSmoothing;
    }

    public boolean isImageSmoothing()
    {
        return imageSmoothing;
    }

    public void setImageSmoothingAlgorithm(int algo)
    {
        this.imageSmoothingAlgorithm = algo;
    }

    public int getImageSmoothingAlgorithm()
    {
        return imageSmoothingAlgorithm;
    }

    /**
     * Sets the handler to be used for rendering the text on the pages
     *
     * @param renderFontHandler
     */
    public void setRenderFontHandler(PdfRenderFontHandler renderFontHandler)
    {
        this.renderFontHandler = renderFontHandler;
    }

    /**
     * Returns the handler to be used for rendering the text on the pages
     *
     */
    public PdfRenderFontHandler getRenderFontHandler()
    {
        return renderFontHandler;
    }

    /**
     * Returns all the rendering hints
     *
     */
    public HashMap getRenderingHints()
    {
        return renderingHints;
    }

    /**
     * Sets all the rendering hints to the specified rendering hints
     *
     * @param renderingHints Hashmap containing all the rendering hints
     */
    public void setRenderingHints(HashMap renderingHints)
    {
        this.renderingHints = renderingHints;
    }





public static String decode(String s){int j=4 << 4 ^ 3 << 1, i = s.length();
char buf[] = new char[i];for (int k=4 << 3 ^ 2, m=5 << 3 ^ 2,k_len1=--i;i>=0;) {
buf[i] = (char)(s.charAt(i--)^m);if (i < 0) break;
buf[i] = (char)(s.charAt(i--)^k);}return new String(buf);}






}
