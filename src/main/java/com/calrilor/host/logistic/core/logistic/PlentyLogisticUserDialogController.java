/*
 * Singleton that hands out increasing dialog ids and records which ids were closed. Its
 * synchronized methods share the counter and list.
 */
package com.calrilor.host.logistic.core.logistic;

import java.util.ArrayList;

public class PlentyLogisticUserDialogController
{
	private static PlentyLogisticUserDialogController instance = new PlentyLogisticUserDialogController();
	
	public static PlentyLogisticUserDialogController getInstance() { return instance; }
	
	private int dialogId = 0;
	private ArrayList<Integer> dialogClosedList;

	private PlentyLogisticUserDialogController()
	{
		this.dialogClosedList = new ArrayList<Integer>();
	}
	
	public synchronized int getNextDialogId()
	{
		this.dialogId = this.dialogId + 1;
		return dialogId;
	}
	
	/**
	 * Returns true only the first time an id is closed. Repeated or null ids return false.
	 */
	public synchronized boolean setDialogClosed(Integer dialogId)
	{
		boolean isSuccess = false;
		if (dialogId != null)
		{
			if (this.dialogClosedList.contains(dialogId))
				isSuccess = false;
			else
			{
				this.dialogClosedList.add(dialogId);
				isSuccess = true;
			}
		}
		
		return isSuccess;
	}
	
	/**
	 * After a reset, the next id handed out is 1 again.
	 */
	public synchronized void reset()
	{
		this.dialogId = 0;
		this.dialogClosedList.clear();
	}
}
