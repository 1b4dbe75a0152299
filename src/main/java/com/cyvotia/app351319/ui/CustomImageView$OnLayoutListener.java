package com.cyvotia.app351319.ui;

/**
 * CustomImageView calls this after each layout pass while it is set as the listener.
 */
public interface CustomImageView$OnLayoutListener {
    void onLayout();
}
