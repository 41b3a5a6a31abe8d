/*
 * Copies two stored floats into the given PageRenderer when render is called: brushValue goes to
 * strokeScale and opacity to scale. The Graphics2D argument is not used.
 */
package com.brinemex.pdfone;

import java.awt.Graphics2D;

class GraphicsStateApplier extends Renderer
  {
    private float opacity;
    private float brushValue;
    /**
     * The value -1 matches no case in render, so an applier built with the one-argument
     * constructor changes nothing.
     */
    int mode = -1;
    static final int MODE_NONE = 0;
    static final int MODE_SET = 1;
    static final int MODE_APPLY = 2;

    public GraphicsStateApplier(int inMode)
      {
      }

    public GraphicsStateApplier(int inMode, float brushVal, float opacityVal)
      {
        mode=inMode;
        brushValue=brushVal;
        opacity=opacityVal;
      }

    public void render(Graphics2D g, PageRenderer pageRenderer)
      {
        // Every recognized mode performs the same two assignments.
        switch (mode)
          {
            case MODE_NONE:
              pageRenderer.strokeScale = brushValue;
              pageRenderer.scale = opacity;
              break;
            case MODE_SET:
              pageRenderer.strokeScale = brushValue;
              pageRenderer.scale = opacity;
              break;
            case MODE_APPLY:
              pageRenderer.strokeScale = brushValue;
              pageRenderer.scale = opacity;
              break;
          }
      }
  }
