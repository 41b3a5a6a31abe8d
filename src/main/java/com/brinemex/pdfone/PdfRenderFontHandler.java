package com.brinemex.pdfone;

/**
 * Handler for fonts used while rendering, kept by PdfRenderingOptions.
 */
public interface PdfRenderFontHandler
{
}
