/*
 * Holds one glyph outline as parallel arrays of coordinates, on-curve flags, contour ends, point
 * indices and offsets, plus a GeneralPath, all filled and read through plain accessors that
 * neither validate nor copy.
 */
package com.brinemex.xtremefontengine;

import java.awt.geom.GeneralPath;

final class GlyphOutline
{
    int contourEnds[];
    /**
     * Set separately from the arrays, and nothing here checks it against their lengths.
     */
    int pointCount;
    boolean onCurve[];
    GeneralPath path;
    float xCoords[];
    float yCoords[];
    int pointIndices[];
    int pointOffsets[];
    boolean[] getOnCurve()
    {
        return onCurve;
    }
    int[] getContourEnds()
    {
        return contourEnds;
    }
    /**
     * Stores the reference itself, so later writes by the caller into the array show through every
     * getter; the other array setters behave the same way.
     */
    void setPointOffsets(int pointOffsets[])
    {
        this.pointOffsets = pointOffsets;
    }
    int[] getPointOffsets()
    {
        return pointOffsets;
    }
    void setPath(GeneralPath path)
    {
        this.path = path;
    }
    int getPointCount()
    {
        return pointCount;
    }
    void setPointCount(int pointCount)
    {
        this.pointCount = pointCount;
    }
    float[] getYCoords()
    {
        return yCoords;
    }
    void setYCoords(float yCoords[])
    {
        this.yCoords = yCoords;
    }
    void setContourEnds(int contourEnds[])
    {
        this.contourEnds = contourEnds;
    }
    void setXCoords(float xCoords[])
    {
        this.xCoords = xCoords;
    }
    void setPointIndices(int pointIndices[])
    {
        this.pointIndices = pointIndices;
    }
    int[] getPointIndices()
    {
        return pointIndices;
    }
    GeneralPath getPath()
    {
        return path;
    }
    float[] getXCoords()
    {
        return xCoords;
    }
    void setOnCurve(boolean onCurve[])
    {
        this.onCurve = onCurve;
    }
}
