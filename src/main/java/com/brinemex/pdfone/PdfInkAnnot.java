package com.brinemex.pdfone;


import java.awt.Color;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An ink annotation displays a freehand "scribble" composed of one or more disjoint paths.
 * When opened, it displays a pop-up window containing the text of the associated note.
 * </p>
 */
public class PdfInkAnnot extends PdfMarkupAnnot
{
	// MEMBERS
    float transparency = 1.0f;
	private double vertices2[][];

	// Constructors...


	/**
	 * Constructs an empty <code>PdfInkAnnot</code> object, that can be customized before
	 * adding to the page.
	 */
	public PdfInkAnnot()
	{
		super();
		typeFlag = 4;
        annotRect = new PdfRect (0.0, 0.0, 0.0, 0.0);	// dummy rectangle
	}

	/**
	 * Makes a copy of the current <code>PdfAnnot</code>
	 */
	public Object clone()
	{
        PdfInkAnnot annot = (PdfInkAnnot) super.clone();
        if(vertices2 != null)
        {
            annot.vertices2 = new double[vertices2.length][];
            for(int i = 0 ; i < vertices2.length ; i++)
            {
                annot.vertices2[i] = new double[vertices2[i].length];
                for(int j = 0 ; j < vertices2[i].length ; j++)
                {
                    annot.vertices2[i][j] = vertices2[i][j];
                }
            }
        }
		return annot;
	}


	/**
	 * Constructs a <code>PdfInkAnnot</code> object with the specified rectangle and properties.
	 * @param	r			location of the annotation
	 * @param	subject		subject of the annotation
	 * @param	contents	text of the annotation
	 * @param	title		title of the annotation
	 */
	public PdfInkAnnot(PdfRect r, String subject, String contents, String title) throws IOException, PdfException
	{
		super(r, subject, contents, title);
		typeFlag = 4;
	}
	/**
	 * Same as {@link com.brinemex.pdfone.PdfInkAnnot#PdfInkAnnot(PdfRect, String, String, String) PdfInkAnnot(PdfRect, String, String, String)}
	 * with the addition of color entry.
	 */
	public PdfInkAnnot(PdfRect r, String subject, String contents, String title, Color c) throws IOException,
		PdfException
	{
		super(r, subject, contents, title, c);
		typeFlag = 4;
	}
	/**
	 * Same as {@link com.brinemex.pdfone.PdfInkAnnot#PdfInkAnnot(PdfRect, String, String, String) PdfInkAnnot(PdfRect, String, String, String)}
	 * with the addition of flags.
	 */
	public PdfInkAnnot(PdfRect r, String subject, String contents, String title, int flags) throws IOException,
		PdfException
	{
		super(r, subject, contents, title, flags);
		typeFlag = 4;
	}
	/**
	 * Same as {@link com.brinemex.pdfone.PdfInkAnnot#PdfInkAnnot(PdfRect, String, String, String, int) PdfInkAnnot(PdfRect, String, String, String, int)}
	 * with the addition of color entry.
	 */
	public PdfInkAnnot(PdfRect r, String subject, String contents, String title, int flags, Color c) throws IOException,
		PdfException
	{
		super(r, subject, contents, title, flags, c);
		typeFlag = 4;
	}
	/**
	 * Same as {@link com.brinemex.pdfone.PdfInkAnnot#PdfInkAnnot(PdfRect, String, String, String, int, Color) PdfInkAnnot(PdfRect, String, String, String, int, Color)}
	 * with the addition of the vertices, which are stored as given.
	 */
	public PdfInkAnnot(PdfRect r, String subject, String contents, String title, int flags, Color c,
		double[][] vertices) throws IOException, PdfException
	{
		super(r, subject, contents, title, flags, c);
		vertices2 = vertices;
		typeFlag = 4;
	}
	/**
	 * Constructs a <code>PdfInkAnnot</code> object with the specified rectangle and flags.
	 */
	public PdfInkAnnot(PdfRect r, int flags) throws IOException, PdfException
	{
		super(r, flags);
		typeFlag = 4;
	}
	/**
	 * Constructs a <code>PdfInkAnnot</code> object with the specified rectangle, flags and color.
	 */
	public PdfInkAnnot(PdfRect r, int flags, Color c) throws IOException, PdfException
	{
		super(r, flags, c);
		typeFlag = 4;
	}
	/**
	 * Constructs a <code>PdfInkAnnot</code> object with the specified rectangle and color.
	 */
	public PdfInkAnnot(PdfRect r, Color c) throws IOException, PdfException
	{
		super(r, c);
		typeFlag = 4;
	}


