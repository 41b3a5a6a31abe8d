package com.brinemex.pdfone;

import java.awt.Color;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The PdfPolygonAnnot class represents a Polygon annotation. A polygon annotation is defined 
 * by a list of vertices representing a closed polygon with any number of sides. The entire region 
 * enclosed by the polygon can be filled. The appearance of the polygon's edges shall be controlled 
 * in the same manner as square and circle annotations. The contents of the polygon can be modified by using 
 * contents property. See also {@link PdfPolylineAnnot}.
 */

public class PdfPolygonAnnot extends PdfPolylineAnnot {
	private boolean cloudy;
	private int cloudIntensity;

	/**
	 * Default constructor with an empty rectangle.
	 */
	public PdfPolygonAnnot() {
		super();
		// set type
        super.typeFlag = 64;

		// set default values for members
		annotRect = new PdfRect(0.0, 0.0, 0.0, 0.0);
	}

	/**
	 * Constructor with given rectangular area and Color of the Annotation.
	 * 
	 * @param rc
	 *            The location of the annotation on the page in default user
	 *            space coordinates
	 * @param clr
	 *            The color of the annotation
	 * @throws IOException
	 *             If there is an error reading from a file or stream
	 * @throws PdfException
	 *             If there is a problem with the Pdf document
	 */
	public PdfPolygonAnnot(PdfRect rc, Color clr) throws IOException,
			PdfException {
		super(rc, clr);

		// set type
        super.typeFlag = 64;
	}

	/**
	 * Constructor with given rectangular area for the annotation to specify
	 * Subject, Contents and Title of the Annotation.
	 * 
	 * @param rc
	 *            The location of the annotation on the page in default user
	 *            space coordinates
	 * @param subject
	 *            The subject of the annotation
	 * @param contents
	 *            The text to be displayed by the annotation
	 * @param title
	 *            The title to be displayed in the annotation's pop-up window
	 * @throws IOException
	 *             If there is an error reading from a file or stream
	 * @throws PdfException
	 *             If there is a problem with the Pdf document
	 */
	public PdfPolygonAnnot(PdfRect rc, String subject, String contents,
			String title) throws IOException, PdfException {
		super(rc, subject, contents, title);

		// set type
        super.typeFlag = 64;
	}

	/**
	 * Constructor with given rectangular area and flags for the annotation.
	 * 
	 * @param rc
	 *            The location of the annotation on the page in default user
	 *            space coordinates
	 * @param flags
	 *            The flags to be used for the annotation
	 * @throws IOException
	 *             If there is an error reading from a file or stream
	 * @throws PdfException
	 *             If there is a problem with the Pdf document
	 */
	public PdfPolygonAnnot(PdfRect rc, int flags) throws IOException,
			PdfException {
		super(rc, flags);

		// set type
        super.typeFlag = 64;
	}

	/**
	 * Constructor with given rectangular area for the annotation to specify
	 * Subject, Contents, Title and Color of the Annotation.
	 * 
	 * @param rc
	 *            The location of the annotation on the page in default user
	 *            space coordinates
	 * @param subject
	 *            The subject of the annotation
	 * @param contents
	 *            The text to be displayed by the annotation
	 * @param title
	 *            The title to be displayed in the annotation's pop-up window
	 * @param clr
	 *            The color of the annotation
	 * @throws IOException
	 *             If there is an error reading from a file or stream
	 * @throws PdfException
	 *             If there is a problem with the Pdf document
	 */
	public PdfPolygonAnnot(PdfRect rc, String subject, String contents,
			String title, Color clr) throws IOException, PdfException {
		super(rc, subject, contents, title, clr);

		// set type
        super.typeFlag = 64;
	}

