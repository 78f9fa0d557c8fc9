/* Stand-in for MPAndroidChart's Description: only the enabled flag is used here (no text is ever set). */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
