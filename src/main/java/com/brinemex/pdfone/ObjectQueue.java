/*
 * First-in, first-out queue shared between threads: get blocks until an item exists and removes
 * the oldest one, while put appends and wakes one waiting thread. Interrupts during the wait are
 * ignored. PdfEndOfViewerObjects is an empty nested class.
 */
package com.brinemex.pdfone;

import java.util.ArrayList;

class ObjectQueue
{
    public static class PdfEndOfViewerObjects
    {

        PdfEndOfViewerObjects()
        {
        }
    }


    ArrayList items;

    public ObjectQueue()
    {
        items = null;
        items = new ArrayList();
    }

    private synchronized void waitUntilNotEmpty()
    {
        while(items.isEmpty())
            try
            {
                synchronized(items)
                {
                    wait();
                }
            }
            catch(InterruptedException interruptedexception) { }
    }

    public synchronized Object get()
    {
        waitUntilNotEmpty();
        return items.remove(0);
    }

    public synchronized void put(Object item)
    {
        items.add(item);
        notify();
    }
}
