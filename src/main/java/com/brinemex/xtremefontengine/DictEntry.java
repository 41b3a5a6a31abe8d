/*
 * Holds one dictionary entry's operands as a list of numbers, tied to an owning operator and an
 * optional key table, and reads them back by index as raw numbers, integer IDs or booleans.
 */
package com.brinemex.xtremefontengine;

import java.util.ArrayList;
import java.util.List;

class DictEntry {
    
    //DICT ---> (entry)* --->(key,operand)
    // key = operator
    // value = operand 
    
    List<Number> delta = new ArrayList<Number>();
    Operator owner = null;
    IntArrayKey table = null;
    
    /**
     * Both getters return the same live list, so an edit made through either one changes this
     * entry.
     */
    public List<Number> getDelta() {
        return delta;
    }

    public List<Number> getArray() {       
        return delta;
    }

    public Number getNumber(int index) {
        return delta.get(index);
   }
    
    /**
     * Only an Integer passes; a Double 3.0 at the same index throws, and an index outside the list
     * throws from the list itself.
     */
    public Integer getSID(int index) {
        Number number = delta.get(index);
        if (number instanceof Integer) {
            return (Integer)number;
        }
        else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Only an Integer 0 or 1 maps to a Boolean; an Integer 2 or a Double 1.0 falls through to the
     * exception.
     */
    public Boolean getBoolean(int index) {
        Number number = delta.get(index);
        if (number instanceof Integer) {
            switch (((Integer)number).intValue()) {
                case 0: return Boolean.FALSE;
                case 1: return Boolean.TRUE;
                default:
                    /* intentional code fall through */
            }
        }
        throw new IllegalArgumentException();
   }
   
   public String toString() {
        return getClass().getName()+""+ delta +""+owner;
    }
}
