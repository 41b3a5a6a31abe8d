/*
 * Paging contract for a table model: page size, current page, counts.
 */
package com.calrilor.printer.history.table.model;

public interface TablePaging
{
    	
    int getPageCount();
    
    int getRealRowCount();

    int getPageSize();

    void setPageSize(int size);

    int getPageOffset();

    void setPageOffset(int index);
 
}
