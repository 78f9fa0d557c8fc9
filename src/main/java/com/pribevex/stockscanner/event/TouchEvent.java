/*
 * Carries one touch flag; isTouch is public, so callers can read it directly or through the
 * accessors.
 */
package com.pribevex.stockscanner.event;

public class TouchEvent {
    public boolean isTouch;

    public boolean isTouch() {
        return isTouch;
    }

    public void setTouch(boolean touch) {
        isTouch = touch;
    }

    public TouchEvent(boolean isTouch) {
        this.isTouch = isTouch;
    }
}
