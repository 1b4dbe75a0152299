/*
 * Strategy that processes an Android Message on behalf of a BaseActivity.
 */
package com.cyvotia.app351319.handler;

import android.os.Message;

import com.cyvotia.app351319.activity.BaseActivity;

public interface MessageHandler {
	
	void handle(BaseActivity activity, Message message);
	
}
