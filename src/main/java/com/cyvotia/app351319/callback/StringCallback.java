/*
 * Callback that receives a single piece of text.
 */
package com.cyvotia.app351319.callback;

public interface StringCallback {
	
	void onText(String text);

}
