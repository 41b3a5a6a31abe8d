package com.brinemex.pdfone;

/**
 * Enumerates the different page modes.
 */
public interface PdfPageMode {

    /**
     * Neither document outline nor thumbnail images visible.
     */
    public static final int USENONE = 0;

    /**
     * Document outline visible.
     */
    public static final int USEOUTLINES = 1;

    /**
     * Thumbnail images visible.
     */
    public static final int USETHUMBS = 2;

    /**
     * Full-screen mode, with no menu bars, window controls or any other window visible.
     */
    public static final int FULLSCREEN = 3;

    /**
     * Optional content group panel visible.
     */
    public static final int USEOC = 4;

    /**
     * Attachments panel visible.
     */
    public static final int USEATTACHMENTS = 5;
}
