/*
 * Cache entry keyed by its URL that loads in two stages. load first runs the subclass's local
 * check. Only when that check gives a code masking to 268435456, or exactly 256, does it fetch
 * from the provider, and only while connectivity reports CONNECTED. A provider result masking to
 * 16777216 stamps lastLoadTime. Result, URL and last load time round-trip as strings through toMap
 * and fromMap, and the cache file name is a hex digest of the URL.
 */
package com.cyvotia.app351319.cache.remote;

import android.content.Context;

import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.cache.loader.Loadable;
import com.cyvotia.app351319.cache.store.AndroidCachePersistable;
import com.cyvotia.app351319.callback.ResultCallback;
import com.cyvotia.app351319.controller.ConnectionState;
import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.loader.TextSource;
import com.cyvotia.app351319.util.HashUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class RemoteCachePersistable extends AndroidCachePersistable implements Loadable, TextSource
{
    /**
     * This starting code masks to 16777216, which QueuedCache takes as eligible for loading.
     */
    private int result = 17895697;
    private int attempts = 0;
    private long lastLoadTime = -1;
    
    protected String url;
     
    public final Comparable getKey() 
    {
    	return url;
    }
    public final String getText() 
    {
        return url;
    }
    
    public final void setUrl(final String url)
    {
    	this.url = url;
    }
	public final int getResult()
    {
        return result;
    }
    public final void setResult(int result)
    {
        this.result = result;
    }
    public final String getFileName() 
    {
    	return HashUtils.digestHex(url);
    }
    
	public final void fromMap(Map source) 
	{
        // fromMap expects all three keys that toMap writes; parseInt and parseLong throw
        // NumberFormatException if result or lastTimeLoadedFromProvider is missing or not numeric.
        result = Integer.parseInt((String)source.get("result"));
        lastLoadTime = Long.parseLong((String)source.get("lastTimeLoadedFromProvider"));
		url = (String)source.get("url");
	}
	public final Map toMap() 
	{
		Map map = new HashMap();
        map.put("result", String.valueOf(result));
        map.put("url", url);
        map.put("lastTimeLoadedFromProvider",String.valueOf(lastLoadTime));
		return map;
	}
    public final int load(Context context,ResultCallback listener)
    {
        int cachedResult = checkLocalCache(context);
        
        // local check failed, fetch from the provider (0x11000000 masks the result category)
        if ((cachedResult & 0x11000000) == 268435456) 
        {
            cachedResult = loadIfConnected(context, listener);

            // For example, when offline loadIfConnected returns 268439824, which masks to
            // 268435456, so that code is returned and lastLoadTime is left unchanged.
            if((cachedResult & 0x11000000) == 16777216)  
            {
                lastLoadTime = System.currentTimeMillis();
            }
        }
        else if(cachedResult == 256)
        {
            MetricsModule.getLogger().info( url + " has expired, force load from provider...");
            
            // Unlike the branch above, an expired entry keeps the code 256 unless the provider
            // load succeeds, so an offline or failed refresh does not replace it.
            int expiredResult = loadIfConnected(context, listener);
            if((expiredResult & 0x11000000) == 16777216)             
            {
                lastLoadTime = System.currentTimeMillis();
                cachedResult  = expiredResult;
            }
        }
        return cachedResult;
    }
    private final int loadIfConnected(Context context,ResultCallback listener) 
    {
        if(ServiceManager.getInstance().getConnectivityService().getState().equals(ConnectionState.CONNECTED)) 
        {
            return fetchFromProvider(context, listener);    
        }
        else 
        {
           return 268439824;
        }     
    }
    
    /**
     * Reports the entry as readable without opening its file; this overrides FilePersistable.read,
     * so the inherited isAvailable returns true.
     */
    public final boolean read(Context context) 
    {
        return true;    
    }
	public final int getAttempts() 
	{
		return attempts;
	}
	public final void incrementAttempts() 
	{
		attempts++;
	}
    protected abstract int checkLocalCache(Context context);
    protected abstract int fetchFromProvider(Context context, ResultCallback listener);
}
