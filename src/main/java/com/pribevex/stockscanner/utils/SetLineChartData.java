/*
 * Draws a small, non-interactive price line for one symbol into a given LineChart. The constructor
 * styles the chart, then asks QuoteResultPresenter for quotes; the presenter answers through
 * onQuoteResultSuccess. That method plots the close series first and then adds the previous-close
 * line, and this order matters because the line step reads the plotted data and its min and max.
 * Null closes are filled from neighbouring values before plotting, and the line and fill switch to
 * the second color when the last close is below the first.
 */
package com.pribevex.stockscanner.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.contract.QuoteContract;
import com.pribevex.stockscanner.model.bean.QuoteListBean;
import com.pribevex.stockscanner.presenter.QuoteResultPresenter;

import java.util.ArrayList;
import java.util.List;

// 绘制曲线界面
public class SetLineChartData implements QuoteContract.IView {
    private Context context;
    LineChart lineChart;
    String symbol;
    XAxis xAxisLine;
    YAxis yAxisLine;

    QuoteResultPresenter quoteResultPresenter;

    /**
     * context is used for loading the fill drawables when a data set is created.
     */
    public SetLineChartData(LineChart mLineChart, String symbol, Context context) {
        this.context = context;
        lineChart = mLineChart;
        quoteResultPresenter = new QuoteResultPresenter(this);
        initLineChart();
        quoteResultPresenter.qouteResut(symbol, "1d", "5m");
        this.symbol = symbol;
    }

    @Override
    public void onQuoteResultSuccess(QuoteListBean bean) {
        // A null result draws nothing and leaves the chart as it was.
        if (bean != null) {
            setLineChartData(bean);
            setYesterdayCloseLine(bean);
        }
    }

    @Override
    public Context context() {
        return null;
    }

    @Override
    public void onQuoteResultError(Throwable e) {
        //报错待处理
    }

    private void setYesterdayCloseLine(QuoteListBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getData() == null) {
            return;
        }
        if (bean.getData().getPc() == null) {
            return;
        }

        //有待优化 可能没数据
        Double pc = bean.getData().getPc();
        // Limit lines are drawn beneath the price line rather than over it.
        lineChart.getAxisLeft().setDrawLimitLinesBehindData(true);
        // Removes the line added by an earlier result, so repeated results do not stack lines.
        lineChart.getAxisLeft().removeAllLimitLines();
        if (pc != null && lineChart.getData() != null) {
            // A previous close outside the plotted range becomes the axis bound, so the line stays
            // in view: with closes between 10 and 12 and a previous close of 9.5, the axis minimum
            // becomes 9.5.
            if (pc < lineChart.getYMin()) {
                // Sets a fixed axis bound; auto-scaling is switched on afterwards below.
                lineChart.getAxisLeft().setAxisMinimum(pc.floatValue());
            } else if (pc > lineChart.getYMax()) {
                lineChart.getAxisLeft().setAxisMaximum(pc.floatValue());
            }
        }

        if (pc != null) {
            LimitLine previousCloseLine = new LimitLine(convertToFloat(pc), "");
            // Dash length 15 and gap 4, starting at phase 0.
            previousCloseLine.enableDashedLine(15f, 4f, 0f);
            previousCloseLine.setLineWidth(1f);
            previousCloseLine.setLineColor(Color.WHITE);
            lineChart.getAxisLeft().addLimitLine(previousCloseLine);
        }

