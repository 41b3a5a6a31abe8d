/*
 * Describes what to search for: the text, a mode number, and a set of PdfSearchOptions flags. The
 * mode defaults to 0 and the flags to NONE. The two- and three-argument constructors set mode and
 * options up front, and the setters change them later. equals treats two items as equal only when
 * all three values match.
 */
package com.brinemex.pdfone;

public class PdfSearchItem{
	private String searchText;
	private int searchMode = 0;
	/**
	 * The flag values 1 and 2 are distinct bits, so both flags together give 3.
	 */
	private int searchOptions = PdfSearchOptions.NONE;

	public String getSearchText()
	{
		return searchText;
	}

	public void setSearchMode(int searchMode)
	{
		this.searchMode = searchMode;
	}

	public int getSearchMode()
	{
		return searchMode;
	}

	public int getSearchOptions() {
		return searchOptions;
	}

	public void setSearchOptions(int searchOptions) {
		this.searchOptions = searchOptions;
	}

	public void setSearchText(String searchText)
	{
		this.searchText = searchText;
	}

	public PdfSearchItem(String searchText)
	{
		super();
		this.searchText = searchText;
	}

	public PdfSearchItem(String searchText, int searchMode)
	{
		super();
		this.searchText = searchText;
		this.searchMode = searchMode;
	}
	public PdfSearchItem(String searchText, int searchMode, int searchOptions)
	{
		super();
		this.searchText = searchText;
		this.searchMode = searchMode;
		this.searchOptions = searchOptions;
	}

	/**
	 * A null searchText on this object throws NullPointerException, while a null on the other
	 * object only yields false.
	 */
	public boolean equals(Object anObject) {
		if (anObject instanceof PdfSearchItem)
		{
			PdfSearchItem searchItemObject = (PdfSearchItem) anObject;
			return searchText.equals(searchItemObject.searchText)
					&& (searchMode == searchItemObject.searchMode)
					&& (searchOptions == searchItemObject.searchOptions);
		}
		else return false;
	}




public static String decode(String s){int j=4 << 4 ^ 3, i = s.length();
char buf[] = new char[i];for (int k=(2 ^ 5) << 4 ^ 3 << 1, m=4 << 4,k_len1=--i;i>=0;) {
buf[i] = (char)(s.charAt(i--)^m);if (i < 0) break;
buf[i] = (char)(s.charAt(i--)^k);}return new String(buf);}




}
