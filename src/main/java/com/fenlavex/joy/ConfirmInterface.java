/*
 * Callback pair passed to Communicator.confirm, one method per answer.
 */
package com.fenlavex.joy;

public interface ConfirmInterface
{
	public void yes();
	public void no();
}
