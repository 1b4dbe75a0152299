/*
 * Activity group that hosts PhoneGapActivity as its only embedded child and forwards its own
 * intent extras to it.
 */
package com.cyvotia.app351319.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;

public class PhoneGapActivityGroup extends ActivityGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = new Intent(this, PhoneGapActivity.class);
		intent.putExtras(getIntent().getExtras());
		
		// The child runs under the id "PhoneGapActivity" with FLAG_ACTIVITY_CLEAR_TOP, and its
		// decor view becomes this group's whole content.
		setContentView(getLocalActivityManager().startActivity(
				"PhoneGapActivity",
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView());
	}

}
