/* Stand-in for MPAndroidChart's CandleData: the candle data sets of a CandleStickChart. */
package com.github.mikephil.charting.data;

public class CandleData extends ChartData<CandleDataSet> {
    public CandleData(CandleDataSet... dataSets) {
        super(listOf(dataSets));
    }
}
