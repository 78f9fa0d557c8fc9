/* Stand-in for MPAndroidChart's Legend: when enabled the chart draws each labelled data set's colour and label. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