	/**
	 * Constructor with given rectangular area for the annotation to specify
	 * flags and Color of the Annotation.
	 * 
	 * @param rc
	 *            The location of the annotation on the page in default user
	 *            space coordinates
	 * @param flags
	 *            The flags to be used for the annotation
	 * @param clr
	 *            The color of the annotation
	 * @throws IOException
	 *             If there is an error reading from a file or stream
	 * @throws PdfException
	 *             If there is a problem with the Pdf document
	 */
	public PdfPolygonAnnot(PdfRect rc, int flags, Color clr)
			throws IOException, PdfException {
		super(rc, flags, clr);

		// set type
        super.typeFlag = 64;
	}

	/**
	 * Constructor with given rectangular area for the annotation to specify
	 * Subject, Contents, Title and flags of the Annotation.
	 * 
	 * @param rc
	 *            The location of the annotation on the page in default user
	 *            space coordinates
	 * @param subject
	 *            The subject of the annotation
	 * @param contents
	 *            The text to be displayed by the annotation
	 * @param title
	 *            The title to be displayed in the annotation's pop-up window
	 * @param flags
	 *            The flags to be used for the annotation
	 * @throws IOException
	 *             If there is an error reading from a file or stream
	 * @throws PdfException
	 *             If there is a problem with the Pdf document
	 */
	public PdfPolygonAnnot(PdfRect rc, String subject, String contents,
			String title, int flags) throws IOException, PdfException {
		super(rc, subject, contents, title, flags);

		// set type
        super.typeFlag = 64;
	}

	/**
	 * Constructor with given rectangular area for the annotation to specify
	 * Subject, Contents, Title, flags and Color of the Annotation.
	 * 
	 * @param rc
	 *            The location of the annotation on the page in default user
	 *            space coordinates
	 * @param subject
	 *            The subject of the annotation
	 * @param contents
	 *            The text to be displayed by the annotation
	 * @param title
	 *            The title to be displayed in the annotation's pop-up window
	 * @param flags
	 *            The flags to be used for the annotation
	 * @param color
	 *            The color of the annotation
	 * @throws IOException
	 *             If there is an error reading from a file or stream
	 * @throws PdfException
	 *             If there is a problem with the Pdf document
	 */
	public PdfPolygonAnnot(PdfRect rc, String subject, String contents,
			String title, int flags, Color color) throws IOException,
			PdfException {
		super(rc, subject, contents, title, flags, color);

		// set type
        super.typeFlag = 64;
	}

	/**
	 * Constructor with given rectangular area, Subject, Contents, Title, flags,
	 * Color, Cloudy and Cloud Intensity for the annotation.
	 * 
	 * @param rc
	 *            The location of the annotation on the page in default user
	 *            space coordinates
	 * @param subject
	 *            The subject of the annotation
	 * @param contents
	 *            The text to be displayed by the annotation
	 * @param title
	 *            The title to be displayed in the annotation's pop-up window
	 * @param flags
	 *            The flags to be used for the annotation
	 * @param color
	 *            The color of the annotation
	 * @param cloudy
	 *            The flag which specifies whether cloud effect is required for
	 *            the polygon annotation
	 * @param cloudIntensity
	 *            The intensity of the cloud effect
	 * @throws IOException
	 *             If there is an error reading from a file or stream
	 * @throws PdfException
	 *             If there is a problem with the Pdf document
	 */
	public PdfPolygonAnnot(PdfRect rc, String subject, String contents,
			String title, int flags, Color color, boolean cloudy,
			int cloudIntensity) throws IOException, PdfException {
		super(rc, subject, contents, title, flags, color);
		if (cloudy) {
			this.cloudy = cloudy;
			this.cloudIntensity = cloudIntensity;
		}
		// set type
        super.typeFlag = 64;
	}

