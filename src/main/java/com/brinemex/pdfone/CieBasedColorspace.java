/*
 * Colour space built from a PDF array: sets colour-space code 17 and passes the array to
 * processCIEbasedColorspace with false; a non-array argument throws ClassCastException.
 */
package com.brinemex.pdfone;

import java.io.IOException;

class CieBasedColorspace extends BaseColorSpace
{
  CieBasedColorspace(Object colorSpace, AbstractPageContentRenderer renderer)
    throws IOException, PdfException
  {
    super(colorSpace, renderer);

    this.colorSpaceCode = 17;

    initCieBasedColorspace((PdfArray)colorSpace);
  }

  private void initCieBasedColorspace(PdfArray colorSpaceArray) throws IOException, PdfException
  {
    processCIEbasedColorspace(colorSpaceArray, false);
  }
}
