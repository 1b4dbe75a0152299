/*
 * Callback for asynchronous work that reports success, error and progress, each with an Integer
 * code, plus onText inherited from StringCallback.
 */
package com.cyvotia.app351319.callback;

public interface ResultCallback extends StringCallback{
	
	
	void onSuccess(Object data, Integer code);
	
	void onError(Exception e, Integer code);
	
	void onProgress(Object data, Integer code);

}
