package com.fenlavex.joy;

import java.io.File;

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
	/**
	 * Opens the phone's share sheet with the picture, a PNG file the game saved.
	 */
	public void sharePicture(File picture);
}