        lineChart.setAutoScaleMinMaxEnabled(true);
        lineChart.invalidate();
    }

    //绘制曲线
    private void initLineChart() {

        // All touch, drag, highlight and zoom input is turned off, so the chart is display only.
        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);
        lineChart.setHighlightPerTapEnabled(false);
        lineChart.setHighlightPerDragEnabled(false);

        lineChart.setDragDecelerationEnabled(false);
        lineChart.setScaleYEnabled(false);
        lineChart.setScaleXEnabled(false);//禁止缩放
        lineChart.setPinchZoom(false);//禁止视图缩放
        lineChart.setNoDataText(" ");
        lineChart.setDrawGridBackground(false);
        Description description = lineChart.getDescription();
        description.setEnabled(false);
        lineChart.setDrawBorders(false);
        lineChart.setGridBackgroundColor(Color.BLACK);
        lineChart.setBorderColor(Color.BLACK);

        // Zero offsets let the line fill the view to its edges, with no room kept for labels.
        lineChart.setViewPortOffsets(0f, 0f, 0f, 0f);

        //x轴
        xAxisLine = lineChart.getXAxis();
        xAxisLine.setDrawAxisLine(false);
        xAxisLine.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisLine.setDrawGridLines(false);
        xAxisLine.setDrawLabels(false);

        //y轴
        yAxisLine = lineChart.getAxisLeft();
        // The left axis stays enabled with its line, grid and labels hidden; the data set and the
        // previous-close line are attached to it.
        yAxisLine.setEnabled(true);
        yAxisLine.setDrawAxisLine(false);
        yAxisLine.setDrawGridLines(false);
        yAxisLine.setDrawZeroLine(false);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        yAxisLine.setDrawLabels(false);
        yAxisLine.setTextColor(Color.WHITE);

    }

    //设置曲线数据
    private void setLineChartData(QuoteListBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getData() == null) {
            return;
        }
        if (bean.getData().getC() == null) {
            return;
        }
        if (bean.getData().getC().size() == 0) {
            return;
        }

        // The old data is dropped before the new series is built.
        lineChart.clear();
        lineChart.invalidate();
        List<Double> values = bean.getData().getC();
        // A missing first close takes the first close given after it, as later gaps take the one
        // before them; a list with no close at all draws nothing.
        for (int i = 1; i < values.size() && values.get(0) == null; i++) {
            values.set(0, values.get(i));
        }
        if (values.size() == 0 || values.get(0) == null) {
            return;
        }

        List<Entry> entries = new ArrayList<Entry>();
        // Each close becomes an entry whose x is its index. convertToFloat returns null for a null
        // close, and unboxing that into float throws NullPointerException; the catch turns this
        // into a copy of the previous close. For example, [null, null, 5.0, null, 7.0] becomes
        // [5.0, null, 5.0, null, 7.0] after the first loop and plots as 5, 5, 5, 5, 7. These
        // changes are written back into the bean's own list.
        for (int i = 0; i < values.size(); i++) {
            try {
                float value = convertToFloat(values.get(i));
                entries.add(new Entry(i, value));
            } catch (NullPointerException e) {
                // A null value is replaced by the value before it (index 0 was filled above).
                values.set(i, values.get(i - 1));
                float value = convertToFloat(values.get(i));
                entries.add(new Entry(i, value));
            }
        }

        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            LineDataSet mSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            mSet.setValues(entries);
            mSet.notifyDataSetChanged();
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            LineDataSet mSet = new LineDataSet(entries, "");
            //得到 LineDataSet 的数据集并设置一性，比如点点的颜色和大小,线的颜色和形状
            mSet.setDrawValues(false);
            mSet.setDrawIcons(false);
            // A dash length of 10 with a gap of 0 draws a solid line.
            mSet.enableDashedLine(10f, 0f, 0f);

            mSet.setColor(Color.parseColor("#4aca31"));
            mSet.setValueTextColor(Color.WHITE);
            mSet.setDrawCircles(false);
            mSet.setLineWidth(0.7f);
            mSet.setValueTextSize(9f);
            mSet.setDrawFilled(true);
            mSet.setAxisDependency(YAxis.AxisDependency.LEFT);


            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.fade_green);
            // Picks the second color and fade_red when the last close is below the first; equal
            // closes keep fade_green. A first close of 100 and a last close of 98 take the
            // fade_red branch.
            if (values.get(values.size() - 1) < values.get(0)) {
                mSet.setColor(Color.parseColor("#C55703"));
                drawable = ContextCompat.getDrawable(context, R.drawable.fade_red);
            }
            // In MPAndroidChart, drawable fills need API 18 (JELLY_BEAN_MR2), so older devices get
            // a plain black fill.
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mSet.setFillDrawable(drawable);
            } else {
                mSet.setFillColor(Color.BLACK);
            }
            LineData data = new LineData(mSet);
            lineChart.setData(data);
            lineChart.invalidate();
        }
    }

    /**
     * Returns null for a null input, which a caller assigning the result to a float sees as a
     * NullPointerException on unboxing.
     */
    public Float convertToFloat(Double d) {
        if (d == null) {
            return null;
        }
        return d.floatValue();
    }

}