	/**
	 * Constructs a <code>PdfInkAnnot</code> object with the specified single stroke.
	 * @param	vertices	array of vertices
	 * @param	flags		annotation's flags (a typical value is PdfFlags.PRINT)
     * @see com.brinemex.pdfone.PdfFlags
	 */
	public PdfInkAnnot(double[] vertices, int flags) throws IOException, PdfException
	{
		super(new PdfRect(0.0, 0.0, 0.0, 0.0), flags);
		setVertices(vertices);
		typeFlag = 4;
	}
	/**
	 * Same as {@link com.brinemex.pdfone.PdfInkAnnot#PdfInkAnnot(double[], int) PdfInkAnnot(double[], int)}
	 * with the addition of color entry.
	 */
	public PdfInkAnnot(double[] vertices, int flags, Color c) throws IOException, PdfException
	{
		super(new PdfRect(0.0, 0.0, 0.0, 0.0), flags, c);
		setVertices(vertices);
		typeFlag = 4;
	}
	/**
	 * Constructs a <code>PdfInkAnnot</code> object with the specified single stroke and color.
	 */
	public PdfInkAnnot(double[] vertices, Color c) throws IOException, PdfException
	{
		super(new PdfRect(0.0, 0.0, 0.0, 0.0), c);
		setVertices(vertices);
		typeFlag = 4;
	}
	/**
	 * Constructs a <code>PdfInkAnnot</code> object with the specified single stroke
	 * and the entries for the PdfMarkupAnnot and PdfAnnot objects.
	 */
	public PdfInkAnnot(double[] vertices, String subject, String contents, String title)
	throws IOException, PdfException
	{
		super(new PdfRect(0.0, 0.0, 0.0, 0.0), subject, contents, title);
		setVertices(vertices);
		typeFlag = 4;
	}
	/**
	 * Same as {@link com.brinemex.pdfone.PdfInkAnnot#PdfInkAnnot(double[], String, String, String) PdfInkAnnot(double[], String, String, String)}
	 * with the addition of color entry.
	 */
	public PdfInkAnnot(double[] vertices, String subject, String contents, String title, Color c)
	throws IOException, PdfException
	{
		super(new PdfRect(0.0, 0.0, 0.0, 0.0), subject, contents, title, c);
		setVertices(vertices);
		typeFlag = 4;
	}
	/**
	 * Same as {@link com.brinemex.pdfone.PdfInkAnnot#PdfInkAnnot(double[], String, String, String) PdfInkAnnot(double[], String, String, String)}
	 * with the addition of flags.
	 */
	public PdfInkAnnot(double[] vertices, String subject, String contents, String title, int flags)
	throws IOException, PdfException
	{
		super(new PdfRect(0.0, 0.0, 0.0, 0.0), subject, contents, title, flags);
		setVertices(vertices);
		typeFlag = 4;
	}
	/**
	 * Same as {@link com.brinemex.pdfone.PdfInkAnnot#PdfInkAnnot(double[], String, String, String, int) PdfInkAnnot(double[], String, String, String, int)}
	 * with the addition of color entry.
	 */
	public PdfInkAnnot(double[] vertices, String subject, String contents, String title, int flags, Color c)
		throws IOException, PdfException
	{
		super(new PdfRect(0.0, 0.0, 0.0, 0.0), subject, contents, title, flags, c);
		setVertices(vertices);
		typeFlag = 4;
	}


