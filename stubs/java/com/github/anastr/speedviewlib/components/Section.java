/* Stand-in for SpeedView's Section: one coloured arc of the gauge, from a start to an end fraction. */
package com.github.anastr.speedviewlib.components;

import android.view.View;

public class Section {
    private final float startOffset;
    private final float endOffset;
    private int color;
    private final Style style;
    private View owner;

    public Section(float startOffset, float endOffset, int color, Style style) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.color = color;
        this.style = style;
    }

    /** The gauge redrawn when the section changes. */
    public void setOwner(View owner) {
        this.owner = owner;
    }

    public float getStartOffset() {
        return startOffset;
    }

    public float getEndOffset() {
        return endOffset;
    }

    public Style getStyle() {
        return style;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        if (owner != null) {
            owner.invalidate();
        }
    }
}
