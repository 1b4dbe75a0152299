/*
 * Closes the login error dialog when its single button is pressed; the button index is ignored.
 */
package com.cyvotia.app351319.login;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener
{
   private LoginActivity activity;

   DismissListener(LoginActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which)
   {
      dialog.dismiss();
   }
}
