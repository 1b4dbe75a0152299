/*
 * Holds the header and row colours that ConfigSource.parseStyle builds, with white or black
 * defaults for anything not set. It also applies the header to an activity's title views.
 * applyToActivity reads only the useHeaderImage flag and the header background colour.
 */
package com.cyvotia.app351319.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app351319.R;

public final class HeaderStyle {
	private int headerBgColor = Color.WHITE;
	private String headerImagePath;
	private int sectionHeaderBgColor = Color.WHITE;
	private boolean useHeaderImage = false;
	private int headerTitleBgColor = Color.BLACK;

	private int rowDescColor = Color.BLACK;

	private int rowTitleColor = Color.BLACK;
	/**
	 * The default is in hex notation, but parseStyle replaces it with an rgb(r,g,b) string, so the
	 * value may be in either form.
	 */
	private String rowTitleColorString = "#000000";

	public void setHeaderBgColor(int headerBgColor) {
		this.headerBgColor = headerBgColor;
	}

	public void setSectionHeaderBgColor(int sectionHeaderBgColor) {
		this.sectionHeaderBgColor = sectionHeaderBgColor;
	}

	public void setHeaderTitleBgColor(int headerTitleBgColor) {
		this.headerTitleBgColor = headerTitleBgColor;
	}

	public int getRowDescColor() {
		return rowDescColor;
	}

	public void setRowDescColor(int rowDescColor) {
		this.rowDescColor = rowDescColor;
	}

	public int getRowTitleColor() {
		return rowTitleColor;
	}

	public void setRowTitleColor(int rowTitleColor) {
		this.rowTitleColor = rowTitleColor;
	}

	public String getRowTitleColorString() {
		return rowTitleColorString;
	}

	public void setRowTitleColorString(String rowTitleColorString) {
		this.rowTitleColorString = rowTitleColorString;
	}

	public void setUseHeaderImage(boolean useHeaderImage) {
		this.useHeaderImage = useHeaderImage;
	}

	public void setHeaderImagePath(String headerImagePath) {
		this.headerImagePath = headerImagePath;
	}

	/**
	 * @param activity
	 * @param name - title text, only used in portrait when no header image is used
	 */
	public void applyToActivity(Activity activity, String name) {
		// Expects the activity's layout to contain views with the ids titletext and titleimage. In
		// landscape both views are hidden and the window goes fullscreen, whatever the style says.
		TextView title = (TextView)activity.findViewById(R.id.titletext);
		ImageView img = (ImageView)activity.findViewById(R.id.titleimage);
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			img.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
        	if (useHeaderImage) {
        		title.setVisibility(View.GONE);
        		// Shows the bundled header drawable; headerImagePath is not read here.
        		img.setImageResource(R.drawable.header);
        		img.setVisibility(View.VISIBLE);
        	} else {
        		img.setVisibility(View.GONE);
        		title.setVisibility(View.VISIBLE);
        		// Without a header image, the title view shows the name passed in, on
        		// headerBgColor.
        		title.setText(name);
        		title.setBackgroundColor(headerBgColor);
        	}
		}
	}
}
