package com.brinemex.pdfone;

//------------------------------------------------------------------------------
/**
 * {@code PdfTextRenderingMode} indicates the text rendering mode.
 */
public interface PdfTextRenderingMode {

    /**When a text is rendered, its shape must be filled. */
    int FILL = 0;
    
    /**When a text is rendered, its shape must be stroked. */
    int STROKE = 1;
    
    /** When a text is rendered, its shape must be filled and then stroked. */
    int FILL_N_STROKE = 2;
    
    /** When a text is rendered, it must be neither filled nor stroked. */
    int INVISIBLE = 3;
    
    /**
     * When a text is rendered, its shape must be filled and then added to
     * the path defining the clipping area.
     */
    int FILL_N_ADD_TO_PATH_FOR_CLIPPING = 4;
    
    /**
     * When a text is rendered, the  path shapes must be stroked and then added
     * to the path defining the clipping area.
     */
    int STROKE_N_ADD_TO_PATH_FOR_CLIPPING = 5;
    
    /**
     *  When a text is rendered, its shape must be filled, stroked and then
     *  added to the path defining the clipping area.
     */
    int FILL_N_STROKE_N_ADD_TO_PATH_FOR_CLIPPING = 6;
    
    /**
     *  When a text is rendered, the text must be added to the path defining the
     * clipping area.
     */
    int ADD_TO_PATH_FOR_CLIPPING = 7;

} // PdfTextRenderingMode