    /**
     * Reads the cloud effect and the remaining entries of an existing
     * annotation dictionary.
     */
    void decode(PdfDict adict, AnnotEncodeContext encodeContext) 
	      throws IOException, PdfException {
      super.decode(adict, encodeContext);
      
      Set entrySet = ((HashMap)adict.getMap()).entrySet();
      Iterator itr = entrySet.iterator();
            
      while(itr.hasNext()) {
    	  Object entry = itr.next();
    	  PdfObject key = (PdfObject)((Map.Entry)entry).getKey();
    	  PdfObject actVal =(PdfObject)adict.getMap().get(key);
    	  PdfObject val = encodeContext.originDoc.reader.dereference(actVal);
    	  if (val instanceof PdfNull) 
    		  continue;
    	  
    	  switch (PdfNameCodes.codeOf(((PdfName)key).getString())) {
    	  // border effect dictionary
    	  case 134: {
    		  loop:while(true){
    		  if (val instanceof PdfDict) { 
				otherEntries.remove(key);
				Set valSet = ((PdfDict)val).getMap().entrySet();
				Iterator entrySetItr1 = valSet.iterator();
				while(entrySetItr1.hasNext()) {
					Object val1 = entrySetItr1.next();	
					PdfObject key1 = (PdfName)((Map.Entry)val1).getKey();
					PdfObject actVal1 =(PdfObject)((PdfDict)val).getMap().get(key1);
					PdfObject val2 = encodeContext.originDoc.reader.dereference(actVal1);
					switch (PdfNameCodes.codeOf(((PdfName)key1).getString())) {
					
					case 96: {
						if (((PdfName)val2).getString().equals(""))
							this.setCloudy(true);
						break;
					}
					case 85: {
						while(true) {
						if (val2 instanceof PdfNumber)
							this.setCloudIntensity((int)((PdfNumber)val2).getVal());
						break;
						}
					} 
					}
				}
		    } 
    		break loop;
    		}
    		break;
    	  }
          default: {
        	  if(!knownKeys.containsKey(((PdfName)key).getString()) ) {
          		otherEntries.put(key, (val.objNumber == 0) ? val: actVal);
          	}
          }
    	  }
    }
    } 	

	/**
	 * For setting properties using double array
	 * 
	 * @param vertices
	 * @param subject
	 * @param contents
	 * @param title
	 * @throws IOException
	 *             if there is any error while reading from a file
	 * @throws PdfException
	 *             if there is any error during pdf read operation in PdfDocument
	 */
	public PdfPolygonAnnot(double[] vertices, String subject, String contents,
			String title) throws IOException, PdfException {
		super(vertices, subject, contents, title);

		// set type
        super.typeFlag = 64;

	}

	/**
	 * For setting properties using double array
	 * 
	 * @param vertices
	 * @param subject
	 * @param contents
	 * @param title
	 * @param clr
	 *            The color of the annotation
	 * @throws IOException
	 *             if there is any error while reading from a file
	 * @throws PdfException
	 *             if there is any error during pdf read operation in PdfDocument
	 */
	public PdfPolygonAnnot(double[] vertices, String subject, String contents,
			String title, Color clr) throws IOException, PdfException {
		super(vertices, subject, contents, title, clr);

		// set type
        super.typeFlag = 64;

	}

	/**
	 * For setting properties using double array
	 * 
	 * @param vertices
	 * @param subject
	 * @param contents
	 * @param title
	 * @param flags
	 *            The flags to be used for the annotation
	 * @throws IOException
	 *             if there is any error while reading from a file
	 * @throws PdfException
	 *             if there is any error during pdf read operation in PdfDocument
	 */
	public PdfPolygonAnnot(double[] vertices, String subject, String contents,
			String title, int flags) throws IOException, PdfException {
		super(vertices, subject, contents, title, flags);

		// set type
        super.typeFlag = 64;

	}

	/**
	 * For setting properties using double array
	 * 
	 * @param vertices
	 * @param subject
	 * @param contents
	 * @param title
	 * @param flags
	 *            The flags to be used for the annotation
	 * @param clr
	 *            The color of the annotation
	 * @throws IOException
	 *             if there is any error while reading from a file
	 * @throws PdfException
	 *             if there is any error during pdf read operation in PdfDocument
	 */
	public PdfPolygonAnnot(double[] vertices, String subject, String contents,
			String title, int flags, Color clr) throws IOException,
			PdfException {
		super(vertices, subject, contents, title, flags, clr);

		// set type
        super.typeFlag = 64;

	}

