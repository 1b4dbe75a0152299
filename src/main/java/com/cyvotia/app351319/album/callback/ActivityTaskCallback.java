/*
 * Sends a task's progress to an activity's handler as message 10002 and passes errors to AppLog's
 * exception reporter. Success and text results are ignored.
 */
package com.cyvotia.app351319.album.callback;

import com.cyvotia.app351319.activity.BaseActivity;
import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.callback.ResultCallback;

public final class ActivityTaskCallback implements ResultCallback
{
   private BaseActivity activity;

   public ActivityTaskCallback(BaseActivity activity)
   {
      this.activity = activity;
   }
   
   @Override
   public final void onSuccess(Object result, Integer status)
   {}

   @Override
   public final void onProgress(Object value, Integer status)
   {
      // Progress becomes message 10002 on the activity's handler; the value and status are not passed
      // on.
      activity.getHandler().sendEmptyMessage(10002);
   }

   @Override
   public final void onText(String text)
   {}

   @Override
   public final void onError(Exception e, Integer status)
   {
      // Only the exception is reported; the status argument is not used.
      AppLog.reportException(e);
   }
}
