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
   public final void onSuccess(Object result, Integer id)
   {}

   @Override
   public final void onProgress(Object value, Integer id)
   {
      // Progress becomes message 10002 on the activity's handler; the value and id are not passed
      // on.
      activity.getHandler().sendEmptyMessage(10002);
   }

   @Override
   public final void onText(String t)
   {}

   @Override
   public final void onError(Exception e, Integer id)
   {
      // Errors are only reported; the activity is not notified.
      AppLog.reportException(e);
   }
}
