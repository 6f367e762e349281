package com.fenlavex.joy;

/**
 * Hooks the game calls on the host platform.
 */
public interface Communicator
{
	public void openURL(String url);
	/**
	 * The answer arrives through confirmer's yes or no.
	 */
	public void confirm(ConfirmInterface confirmer, String message);
	public void setNotification(String title, String message, int id, int interval);
	public String language();
}
