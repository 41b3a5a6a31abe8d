/*
 * Sets the page renderer's current colour to the fixed colour given at construction when rendered,
 * and draws nothing on the Graphics2D.
 */
package com.brinemex.pdfone;

import java.awt.Color;
import java.awt.Graphics2D;

class ColorRenderer extends Renderer
{

    public ColorRenderer(Color color)
    {
        this.color = color;
    }

    @Override
    public void render(Graphics2D g2, PageRenderer viewerPageRenderer)
    {
        viewerPageRenderer.currentColor = color;
    }

    private Color color;
}
