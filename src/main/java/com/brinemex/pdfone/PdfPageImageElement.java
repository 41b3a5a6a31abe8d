package com.brinemex.pdfone;


import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Represents an Image instance on a PDF page.
 */
public class PdfPageImageElement extends PdfPageElement {

    DecodedImage imageSource;
    Color maskColor;

    /**
     * Returns a string representation of the content of this page image element. This includes its
     * size, bits per component and whether it is masked or inline.
     */
    public String toString() {
        StringBuffer strRepr = new StringBuffer();

        strRepr.append("");
        strRepr.append(super.toString());

        strRepr.append("");
        strRepr.append(getImageWidth());
        strRepr.append("");
        strRepr.append(getImageHeight());
        strRepr.append("");
        strRepr.append(getBitsPerComponent());
        strRepr.append("");
        strRepr.append(isMaskedImage());
        strRepr.append("");
        strRepr.append(isInlineImage());
        strRepr.append("");

        return strRepr.toString();
    }

    /**
     * Builds and returns the <code>BufferedImage</code> from the content of this image element.
     */
    public BufferedImage getImage() {
        if (imageSource.imageState.maskColor == null) {
            // Use this element's mask color when the image has none
            if (maskColor != null) {
                imageSource.imageState.maskColor = maskColor;
            }
        }

        return imageSource.constructImage();
    }

    /**
     * Returns the alternate color space type of the color space of this page image element.
     */
    public int getAlternateColorSpaceType() {
        return imageSource.imageState.colorSpace.colorCode;
    }

    /**
     * Returns the original actual image height in pixels.
     */
    public int getImageHeight() {
        return imageSource.imageState.height;
    }

    /**
     * Returns the current mask color for this page image element. Returns null if the image has no
     * mask color set.
     */
    public Color getMaskColor() {
        Color color = imageSource.imageState.maskColor;
        if (color == null) {
            return null;
        }
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
    }

    /**
     * Returns true if this is a masked image.
     */
    public boolean isMaskedImage() {
        return imageSource.imageState.masked;
    }

    PdfPageImageElement(int index, DecodedImage imgSrc, Rectangle2D boundingRect,
            Color pdfMaskColor) {
        this(); // sets elementType
        imageSource = imgSrc;
        this.boundingRect = boundingRect;
        maskColor = pdfMaskColor;
        this.elementIndex = index;
    }

    PdfPageImageElement(int index, DecodedImage imgSrc, Rectangle2D boundingRect) {
        this(); // sets elementType
        imageSource = imgSrc;
        this.boundingRect = boundingRect;
        this.elementIndex = index;
    }

    PdfPageImageElement() {
        elementType = 2;
    }

    /**
     * Returns the original actual image width in pixels.
     */
    public int getImageWidth() {
        return imageSource.imageState.width;
    }

    /**
     * Returns true if this is an inlined image.
     */
    public boolean isInlineImage() {
        return imageSource.imageState.inline;
    }

    /**
     * Returns the number of bits of color information per sample.
     */
    public int getBitsPerComponent() {
        return imageSource.imageState.bitsPerComponent;
    }

    /**
     * Returns the color space type used by this page image element.
     */
    public int getColorSpaceType() {
        return imageSource.imageState.colorSpace.colorSpaceCode;
    }
}