	/**
	 * <p>Constructs a <code>PdfInkAnnot</code> object with the specified strokes.
	 *<blockquote><pre>
	 * PdfInkAnnot annot = new PdfInkAnnot(
                                new double [][]{{100, 100 ,70, 50, 50, 70, 70, 100, 100,100}, {160,220,250,290,320,320,350,350,300,240}},
                                PdfFlags.PRINT);
		doc.pages.element(1).addAnnot(annot);
	 *</pre></blockquote>
	 * </p>
	 * @param	vertices	array of vertices
	 * @param	flags		annotation's flags (a typical value is PdfFlags.PRINT)
     * @see com.brinemex.pdfone.PdfFlags
	 */
	public PdfInkAnnot(double[][] vertices, int flags) throws IOException, PdfException
	{
		super(new PdfRect(0.0, 0.0, 0.0, 0.0), flags);
		setVertices(vertices);
		typeFlag = 4;
	}
	/**
	 * Same as {@link com.brinemex.pdfone.PdfInkAnnot#PdfInkAnnot(double[][], int) PdfInkAnnot(double[][], int)}
	 * with the addition of entries for the PdfMarkupAnnot and PdfAnnot objects.
	 */
	public PdfInkAnnot(double[][] vertices, String subject, String contents, String title, int flags)
	throws IOException, PdfException
	{
		super(new PdfRect(0.0, 0.0, 0.0, 0.0), subject, contents, title, flags);
		setVertices(vertices);
		typeFlag = 4;
	}
	/**
	 * Same as {@link com.brinemex.pdfone.PdfInkAnnot#PdfInkAnnot(double[][], String, String, String, int) PdfInkAnnot(double[][], String, String, String, int)}
	 * with the addition of color entry.
	 */
	public PdfInkAnnot(double[][] vertices, String subject, String contents, String title, int flags, Color c)
		throws IOException, PdfException
	{
		super(new PdfRect(0.0, 0.0, 0.0, 0.0), subject, contents, title, flags, c);
		setVertices(vertices);
		typeFlag = 4;
	}



