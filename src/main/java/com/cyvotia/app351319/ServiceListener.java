/*
 * Callback interface with a plain event notification and one that carries an int source.
 */
package com.cyvotia.app351319;

public interface ServiceListener {
	public void onEvent();

	public void onEventWithId(int source);
}