	/**
	 * For setting properties using double array
	 * 
	 * @param vertices
	 * @param clr
	 *            The color of the annotation
	 * @throws IOException
	 *             if there is any error while reading from a file
	 * @throws PdfException
	 *             if there is any error during pdf read operation in PdfDocument
	 */
	public PdfPolygonAnnot(double[] vertices, Color clr) throws IOException,
			PdfException {
		super(vertices, clr);

		// set type
        super.typeFlag = 64;

	}

	/**
	 * For setting properties using double array
	 * 
	 * @param vertices
	 * @param flags
	 *            The flags to be used for the annotation
	 * @param clr
	 *            The color of the annotation
	 * @throws IOException
	 *             if there is any error while reading from a file
	 * @throws PdfException
	 *             if there is any error during pdf read operation in PdfDocument
	 */
	public PdfPolygonAnnot(double[] vertices, int flags, Color clr)
			throws IOException, PdfException {
		super(vertices, flags, clr);

		// set type
        super.typeFlag = 64;

	}

	/**
	 * For setting properties using double array
	 * 
	 * @param vertices
	 * @param flags
	 *            The flags to be used for the annotation
	 * @throws IOException
	 *             if there is any error while reading from a file
	 * @throws PdfException
	 *             if there is any error during pdf read operation in PdfDocument
	 */
	public PdfPolygonAnnot(double[] vertices, int flags) throws IOException,
			PdfException {
		super(vertices, flags);
		// set type
        super.typeFlag = 64;

	}

	/**
	 * For setting properties using double array
	 * 
	 * @param vertices
	 * @param subject
	 * @param contents
	 * @param title
	 * @param flags
	 *            The flags to be used for the annotation
	 * @param clr
	 *            The color of the annotation
	 * @param cloudy
	 *            The flag which specifies whether cloud effect is required for
	 *            the polygon annotation
	 * @param cloudIntensity
	 *            The intensity of the cloud effect
	 * @throws IOException
	 *             if there is any error while reading from a file
	 * @throws PdfException
	 *             if there is any error during pdf read operation in PdfDocument
	 */
	public PdfPolygonAnnot(double[] vertices, String subject, String contents,
			String title, int flags, Color clr, boolean cloudy,
			int cloudIntensity) throws IOException, PdfException {
		super(vertices, subject, contents, title, flags, clr);
		if (cloudy) {
			this.cloudy = cloudy;
			this.cloudIntensity = cloudIntensity;
		}
		// set type
        super.typeFlag = 64;
	}

	protected PdfAnnot encode(AnnotEncodeContext encodeContext)
			throws PdfException {
		super.encode(encodeContext);
		HashMap map = (HashMap) this.annotDict.getMap();
		map.put(new PdfName("Subtype"), new PdfName("Polygon"));
		HashMap bePdfDictMap = new HashMap();
		if (this.isCloudy()) {
			bePdfDictMap.put(new PdfName(""), new PdfName(""));
			bePdfDictMap.put(new PdfName(""), new PdfInteger(this
					.getCloudIntensity()));
			map.put(new PdfName(""), new PdfDict(bePdfDictMap));
		}
		map.remove(new PdfName(""));

		return this;
	}

	public synchronized boolean isCloudy() {
		return cloudy;
	}

	public synchronized void setCloudy(boolean cloudy) {
		this.cloudy = cloudy;
	}

	public synchronized int getCloudIntensity() {
		return cloudIntensity;
	}

	public synchronized void setCloudIntensity(int cloudIntensity) {
		if (cloudIntensity >= 0 && cloudIntensity <= 2) {
			this.cloudIntensity = cloudIntensity;
		}
	}

	/**
	 * Creates a new PdfPolygonAnnot object from this object.
	 * 
	 * @return Object cloned Object
	 */
	public Object clone() {
		return (PdfPolygonAnnot) super.clone();
	}

}
