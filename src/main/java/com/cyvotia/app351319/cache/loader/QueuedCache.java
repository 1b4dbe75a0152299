/*
 * Memory cache whose load decides, for each key, whether to answer from the cached item's stored
 * result or to queue a background load. A missing key gets 268435457 at once. A present item is
 * reloaded when forced, when its masked result equals 16777216, or while its attempt count stays
 * within maxAttempts. initialize must run before load, since it creates and starts the queue.
 */
package com.cyvotia.app351319.cache.loader;

import android.content.Context;

import com.cyvotia.app351319.cache.MemoryCache;
import com.cyvotia.app351319.callback.ResultCallback;
import com.cyvotia.app351319.controller.MetricsModule;

public class QueuedCache extends MemoryCache 
{
   private LoadQueue queue;
   private int maxAttempts = 5;
    
   public QueuedCache(Context context,int initialCapacity, int maxCapacity) 
   {
      super(context,initialCapacity, maxCapacity);
   }
   
   public void initialize(Context context) 
   {
      super.initialize(context);
      queue = new LoadQueue();
      queue.start();
   }
    
   public final void cancel() 
   {
       if(queue != null) 
       {
    	   queue.cancelCurrent();
       }
   }
   public final void load(Comparable key, ResultCallback callback) 
   {
	      Loadable cachedItem = (Loadable) super.get(key);
	      if(cachedItem != null) 
	      {
	    	  int result = cachedItem.getResult();
	    	  boolean canReload = isForceReload();
	    	  if(! canReload) 
	    	  {
	    		  // 0x11000000 masks the result category
	    		  canReload = ((cachedItem.getResult() & 0x11000000) == 16777216);
		    	  if(! canReload) 
		    	  {
		    		  // With the default of 5 the check runs before the increment, so six loads
		    		  // can be queued and the seventh call is refused; a limit of zero or less
		    		  // disables the check.
		    		  if(maxAttempts > 0 && cachedItem.getAttempts() > maxAttempts) 
		    		  {
                          MetricsModule.getLogger().info("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
		    			  canReload = false;
		    		  }
		    		  else
		    		  {
		    			  canReload = true;
		    		  }
		    	  }
	    	  }
	          if(canReload) 
	          {
	              // An item that is already loaded is answered at once with 16777232 on both
	              // callbacks and is not queued again.
	              if(cachedItem.isLoaded()) 
	              {
	                  callback.onProgress(cachedItem, 16777232);
	                  callback.onSuccess(cachedItem, 16777232);
	              }
	              else 
	              {
	                  cachedItem.incrementAttempts();
	                  
	                  // A worker that has left its loop is replaced before the request is added,
	                  // so the request does not wait in a queue that no thread drains.
	                  if (queue.isFinished()) {
                          MetricsModule.getLogger().error("CacheableLoadDataTaskQueue is dead!  Restarting");
	                      queue.start();
	                  }
	                  queue.enqueue(new LoadRequest(cachedItem, callback, context));
	              }
	          }
	          else 
	          {
	              callback.onProgress(cachedItem, result);
	              callback.onSuccess(cachedItem, result);
	          }
	      }
	      else 
	      {
              callback.onProgress(null, 268435457);
              callback.onSuccess(null, 268435457);	    	  
	      }
   }
   /**
    * Subclasses can return true to skip both the result test and the attempt limit for every
    * cached item.
    */
   protected boolean isForceReload() 
   {
	   return false;
   }
   public final void setMaxAttempts(int maxAttempts) 
   {
	   this.maxAttempts = maxAttempts;
   }
}
