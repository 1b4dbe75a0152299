/*
 * Runs load requests one at a time on a daemon worker thread. enqueue adds a request to a
 * concurrent queue and wakes the worker, which runs each request as a LoadTask and waits for it to
 * finish. The worker reads and writes running, finished and currentTask directly. start must run
 * before enqueue, since enqueue locks and notifies the worker object that start creates.
 */
package com.cyvotia.app351319.cache.loader;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class LoadQueue 
{    
   private QueueWorker worker;
   ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();
   
   LoadTask currentTask;
   boolean running = false;
   boolean finished = false;
   
   public final boolean enqueue(LoadRequest request) 
   {
	   synchronized (worker) 
	   {
		   boolean enqueued = pending.add(request);
		   worker.notifyAll();
		   return enqueued;
	   }
   }
   public final void start() 
   {
       // A second start first stops the old worker. Clearing running and notifying lets its loop
       // exit, and the pending queue is emptied and the current task cancelled before a new worker
       // takes over.
       if(running) 
       {
           synchronized (worker) 
           {
               running = false;
               pending.clear();
               cancelCurrent();
               worker.notifyAll();
           }
       }
       worker = new QueueWorker(this);
       worker.setDaemon(true);
       worker.start();
   }
   public final boolean isFinished() 
   {
	   return finished;
   }
   public final void cancelCurrent() 
   {
       if(currentTask != null) 
       {
         currentTask.cancel(true);         
       }
   }
}