	/**
	 * Gets an array of arrays (Strokes) comprising the vertices of the annotation.
	 * A sequence of double denoted by array of size 1, represents a single stroke object.
	 */
	public synchronized double[][] getVertices()
	{
		return vertices2;
	}
	/**
	 * Sets the array of arrays (Strokes) comprising the vertices of the annotation.
	 * A sequence of double denoted by array of size 1, represents a single stroke object.
	 *<p>For additional details on the param, refer to the discussion on
	 * {@link #setVertices(double [][], int)} </p>
	 */
	public synchronized void setVertices(double[][] vertices)
	{
		vertices2 = vertices;
	}
	/**
	 * Sets the array of arrays (Strokes) comprising the vertices of the annotation.
	 * A sequence of double denoted by array of size 1, represents a single stroke object.
	 *<p>The measurement of the values is given by measurementUnit. The value is converted and
	 * stored in the default unit that the library uses, which is point.</p>
	 *<p>For additional details on the measurementUnit param refer to the discussion on
	 * {@link #setRect(PdfRect, int)} </p>
	 */
	public synchronized void setVertices(double[][] vertices, int measurementUnit)
		throws PdfException
	{
		// store entries in the default unit
		vertices2 = new double[vertices.length][];
		for(int i = 0 ; i < vertices.length ; i++)
		{
			vertices2[i] = new double[vertices[i].length];
			for(int j = 0 ; j < vertices[i].length ; j++)
			{
				vertices2[i][j] = (PdfMeasurement.convertToPdfUnit(measurementUnit, vertices[i][j]));
			}
		}
	}
	/**
	 * Sets the vertices of a single stroke of the annotation.
	 */
	public synchronized void setVertices(double[] vertices)
	{
		vertices2 = new double[1][];
		vertices2[0] = vertices;
	}
	/**
	 * Sets the vertices of a single stroke of the annotation. The values are given in
	 * measurementUnit and are converted and stored in the default unit, which is point.
	 */
	public synchronized void setVertices(double[] vertices, int measurementUnit)
	{
		vertices2 = new double[1][vertices.length];
		for(int j = 0 ; j < vertices.length ; j++)
		{
			vertices2[0][j] = (PdfMeasurement.convertToPdfUnit(measurementUnit, vertices[j]));
		}
	}
	/*
	 * Function to take care of the vertices in the Ink Dict
	 */
	protected PdfAnnot encode(AnnotEncodeContext context) throws PdfException
	{
		super.encode(context);
		// check if arguments are valid
		if (vertices2 != null && vertices2.length == 1)
		{
			if(vertices2 == null || vertices2[0].length%2 != 0)
				throw new PdfException(PdfMessages.getString(PdfPageTextCache.decodeString("")));
		}
		else if (vertices2 != null && vertices2.length == 2)
		{
			if(vertices2 == null || vertices2[0].length%2 != 0 ||
			vertices2[1].length%2 != 0)
				throw new PdfException(PdfMessages.getString(""));
		}

		double [][] temp = vertices2;
		HashMap fltDictMap = (HashMap)annotDict.getMap();
		fltDictMap.put(new PdfName(""),new PdfName(""));

		double pageHeight = context.pageHeight;
		if(vertices2!= null )
		{
			transformVertices(context);
			java.util.ArrayList vector = new java.util.ArrayList();
			if(context.rotation % 360 != 0)
				switch((context).rotation)
			{
					case 90:
					case 180:
					case 270:
					for(int i = 0 ; i < vertices2.length ; i++)
					{
						// first create an array
						java.util.ArrayList innerVector = new java.util.ArrayList();
						for(int j = 0 ; j < vertices2[i].length ; j++)
							innerVector.add(new PdfFloat(vertices2[i][j]));
						// then enclose that array inside a PdfArray
						vector.add(new PdfArray(innerVector));
					}
					break;
			}
			else
			{
				for(int i = 0 ; i < vertices2.length ; i++)
				{
					// first create an array, flipping the y coordinates
					java.util.ArrayList innerVector = new java.util.ArrayList();
					for(int j = 0 ; j < vertices2[i].length ; j++)
						innerVector.add(new PdfFloat((j%2==0)? vertices2[i][j] : pageHeight - vertices2[i][j] ));

					// then enclose that array inside a PdfArray
					vector.add(new PdfArray(innerVector));
				}
			}
			fltDictMap.put(new PdfName(""),new PdfArray(vector));
		}
		vertices2 = temp;

		return this;
	}
	/*
	 * Function to transform the vertices based on the rotation specified in the annot Encode context.
	 */
	private void transformVertices(AnnotEncodeContext context) throws PdfException
	{
		double [][] temp = new double[vertices2.length][];

		for(int i = 0 ; i < vertices2.length ; i++)
		{
			if(vertices2[i].length%2 != 0)
				throw new PdfException(PdfMessages.getString(PdfPageTextCache.decodeString("")));

			temp[i] = new double[vertices2[i].length];
			if(context.rotation % 360 != 0)
			{
				switch((context).rotation)
				{
					case 90:
					for(int j = 0; j < vertices2[i].length; j+=2)
					{
						PdfPoint ptPdf = context.transformPoint( new PdfPoint(vertices2[i][j],vertices2[i][j+1]));
						temp[i][j] = ptPdf.y;
						temp[i][j+1] = ptPdf.x;
					}
					break;
					case 180:
					case 270:
					temp[i] = toPdfSpace(vertices2[i], context);
					break;
				}
			}
			else
			{
				for(int j = 0; j < vertices2[i].length; j+=2)
				{
					PdfPoint ptPdf = context.transformPoint( new PdfPoint(vertices2[i][j],vertices2[i][j+1]));
					temp[i][j] = ptPdf.x;
					temp[i][j+1] = ptPdf.y;
				}
			}
		}
		vertices2 = temp;
	}


	/**
	 * Constructs a <code>PdfInkAnnot</code> object with the specified strokes, flags and color.
	 * @param	vertices	array of points
	 * @param	flags		annotation's flags (a typical value is PdfFlags.PRINT)
	 * @param	c			Optional <code>java.awt.Color</code> values for the border and text of the annotation
     * @see com.brinemex.pdfone.PdfFlags
	 */
	public PdfInkAnnot(double[][] vertices, int flags, Color c) throws IOException, PdfException
	{
		super(new PdfRect(0.0, 0.0, 0.0, 0.0), flags, c);
		setVertices(vertices);
		typeFlag = 4;
	}

	/**
	 * Same as {@link com.brinemex.pdfone.PdfInkAnnot#PdfInkAnnot(double[][], Color)
	 * PdfInkAnnot(double[][], Color)} with the addition of entries for the
	 * PdfMarkupAnnot and PdfAnnot objects.
	 */
	public PdfInkAnnot(double[][] vertices, String subject, String contents, String title, Color c)
		throws IOException, PdfException
	{
		super(new PdfRect(0.0, 0.0, 0.0, 0.0), subject, contents, title, c);
		setVertices(vertices);
		typeFlag = 4;
	}

