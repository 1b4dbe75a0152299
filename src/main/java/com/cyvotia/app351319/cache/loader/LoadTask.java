/*
 * Runs one request's load on an AsyncTask background thread. It stores the result on the item and
 * reports it to the listener's onProgress on that thread, then calls onSuccess with the same code
 * on the main thread once the task completes.
 */
package com.cyvotia.app351319.cache.loader;

import android.os.AsyncTask;

import com.cyvotia.app351319.error.AppLog;

public final class LoadTask extends AsyncTask<LoadRequest, Void, Integer>
{          
		private LoadRequest request;

		protected final Integer doInBackground(LoadRequest[] requests) 
		{
			Integer code = null;
			try
			{
				request = requests[0];
				int result = request.getLoadable().load(request.getContext(),request.getListener());
				request.getLoadable().setResult(result);
				if(request.getListener() != null)
				{
					request.getListener().onProgress(request.getLoadable(), result);
				}
				code = result;
			}
			catch(Exception e)
			{
				AppLog.reportException(e);			
				// Any exception from load, setResult or onProgress is logged and replaced by this
				// fixed code, so onSuccess still receives a value.
				code = 268435712;
			}
			return code;
		}
		
		protected final void onPostExecute(Integer result) 
		{
			if(request != null)
			{
				if(request.getListener() != null)
				{
					request.getListener().onSuccess(request.getLoadable(), result);
				}
			}
		}
}
