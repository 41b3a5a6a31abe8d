/*
 * Finds a DictEntry by int or by name: the key becomes an Operator, then the entries list is
 * scanned in order for the first entry whose owner equals it, else null.
 */
package com.brinemex.xtremefontengine;

import java.util.Iterator;
import java.util.List;

class EntryTable
{
    /**
     * Must be assigned before getEntry, since findEntry iterates it without a null check.
     */
    List<DictEntry> entries = null;
    private DictEntry findEntry(Operator key)
    {
        for (Iterator<DictEntry> iterator = entries.iterator();
            iterator.hasNext();)
        {
            DictEntry dictEntry = iterator.next();
            if (dictEntry.owner.equals(key))
                return dictEntry;
        }
    
        return null;
    }
    public String toString()
    {
        return new StringBuffer().append(getClass().getName()).
            append("").
            append(entries).append("").toString();
    }
    
    public DictEntry getEntry(int valueKey) {
        return findEntry(Operator.getOperator(new IntArrayKey(valueKey)));
    }
    public DictEntry getEntry(String name) {
        return findEntry(Operator.getOperator(name));
    }
}
