package com.calrilor.host.logistic.core.logistic.model.values;

/**
 *
 * types that are visible in the return view.
 */
public enum ReturnShowTypes
{
    /**
     * The strings match ReturnSelectableType. isValidType checks only this enum's own list.
     */
    ORDER("order"), RETURNS("returns"), CREDIT_NOTE("credit_note");

    private String type;

    ReturnShowTypes(String type)
    {
        this.type = type;
    }

    /**
     * get the string of this type.
     *
     * @return the type.
     */
    public String getType()
    {
        return this.type;
    }

    /**
     * checks if the given string a valid enum value.
     *
     * @param strType to check
     * @return true if it is a valid value false if not.
     */
    public static boolean isValidType(String strType)
    {
        if(strType != null)
        {
            for(ReturnShowTypes returnType : ReturnShowTypes.values())
            {
                // Case-sensitive equals. A null input returns false without entering the loop.
                if(returnType.getType().equals(strType))
                    return true;
            }
        }

        return false;
    }
}
