/*
 * Works like the activity variant but holds a plain Context. Progress becomes message 10005 on the
 * handler only when that context is a BaseActivity, errors go to the exception reporter, and
 * success and text are ignored.
 */
package com.cyvotia.app351319.album.callback;

import android.content.Context;

import com.cyvotia.app351319.activity.BaseActivity;
import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.callback.ResultCallback;

public final class ContextTaskCallback implements ResultCallback
{
   private Context context;

   public ContextTaskCallback(Context context)
   {
      this.context = context;
   }
   
   @Override
   public final void onSuccess(Object result, Integer status)
   {}

   @Override
   public final void onProgress(Object value, Integer status)
   {
      // Any other context, such as an application context, gets no progress signal.
      if (context instanceof BaseActivity)
      {
         ((BaseActivity) context).getHandler().sendEmptyMessage(10005);
      }
   }

   @Override
   public final void onText(String text)
   {}

   @Override
   public final void onError(Exception e, Integer status)
   {
      AppLog.reportException(e);
   }
}
