package com.calrilor.host.logistic.core.logistic.model.values;

/**
 * enum of all possible returning element data.
 *
 */
public enum ReturnSelectableType
{
    /**
     * Same strings as ReturnShowTypes but a separate enum, so a value added here is not valid
     * there.
     */
    ORDER("order"), RETURNS("returns"),  CREDIT_NOTE("credit_note");

    private String type;

    ReturnSelectableType(String type)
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
        return type;
    }

    /**
     * check if the given string is a valid enum type.
     *
     * @param strType to check.
     *
     * @return true if it is a valid type, false if not
     */
    public static boolean isValidType(String strType)
    {
        if(strType != null)
        {
            for(ReturnSelectableType returnType : ReturnSelectableType.values())
            {
                // Exact, case-sensitive match: "Order" and null both give false.
                if(returnType.getType().equals(strType))
                    return true;
            }
        }

        return false;
    }
}
