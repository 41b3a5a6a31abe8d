/*
 * Holds a link target: a page number, a point on the page and a zoom factor. Equality compares
 * page and point only, so destinations that differ only in zoom are equal.
 */
package com.brinemex.pdfone;

class PageDestination
{
	private int pageNum;
	private java.awt.Point location;
	
	protected double zoomVal;

	public int getPageNum()
	{
		return pageNum;
	}
	public void setPageNum(int pageNo)
	{
		pageNum = pageNo;
	}
	public void setLocation(java.awt.Point point)
	{
		location = point;
	}
	public java.awt.Point getLocation()
	{
		return location;
	}
	public PageDestination(int pageNo, java.awt.Point point, double zoom)
	{
		pageNum = pageNo;
		location = point;
		zoomVal = zoom;
	}
	
	public boolean equals(Object pageDest)
	{
		PageDestination pageTo = (PageDestination)pageDest;

		if(this.pageNum == pageTo.pageNum)
		{
			if(this.location.equals(pageTo.location))
			{
				return true;
			}
		}

		return false;
	}
}
