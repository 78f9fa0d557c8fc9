/*
 * Callback that takes a MotionEvent and returns a boolean result.
 */
package com.pribevex.stockscanner.interfaces;

import android.view.MotionEvent;

public interface MyOnTouchListener {
    boolean onTouch(MotionEvent ev);
}
