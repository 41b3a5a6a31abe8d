package com.calrilor.host.client.gwt.communication.receiver.actions.base;

/**
 * Contract for actions that report progress. PlentyActionBase.run calls doProcess on the action's
 * own thread.
 */
public interface PlentyClientProgressListener
{
	/**
	 * Dienst starten
	 */
	public boolean doProcess() throws InterruptedException;

	/**
	 * Liste Prozenten und nachrichten wird an GWT gesendet? 
	 */
	public boolean isGwtProgressUpdateRequired();
	
	/**
	 * Listener fertig oder breakt
	 */
	public boolean isProgressDone();
	/**
	 * Fortschritt des Listeners
	 */
	public int getProgress();

}