	/**
	 * <p>Constructs a <code>PdfInkAnnot</code> object with the specified strokes and color.
	 * Refer to {@link com.brinemex.pdfone.PdfInkAnnot#PdfInkAnnot(double[][],int)
	 * PdfInkAnnot(double[][],int)} for an example usage.</p>
	 *
	 * @param	vertices	array of points
	 * @param	c			Optional <code>java.awt.Color</code> values for the border and text of the annotation
	 */
	public PdfInkAnnot(double[][] vertices, Color c) throws IOException, PdfException
	{
		super(new PdfRect(0.0, 0.0, 0.0, 0.0), c);
		setVertices(vertices);
		typeFlag = 4;
	}
	/**
	 * Constructs a <code>PdfInkAnnot</code> object with the specified strokes and the
	 * entries for the PdfMarkupAnnot and PdfAnnot objects.
	 */
	public PdfInkAnnot(double[][] vertices, String subject, String contents, String title)
	throws IOException, PdfException
	{
		super(new PdfRect(0.0, 0.0, 0.0, 0.0), subject, contents, title);
		setVertices(vertices);
		typeFlag = 4;
	}

	/**
	 * Gets the transparency as float in the range 0.0 to 1.0 : fully opaque to fully transparent.
	 */
    public synchronized float getTransparency()
    {
		return transparency;
	}
	/**
	 * Sets the transparency as float in the range 0.0 to 1.0 : fully opaque to fully transparent.
	 */
    public synchronized void setTransparency(float transparecyLevel)
	{
		transparency = transparecyLevel;
	}

	/*
	 * To give a way to the derived annotations to set other properties of their own.
	 */
    protected void set(PdfStdDocument srcDoc, PdfStdDocument destDoc) throws IOException, PdfException
	{
		super.set(srcDoc, destDoc);
		if( transparency < 0 || transparency > 1)
			throw new PdfException(PdfMessages.getString(""));
		HashMap PSDMap = (HashMap)annotDict.getMap();
		PSDMap.put(new PdfName(""), new PdfFloat(transparency));
	}

	/**
	 * <p>Sets the location of the annotation on the page.</p>
	 *<p>The units of the <tt>PdfRect</tt> is given by <tt>mu</tt>
	 * and are converted and stored in the default unit, which is points.</p>
	 *<p>The origin (0, 0) is the top-left corner of the page, and the y-axis increases downwards.
	 * For more details, refer to {@link com.brinemex.pdfone.PdfMeasurement}</p>
	 *
	 * @param mu		the given PdfRect structure stores measurements in this unit. The values are converted
	 * 					to the  default unit and stored internally.
	 * @param r			the PdfRect structure used to set the location of the annotation.
	 * @see com.brinemex.pdfone.PdfMeasurement
	 */
	public synchronized void setRect(PdfRect r, int mu) { super.setRect(r, mu); }

	/**
	 * Sets the location (bounds) of the annotation on the page in the specified units.
	 * <p>The units of the given values are <tt>mu</tt>, and are converted and
	 * stored in the default units, which is points</p>
	 *<p>The origin (0, 0) is the top-left corner of the page, and the y-axis increases downwards.
	 * For more details, refer to {@link com.brinemex.pdfone.PdfMeasurement}</p>
	 *
	 * @param x			distance from left edge of the page, along the x-axis
	 * @param y			distance from the top of the page, along the y-axis
	 * @param width		the width (in x-axis)
	 * @param height	the height (in y-axis)
	 * @param mu		unit of measurement used.
	 * @see com.brinemex.pdfone.PdfMeasurement
	 */
	public synchronized void setRect(double x, double y, double width, double height, int mu) { super.setRect(x, y, width, height, mu); }

	/**
	 * <p>Sets the location of the annotation on the page in the default units, and the
	 * origin (0, 0) is the top-left corner of the page, and the y-axis increases downwards.
	 * For more details, refer to {@link com.brinemex.pdfone.PdfMeasurement}</p>
	 *
	 * @param x			distance from left edge of the page, along the x-axis
	 * @param y			distance from the top of the page, along the y-axis
	 * @param width		the width (in x-axis)
	 * @param height	the height (in y-axis)
	 */
	public synchronized void setRect(double x, double y, double width, double height) {	super.setRect(x, y, width, height);	}

