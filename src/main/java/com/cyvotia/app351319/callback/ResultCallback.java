package com.cyvotia.app351319.callback;

/**
 * Adds success, error and progress events, each carrying an Integer value.
 */
public interface ResultCallback extends StringCallback{
	
	
	void onSuccess(Object data, Integer ref);
	
	void onError(Exception e, Integer ref);
	
	void onProgress(Object progress, Integer length);

}
