package com.calrilor.host.logistic.core.logistic.model.values;

/**
 * enum of all available dialog actions.
 *
 */
public enum  LogisticDialogButtonType
{
    /**
     * Each bitmask is a distinct power of two, so types can be OR-ed into one int, e.g. OK|YES =
     * 5. A new constant needs the next free bit, 16.
     */
    OK("ok", 1), CANCEL("cancel", 2), YES("yes", 4), NO("no", 8);

    private String buttonType;
    private int bitmask;

    LogisticDialogButtonType(String type, int bitmask)
    {
        this.buttonType = type;
        this.bitmask = bitmask;
    }

    /**
     * get the name of the button type
     * @return the value.
     */
    public String getValue()
    {
        return this.buttonType;
    }

    /**
     * get the value to mask the diffent dialog button types
     * @return the value
     */
    public int getBitmask()
    {
        return this.bitmask;
    }

    /**
     * get the {@link LogisticDialogButtonType} by name
     * @param type the name
     * @return the {@link LogisticDialogButtonType}
     */
    public static LogisticDialogButtonType getButtonTypeByName(String type)
    {
        if(type != null)
        {
            for (LogisticDialogButtonType buttonType : LogisticDialogButtonType.values())
            {
                // Exact, case-sensitive match. Unknown or null names return null, so callers must
                // check.
                if (type.equals(buttonType.getValue()))
                {
                    return buttonType;
                }
            }
        }
        return null;
    }
}
