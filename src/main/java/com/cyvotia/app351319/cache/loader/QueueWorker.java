package com.cyvotia.app351319.cache.loader;

import com.cyvotia.app351319.error.AppLog;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

final class QueueWorker extends Thread 
{
	private LoadQueue queue;
	
	public QueueWorker(LoadQueue queue) 
	{		
		super("CacheableLoadDataTaskQueue");
		this.queue = queue;
	}
	public final void run() 
	{
		queue.running = true;
		queue.finished = false;
		while(queue.running) 
		{
			while(! queue.pending.isEmpty()) 
			{
				LoadRequest request = (LoadRequest) queue.pending.poll();
				queue.currentTask = new LoadTask();
				queue.currentTask.execute(request);
				try {
					// Blocking on get keeps loads strictly one at a time. A cancelled task ends
					// here with CancellationException and gets no onSuccess.
					queue.currentTask.get();
				} catch (InterruptedException e) {				
				} catch (CancellationException e) {				
				} catch (ExecutionException e) {
					AppLog.reportException(e);
				} catch (Exception e) {
					AppLog.reportException(e);
				}
			}
			if(queue.running) 
			{
				// Locks the worker itself, the same object that enqueue and start notify, so that
				// wait can be woken. A request enqueued since the loop above emptied the queue is
				// seen under the lock, so its notify is not missed.
				synchronized (this) 
				{
					if(queue.running && queue.pending.isEmpty()) 
					{
						try
						{
							wait();
						}
						catch(InterruptedException e) {
						}
					}
				}
			}
		}
		queue.finished = true;
	}
}