	/**
	 * <p>Sets the location of the annotation on the page in the default units. The units of
	 * the <tt>Rectangle</tt> is assumed to be points (1/72").</p>
	 * <p>The origin (0, 0) is the top-left corner of the page, and the y-axis increases downwards.
	 * For more details, refer to {@link com.brinemex.pdfone.PdfMeasurement}</p>
	 *
	 * @param r			the Rectangle structure used to set the location of the annotation.
	 */
	public synchronized void setRect(Rectangle r) { super.setRect(r); }

	/**
	 * <p>Sets the location of the annotation on the page in the default units. The units of
	 * the <tt>PdfRect</tt> is also the default unit, which is points (1/72")</p>
	 * <p>The origin (0, 0) is the top-left corner of the page, and the y-axis increases downwards.
	 * For more details, refer to {@link com.brinemex.pdfone.PdfMeasurement}</p>
	 *
	 * @param r			the PdfRect structure used to set the location of the annotation.
	 * @see com.brinemex.pdfone.PdfMeasurement
	 */
	public synchronized void setRect(PdfRect r)
	{
		super.setRect(r);
	}


    void loadProperties(PdfDict aDict, AnnotEncodeContext context)
        throws IOException, PdfException
	{
		super.loadProperties(aDict, context);
		//Iterate over the map and load the values
		Map aMap = aDict.getMap();
		Iterator aSetIter = aMap.keySet().iterator();
		while(aSetIter.hasNext())
		{
			PdfObject key = (PdfObject)aSetIter.next();
			PdfObject val = (PdfObject)aMap.get(key);
			PdfObject aPdfObject = context.originDoc.reader.dereference(val);
			if(aPdfObject instanceof PdfNull) continue;

			String keyStr = ((PdfName)key).getString();

			switch(PdfNameCodes.codeOf(keyStr))
			{
                case 76:
						otherEntries.remove(key);
                        float transparencyVal = ((PdfNumber) aPdfObject).getFloat();
                        //Validate the range; values outside it are ignored.
                        if(!(transparencyVal < 0 || transparencyVal > 1))
                            setTransparency(transparencyVal);
						break;
				//Now this array has to be parsed and vertices set.
				case 113:
				{
					if(aPdfObject instanceof PdfArray)
					{
						otherEntries.remove(key);
						ArrayList pdfOuterVector = (ArrayList)((PdfArray)aPdfObject).getList();
						PdfObject objInk = (PdfObject)pdfOuterVector.get(0);//Check only first entry
						//if it is a number then interpret as entries of vertex else as vertex list
						int Cols = pdfOuterVector.size();
						double [] strVal = null;
						double [][] strValDouble = null;
						double strCoord;

						if(objInk instanceof PdfNumber)
						{
							strVal = new double[Cols];
							for(int j = 0 ; j < Cols ; j++)
							{
								strCoord = ((PdfNumber)pdfOuterVector.get(j)).getVal();
								strVal[j] = (j%2==0)? strCoord: context.pageHeight - strCoord;
							}
							setVertices(strVal);
						}
						else if(objInk instanceof PdfArray)
						{
							strValDouble = new double[Cols][];
							for(int j = 0 ; j < Cols ; j++)
							{
								//This list must be of pdfnumber type
								ArrayList pdfInnerVector = (ArrayList)((PdfArray)pdfOuterVector.get(j)).getList();

								strVal = new double[pdfInnerVector.size()];
								for(int k=0;k<strVal.length;k++)	//For each array
								{
									strCoord = ((PdfNumber)pdfInnerVector.get(k)).getVal();
									strVal[k] = (k%2==0)? strCoord: context.pageHeight - strCoord;
								}
								strValDouble[j] = strVal;
							}
							setVertices(strValDouble);
						}
					}
					break;
				}
				default:
				{
					if (!(knownKeys.containsKey(keyStr)))
						otherEntries.put(key, aPdfObject.objNumber==0? aPdfObject: val);
					break;
				}
			}
		}
	}
}
