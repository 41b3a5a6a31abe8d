/*
 * Models a PDF action that opens a page in another PDF file. It holds the file path, a 1-based
 * page number, a new-window flag and one of eight destination kinds, coded 0 to 7 in
 * destinationType. Constructors and the setDestination overloads choose the kind and reset the
 * fields that other kinds use, so only the current kind's fields carry meaning.
 * applyActionPropertiesFrom fills the fields from a parsed action dictionary, and
 * prepareActionDict turns them back into a new dictionary whose destination array starts with a
 * 0-based page index. Getters and setters are synchronized on the instance.
 */
package com.brinemex.pdfone;


import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class PdfRemoteGotoAction extends PdfAction
{

	/**
	 * Set by kind 7; the setDestination overloads for other kinds reset it to 0.
	 */
	public synchronized double getLeft()
	{
		return left;
	}

	public synchronized double getTop()
	{
		return top;
	}

	/**
	 * Uses destination type 5, which needs no coordinates.
	 */
	public PdfRemoteGotoAction (String pdfFilePath, int pageNo,
			boolean newWindow)
	{
		actionType = 2;
		destinationType = 5;
		this.pageNo = pageNo;
		this.pdfFilePath = pdfFilePath;
		this.newWindow = newWindow;
	}

	/**
	 * Reads the file path, the new-window flag and the destination array from actionDict into this
	 * object, then sets actionType to 2. The destination entry must be an array with at least two
	 * elements: the first is a 0-based page index and the second selects the kind.
	 */
	protected void applyActionPropertiesFrom (PdfStdDocument doc, PdfDict actionDict) 
			throws IOException, PdfException
	{
		PdfDict pdfDict = null;
		PdfString pdfString = null;
		PdfObject pdfObject = null;
		PdfBoolean pdfBoolean = null;
		ArrayList list = null;
		PdfName pdfName = null;
		String filePath = "";
		boolean newWindow;
		int pageNo = 2;
		int subType;

		// The file entry may be an indirect reference, so it is dereferenced first. It can be a
		// dictionary holding the path as a string entry, or the path string itself; any other
		// object keeps filePath at its initial value.
		pdfObject = (PdfObject)actionDict.dictMap.get(new PdfName(""));
		pdfObject = doc.reader.dereference(pdfObject);

		if (pdfObject instanceof PdfDict)
		{
			pdfDict = (PdfDict)pdfObject;
			pdfString = (PdfString)pdfDict.dictMap.get(new PdfName(""));
		}
		else if (pdfObject instanceof PdfString)
		{
			pdfString = (PdfString)pdfObject;
		}
		if (pdfString != null) filePath = pdfString.getString();

		// A missing flag means the target opens in the current window.
		pdfBoolean = (PdfBoolean)actionDict.dictMap.get(new PdfName(""));
		newWindow = pdfBoolean != null ? pdfBoolean.getBooleanValue() : false;

		//dest
		pdfObject = (PdfObject)actionDict.dictMap.get(new PdfName(""));
		list = (ArrayList)((PdfArray)pdfObject).getList();

		// pageNo
		pdfObject = (PdfObject)list.get(0);
		// Stored page numbers are 1-based, so index 0 becomes page 1; a null element gives 2.
		pageNo = pdfObject != null ? ((PdfInteger)pdfObject).getInt() + 1 : 2;

		// fit
		pdfObject = (PdfObject)list.get(1);
		// A name selects the kind through PdfNameCodes, where codes 32 to 39 map to destination
		// types and any other code leaves every field unchanged. An element that is not a name
		// goes to the else branch.
		if (pdfObject instanceof PdfName)
		{
			pdfName = (PdfName)pdfObject;
			subType = PdfNameCodes.codeOf(pdfName.getString());
			Object obj1 = null, obj2 = null, obj3 = null, obj4 = null;

			switch (subType) 
			{
				case 33:
					this.pageNo = pageNo;
					this.fit = 5;
					this.destinationType = 5;
					this.pdfFilePath = filePath;
					this.newWindow = newWindow;
					break;

				// Each kind that takes one coordinate reads it from the third element when that
				// element exists; a missing or non-numeric value gives pos 0.
				case 35:
					if (2 < list.size())
					{
						obj1 = list.get(2);
					}

					this.pageNo = pageNo;
					this.fit = 0;
					this.pos = obj1 instanceof PdfNumber ? ((PdfNumber)obj1).getVal() : 0;
					this.pdfFilePath = filePath;
					this.newWindow = newWindow;
					this.destinationType = 0;
					break;

				case 36:
					if (2 < list.size())
					{
						obj1 = list.get(2);
					}

					this.pageNo = pageNo;
					this.fit = 3;
					this.pos = obj1 instanceof PdfNumber ? ((PdfNumber)obj1).getVal() : 0;
					this.pdfFilePath = filePath;
					this.newWindow = newWindow;
					this.destinationType = 3;
					break;

				case 34:
					this.pageNo = pageNo;
					this.fit = 4;
					this.pdfFilePath = filePath;
					this.newWindow = newWindow;
					this.destinationType = 4;
					break;

				case 38:
					if (2 < list.size())
					{
						obj1 = list.get(2);
					}

					this.pageNo = pageNo;
					this.fit = 1;
					this.pos = obj1 instanceof PdfNumber ? ((PdfNumber)obj1).getVal() : 0;
					this.pdfFilePath = filePath;
					this.newWindow = newWindow;
					this.destinationType = 1;
					break;

				case 39:
					if (2 < list.size())
					{
						obj1 = list.get(2);
					}

					this.pageNo = pageNo;
					this.fit = 2;
					this.pos = obj1 instanceof PdfNumber ? ((PdfNumber)obj1).getVal() : 0;
					this.pdfFilePath = filePath;
					this.newWindow = newWindow;
					this.destinationType = 2;
					break;

				// Reads left, top and zoom from the third to fifth elements, and any missing one
				// becomes 0. Zoom is multiplied by 100, so 1.5 becomes 150, which matches the
				// division by 100 in prepareActionDict.
				case 32:
					if (2 < list.size())
					{
						obj1 = list.get(2);

						if(3 < list.size())
						{
							obj2 = list.get(3);
						}

						if(4 < list.size())
						{
							obj3 = list.get(4);
						}
					}

					this.destinationType = 7;
					this.pageNo = pageNo;
					this.pdfFilePath = filePath;
					this.newWindow = newWindow;
					this.left = obj1 instanceof PdfNumber ? ((PdfNumber)obj1).getVal() : 0;
					this.top = obj2 instanceof PdfNumber ? ((PdfNumber)obj2).getVal() : 0;
					this.zoom = obj3 instanceof PdfNumber ? ((PdfNumber)obj3).getVal() * 100 : 0;
					break;

				// Reads four numbers in left, top, right, bottom order, and each nested check
				// needs the previous element to exist. PdfRect then receives them as left, bottom,
				// right, top.
				case 37:
					if (2 < list.size())
					{
						obj1 = list.get(2);

						if(3 < list.size())
						{
							obj2 = list.get(3);

							if(4 < list.size())
							{
								obj3 = list.get(4);

								if(5 < list.size())
								{
									obj4 = list.get(5);
								}
							}
						}
					}

					double left1 = obj1 instanceof PdfNumber ? ((PdfNumber)obj1).getVal() : 0;
					double top1 = obj2 instanceof PdfNumber ? ((PdfNumber)obj2).getVal() : 0;
					double right1 = obj3 instanceof PdfNumber ? ((PdfNumber)obj3).getVal() : 0;
					double bottom1 = obj4 instanceof PdfNumber ? ((PdfNumber)obj4).getVal() : 0;

					this.destinationType = 6;
					this.pageNo = pageNo;
					this.rect = new PdfRect(left1, bottom1, right1, top1);
					this.pdfFilePath = filePath;
					this.newWindow = newWindow;
					break;

				default:
					break;
			}
		}
		else
		{
			// With no name, the destination falls back to type 7 with left, top and zoom all 0.
			this.destinationType = 7;
			this.pageNo = pageNo;
			this.pdfFilePath = filePath;
			this.newWindow = newWindow;
			this.left = 0;
			this.top = 0;
			this.zoom = 0;
		}

		actionType = 2;
	}

	/**
	 * Switches to kind 7 and clears fit, pos and rect, so no value from another kind remains.
	 */
	public synchronized void setDestination (double left, double top, double zoom)
	{
		this.left = left;
		this.top = top;
		this.zoom = zoom;

		destinationType = 7;
		fit = -1;
		pos = 0;
		rect = null;
	}

	/**
	 * Accepts fit codes 0 to 5, each mapped to the destination type with the same number. Any
	 * other code throws PdfException before the page, path or flag fields are set.
	 */
	public PdfRemoteGotoAction (String pdfFilePath, int pageNo, double pos,
			int fit, boolean newWindow)
					throws PdfException
	{
		actionType = 2;
		switch (fit) {
		case 0:
			destinationType = 0;
			break;
		case 1:
			destinationType = 1;
			break;
		case 2:
			destinationType = 2;
			break;
		case 3:
			destinationType = 3;
			break;
		case 4:
			destinationType = 4;
			break;
		case 5:
			destinationType = 5;
			break;
		default:
			throw new PdfException(PdfMessages.getString(PdfExtGraphicState.decryptString("")));
		}

		this.pageNo = pageNo;
		this.fit = fit;
		this.pos = pos;
		this.pdfFilePath = pdfFilePath;
		this.newWindow = newWindow;
	}

	/**
	 * Builds a PdfRect from the four values in the order given and delegates to the PdfRect
	 * overload, which switches to type 6.
	 */
	public synchronized void setDestination (double x, double y, double width,
			double height)
	{
		setDestination(new PdfRect(x, y, width, height));
	}

	/**
	 * Allows only fit codes 4 and 5, which take no coordinates; on success all coordinates and
	 * rect are cleared.
	 */
	public synchronized void setDestination (int fit)
			throws PdfException
	{
		this.fit = fit;

		switch (fit)
		{
		case 4:
			destinationType = 4;
			break;
		case 5:
			destinationType = 5;
			break;
		default:
			throw new PdfException(PdfMessages.
					getString(""));
		}

		this.left = 0;
		this.top = 0;
		this.zoom = 0;
		this.pos = 0;
		this.rect = null;
	}

	/**
	 * Changes only the kind code and leaves the coordinate fields as they are, so callers must
	 * keep the two consistent.
	 */
	protected void setDestinationType (int destType)
	{
		destinationType = destType;
	}

	public synchronized String getPdfFilePath ()
	{
		return pdfFilePath;
	}

	public synchronized double getZoom ()
	{
		return zoom;
	}

	protected PdfRemoteGotoAction ()
	{
		super();
	}

	public synchronized void setPageNo (int pageNo)
	{
		this.pageNo = pageNo;
	}

	public synchronized double getPos ()
	{
		return pos;
	}

	/**
	 * Accepts only the coordinate-free fit codes 4 and 5; pos stays 0.
	 */
	public PdfRemoteGotoAction (String pdfFilePath, int pageNo,
			int fit, boolean newWindow)
					throws PdfException
	{
		actionType = 2;
		switch (fit) {
		case 4:
			destinationType = 4;
			break;
		case 5:
			destinationType = 5;
			break;
		default:
			throw new PdfException(PdfMessages.
					getString(PdfExtGraphicState.decryptString("")));
		}

		this.pageNo = pageNo;
		this.fit = fit;
		this.pdfFilePath = pdfFilePath;
		this.newWindow = newWindow;
	}

	public synchronized void setNewWindow (boolean newWindow)
	{
		this.newWindow = newWindow;
	}

	public synchronized PdfRect getRect ()
	{
		return rect;
	}

	/**
	 * Type 6 destination. prepareActionDict reads the fields of rect when it builds the array.
	 */
	public PdfRemoteGotoAction (String pdfFilePath, int pageNo,
			PdfRect rect, boolean newWindow)
	{
		actionType = 2;
		destinationType = 6;
		this.pageNo = pageNo;
		this.rect = rect;
		this.pdfFilePath = pdfFilePath;
		this.newWindow = newWindow;
	}

	public synchronized int getFit ()
	{
		return fit;
	}

	/**
	 * Type 7 destination. Zoom is a percentage and is divided by 100 when written out.
	 */
	public PdfRemoteGotoAction (String pdfFilePath, int pageNo, double left,
			double top, double zoom, boolean newWindow)
	{
		actionType = 2;
		destinationType = 7;
		this.pageNo = pageNo;
		this.pdfFilePath = pdfFilePath;
		this.newWindow = newWindow;
		this.left = left;
		this.top = top;
		this.zoom = zoom;
	}

	/**
	 * Switches to type 6, sets fit to -1 and zeroes left, top, zoom and pos.
	 */
	public synchronized void setDestination (PdfRect rect)
	{
		this.rect = rect;

		destinationType = 6;
		fit = -1;
		left = 0;
		top = 0;
		zoom = 0;
		pos = 0;
	}

	/**
	 * Passes left, top, width and height to PdfRect in that order.
	 */
	public PdfRemoteGotoAction (String pdfFilePath, int pageNo, double left,
			double top, double width, double height, boolean newWindow)
	{
		this(pdfFilePath, pageNo, new PdfRect( left, top, width, height), newWindow);
	}

	public synchronized void setPdfFilePath (String pdfFilePath)
	{
		this.pdfFilePath = pdfFilePath;
	}

	/**
	 * Rebuilds actionDict from the current fields. The destination array always begins with pageNo
	 * - 1, so page 1 becomes index 0, followed by a kind name and that kind's numbers as floats. A
	 * destinationType outside 0 to 7 leaves only the page index in the array.
	 */
	protected void prepareActionDict ()
			throws PdfException
	{
		PdfArray pdfArray1 = null;
		ArrayList list = new ArrayList();
		HashMap ht = new HashMap();

		list.add(new PdfInteger(pageNo - 1));
		switch (destinationType)
		{
		case 7:
			list.add(new PdfName(""));
			list.add(new PdfFloat((float)left));
			list.add(new PdfFloat((float)top));
			// Zoom is stored as a percentage, so 150 is written as 1.5.
			list.add(new PdfFloat((float)(zoom / 100)));
			break;
		case 3:
			list.add(new PdfName(""));
			list.add(new PdfFloat((float)pos));
			break;
		case 0:
			list.add(new PdfName(""));
			list.add(new PdfFloat((float)pos));
			break;
		case 5:
			list.add(new PdfName(""));
			break;
		case 1:
			list.add(new PdfName(""));
			list.add(new PdfFloat((float)pos));
			break;
		case 2:
			list.add(new PdfName(""));
			list.add(new PdfFloat((float)pos));
			break;
		case 4:
			list.add(new PdfName(""));
			break;
		case 6:
			list.add(new PdfName(""));
			list.add(new PdfFloat((float)rect.x));
			list.add(new PdfFloat((float)rect.height));
			list.add(new PdfFloat((float)rect.width));
			list.add(new PdfFloat((float)rect.y));
			break;
		}

		pdfArray1 = new PdfArray(list);

		// Five entries go in: two name-valued entries, the file path as a PdfString, the
		// destination array and the new-window flag. The result replaces any previous actionDict.
		ht.put(new PdfName(""), new PdfName(""));
		ht.put(new PdfName(""), new PdfName(""));
		ht.put(new PdfName(""), new PdfString(pdfFilePath, false));
		ht.put(new PdfName(""), pdfArray1);
		ht.put(new PdfName(""), new PdfBoolean(newWindow));

		actionDict = new PdfDict(ht);
	}

	/**
	 * Fit codes 0 to 5 map to the same destination type, pos is stored as given, and left, top,
	 * zoom and rect are cleared; any other code throws PdfException.
	 */
	public synchronized void setDestination (double pos, int fit)
		throws PdfException
	{
		this.fit = fit;
		this.pos = pos;

		switch (fit)
		{
		case 0:
			destinationType = 0;
		    break;
		case 1:
			destinationType = 1;
		    break;
		case 2:
			destinationType = 2;
		    break;
		case 3:
			destinationType = 3;
		    break;
		case 4:
			destinationType = 4;
		    break;
		case 5:
			destinationType = 5;
		    break;
		default:
			throw new PdfException(PdfMessages.
					getString(""));
		}

		this.left = 0;
		this.top = 0;
		this.zoom = 0;
		this.rect = null;
	}

	public synchronized boolean isNewWindow ()
	{
		return newWindow;
	}

	public synchronized int getPageNo ()
	{
		return pageNo;
	}

	public synchronized int getDestinationType ()
	{
		return destinationType;
	}

	/**
	 * Kinds 0 to 5 follow the fit code, 6 uses rect, and 7 uses left, top and zoom.
	 */
	private int destinationType;
	/**
	 * 1-based page number in the target file.
	 */
	private int pageNo = 1;
	private String pdfFilePath;
	private boolean newWindow;
	private double left, top, zoom, pos;
	/**
	 * Stays -1 while the destination is a rect or a left/top/zoom position.
	 */
	private int fit = -1;
	private PdfRect rect;
}
