/*
 * Contract for a cacheable item that the load queue can load in the background; load's code is
 * stored through setResult, and attempts count queued loads.
 */
package com.cyvotia.app351319.cache.loader;

import android.content.Context;

import com.cyvotia.app351319.cache.Cacheable;
import com.cyvotia.app351319.callback.ResultCallback;

public interface Loadable extends Cacheable 
{		
	public int load(Context context,ResultCallback callback);

	public boolean isLoaded();
	
	public int getResult();
	public void setResult(int result);
	
    public int getAttempts();
	public void incrementAttempts();
}
