/*
 * Caches decoded page resources for reuse: fonts keyed by PdfObject, and images and tiling
 * patterns keyed by indirect reference, each in its own Hashtable. Lookups return null for absent
 * keys, and adding under an existing key replaces the old entry. dispose calls dispose on each
 * cached font mapper and then empties all three tables, while removeImageResources drops only the
 * images.
 */
package com.brinemex.pdfone;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

class ResourceCache
{

    public ResourceCache()
    {
        fonts = new Hashtable();
        images = new Hashtable();
        patterns = new Hashtable();
    }

    boolean containsImage(PdfIndirectReference iRefObj)
    {
        return images.containsKey(iRefObj);
    }

    /**
     * Hashtable rejects null keys and values, so adding a null reference or image throws
     * NullPointerException. The same holds for fonts and patterns.
     */
    public void addImage(PdfIndirectReference iRefObj, BufferedImage image)
    {
        images.put(iRefObj, image);
    }

    public void addPattern(PdfIndirectReference iRefObj, TilingPattern patternCell)
    {
        patterns.put(iRefObj, patternCell);
    }

    /**
     * Holds the fonts table lock while disposing every mapper and clearing, so no other Hashtable
     * operation on fonts interleaves. An IOException from a mapper stops the loop and leaves the
     * table uncleared.
     */
    private void disposeFonts()
        throws IOException
    {
        if(fonts == null || fonts.isEmpty())
            return;
        synchronized(fonts)
        {
            Set keys = fonts.keySet();
            for(Iterator iter = keys.iterator(); iter.hasNext();)
            {
                Object key = iter.next();
                Object font = fonts.get(key);
                if(font instanceof AbstractFontTextMapper)
                    ((AbstractFontTextMapper)font).dispose();
            }

            fonts.clear();
        }
    }

    public void addFont(PdfObject obj, AbstractFontTextMapper fontTextMapper)
    {
        fonts.put(obj, fontTextMapper);
    }

    public BufferedImage getImage(PdfIndirectReference iRefObj)
    {
        return (BufferedImage)images.get(iRefObj);
    }

    private void clearPatterns()
    {
        if(patterns == null || patterns.isEmpty())
        {
            return;
        } else
        {
            patterns.clear();
            return;
        }
    }

    public AbstractFontTextMapper getFont(PdfObject obj)
    {
        return (AbstractFontTextMapper)fonts.get(obj);
    }

    boolean containsPattern(PdfIndirectReference iRefObj)
    {
        return patterns.containsKey(iRefObj);
    }

    private void clearImages()
    {
        if(images == null || images.isEmpty())
        {
            return;
        } else
        {
            images.clear();
            return;
        }
    }

    /**
     * Fonts are handled first, so if their disposal throws, images and patterns stay cached.
     */
    public void dispose()
        throws IOException
    {
        disposeFonts();
        clearImages();
        clearPatterns();
    }

    /**
     * Fonts and patterns stay cached and remain available for reuse.
     */
    protected void removeImageResources()
    {
        clearImages();
    }

    public boolean containsFont(PdfObject obj)
    {
        return fonts.containsKey(obj);
    }

    public TilingPattern getPattern(PdfIndirectReference iRefObj)
    {
        return (TilingPattern)patterns.get(iRefObj);
    }

    private Hashtable fonts;
    private Hashtable images;
    private Hashtable patterns;
}
