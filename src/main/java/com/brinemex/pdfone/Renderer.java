/*
 * Base type for objects that draw themselves onto a Graphics2D, given the page renderer.
 */
package com.brinemex.pdfone;

import java.awt.Graphics2D;

abstract class Renderer
{
  protected abstract void render(Graphics2D graphics, PageRenderer pageRenderer);
}
