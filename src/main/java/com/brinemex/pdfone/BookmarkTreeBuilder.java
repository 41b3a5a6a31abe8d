package com.brinemex.pdfone;

import java.util.ArrayList;
import java.util.Vector;

class BookmarkTreeBuilder
{
    protected Vector rootNode = null;
    PdfDocument document;
    ArrayList bookmarkNodes;
	int nodeCount = 0; // position of the next root-level node
	boolean bookmarksPresent = false;

    protected void processBookmark(PdfBookmark oBookmark, Vector theVector) throws java.io.IOException, PdfException
    {
    	if (oBookmark == null) return;

    	BookmarkNode oBookmarkNode = null;
    	PdfBookmark oFirstChild = oBookmark.getFirstChild();

    	// If FirstChild then add a node vector holding the children
    	if (oFirstChild != null)
    	{
    		oBookmarkNode = new BookmarkNode(oBookmark);

    		NamedResourceVector oOwnerCollapse = new NamedResourceVector(oBookmarkNode, theVector);
    		oBookmarkNode.items = theVector;

    		if (theVector instanceof NamedResourceVector == true)
    		{
    		 theVector.add(oOwnerCollapse);
    		 
			// advance the insert position of the parent
			((NamedResourceVector)theVector).selectedIndex++;    			
    		}
    		else
    		{	 
				theVector.add(oOwnerCollapse);
				oOwnerCollapse.flags = nodeCount; 
				nodeCount++;    		
    		}

    		processBookmark(oFirstChild, oOwnerCollapse);

    		// Check for the siblings.
    		PdfBookmark oNext = oBookmark.getNext();
			if (oBookmark != oNext)
			{
				oBookmark = oNext;
				processBookmark(oBookmark, theVector);
			}
    	}
		else
		{
			// Adding nodes to the Parent Node
			oBookmarkNode = new BookmarkNode(oBookmark);
			oBookmarkNode.items = theVector;
			if (oBookmarkNode.items != rootNode)
			{
			    // insert the child at the parent's current position
				theVector.add(((NamedResourceVector)oBookmarkNode.items).selectedIndex, oBookmarkNode);
				((NamedResourceVector)oBookmarkNode.items).selectedIndex++;    			
			}
			else
			{
				// root-level nodes are placed into the root by createTree
				bookmarkNodes.add(oBookmarkNode);
				oBookmarkNode.flags = nodeCount; 
				nodeCount++;    		
			}

			// Check for the siblings.
			PdfBookmark oNext = oBookmark.getNext();
			if (oBookmark != oNext)
			{
				oBookmark = oNext;
				processBookmark(oBookmark, theVector);
			}
        }
    }

    /* Method to Build the Bookmark List in Memory */
    protected void processBookmarksList() throws java.io.IOException, PdfException
    {
		if (document.getFirstBookmark() != null)
		{
	    	rootNode = new Vector();
	    	PdfBookmark rootBookmark = document.getFirstBookmark();
	    	bookmarkNodes  = new ArrayList();
	    	processBookmark(rootBookmark, rootNode);
			createTree();
	    	bookmarksPresent = true;
		}
		else
			bookmarksPresent = false;
    }

    /**
     * Check for Bookmark Availabity in the PDF
     * @return true if Bookmarks are available
     * @exception PdfException
     */
    protected boolean hasBookmarks() throws PdfException
    {
    	if (document == null)
    		throw new PdfException(PdfMessages.getString(PdfExtGraphicState.decryptString("")));
    	
    	return bookmarksPresent;
    }

    BookmarkTreeBuilder(PdfDocument document) throws PdfException, java.io.IOException
    {
 	if (document==null)
	    	throw new PdfException(PdfMessages.getString(""));
	this.document = document;
	
	processBookmarksList();
    }

    protected void createTree()
    {
    	if (bookmarkNodes != null && bookmarkNodes.size() > 0)
    	{
    		int j = 0;
    		while (j < bookmarkNodes.size())
    		{
    			if (bookmarkNodes.get(j) instanceof BookmarkNode
    					&& ((BookmarkNode)bookmarkNodes.get(j)).items == rootNode)
    			{
    				BookmarkNode _childNode_ = (BookmarkNode)bookmarkNodes.get(j);
    				// insert the child based on the position it was present
	    			rootNode.add(_childNode_.flags, _childNode_); // root level children
    			}
    			else if (bookmarkNodes.get(j) instanceof NamedResourceVector)
    			{
    				NamedResourceVector _parent_ = (NamedResourceVector)bookmarkNodes.get(j);
    				_parent_.children.add(_parent_.flags, bookmarkNodes.get(j));	// lower level children
    			}
	    		j++;
    		}
    	}
    }
    
}
