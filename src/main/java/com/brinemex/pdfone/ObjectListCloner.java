package com.brinemex.pdfone;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains helper function to clone objects given by Java Object base class
 */
class ObjectListCloner {
  /**
   * Copies a List, cloning the elements that are PdfObjects.
   * @param list List to clone.
   * @return A new List with cloned objects, or null if list is null
   */
  List cloneList(List list) {
  	List clonedList = null;
    if (list != null) {
			clonedList = new ArrayList();
      int listSize = list.size();
      Object tempObject;
      for (int i = 0; i < listSize; i++) {
        tempObject = list.get(i);
        if (tempObject instanceof PdfObject) {
          clonedList.add(((PdfObject)tempObject).clone());
        } else
          clonedList.add(tempObject);
      }
    }
    return clonedList;
  }
}
