package com.calrilor.host.logistic.core.logistic.model.values;

/**
 * enum of all possible order informationtypes.
 *
 */
public enum OrderInformationInfoType
{
	ALL(0), CUSTOMER(1), EMPLOYEE(2);

	private Integer key;

	OrderInformationInfoType(Integer key)
	{
		this.key = key;
	}

	/**
	 * get the key for this type
	 * @return the key
	 */
	public Integer getKey()
	{
		return this.key;
	}

	/**
	 * get the right entry type for the given key
	 * @param key the key to look up
	 * @return the entry type, {@link #ALL} if no type matches
	 */
	public static OrderInformationInfoType getEntryByKey(Integer key)
	{
		if(key != null)
		{
			for (OrderInformationInfoType type : OrderInformationInfoType.values())
			{
				// Uses equals because == on boxed Integers compares identity.
				if (type.getKey().equals(key))
				{
					return type;
				}
			}
		}
		// Null or unknown keys fall back to ALL, never null, unlike the lookup in
		// LogisticDialogButtonType.
		return ALL;
	}
}
