/*
 * Maps the integer ids 0 to 4 onto five constants; getTypeById scans values() with equals, so id 2
 * yields EQ, while null or an unknown id such as 7 yields null.
 */
package com.calrilor.host.logistic.core.logistic.model.filter.values;

public enum ComparatorTypes {
    GT(0),

    GE(1),

    EQ(2),

    LE(3),

    LT(4);

    private Integer value;

    ComparatorTypes(Integer value) {
        this.value = value;
    }

    public static ComparatorTypes getTypeById(Integer comparator) {
        if(comparator != null) {
            for(ComparatorTypes type : ComparatorTypes.values()) {
                if(type.getValue().equals(comparator)) {
                    return type;
                }
            }
        }
        return null;
    }

    public Integer getValue() {
        return value;
    }
}
