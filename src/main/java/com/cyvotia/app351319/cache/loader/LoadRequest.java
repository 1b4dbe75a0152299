/*
 * Holds a loadable item, its result callback and an Android context as it passes from the cache to
 * the load queue and task; the no-argument constructor leaves all three null.
 */
package com.cyvotia.app351319.cache.loader;

import android.content.Context;

import com.cyvotia.app351319.callback.ResultCallback;

public final class LoadRequest 
{
	private Loadable loadable;
	private ResultCallback listener;
	private Context context;
	public LoadRequest(Loadable loadable,ResultCallback listener,Context context)
	{
	    this.listener = listener;
	    this.loadable = loadable;
	    this.context = context;
	}
	public LoadRequest() {}
	public final ResultCallback getListener() {return listener;}
	public final Loadable getLoadable() {return loadable;}
	public final Context getContext() {return context;}
}
