/* Stand-in for MPAndroidChart's ChartData: the data sets a chart shows, with their combined extents. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    private final List<T> dataSets;

    protected ChartData(List<T> dataSets) {
        // Copies the given list, so sets added later to the caller's list are not shown; the
        // library keeps and uses the list it is given.
        this.dataSets = new ArrayList<>(dataSets);
    }

    @SafeVarargs
    protected static <S> List<S> listOf(S... sets) {
        return Arrays.asList(sets);
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    /** Total entries over all data sets. */
    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** Recomputes every data set's extents. */
    public void notifyDataChanged() {
        for (T set : dataSets) {
            set.notifyDataSetChanged();
        }
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T set : dataSets) {
            if (set.getEntryCount() > 0) {
                min = Math.min(min, set.getXMin());
            }
        }
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T set : dataSets) {
            if (set.getEntryCount() > 0) {
                max = Math.max(max, set.getXMax());
            }
        }
        return max;
    }

    public float getYMin() {
        return getYRange(null, -Float.MAX_VALUE, Float.MAX_VALUE)[0];
    }

    public float getYMax() {
        return getYRange(null, -Float.MAX_VALUE, Float.MAX_VALUE)[1];
    }

    /** Lowest and highest value over [fromX, toX] of the sets on the given axis (null: all sets). */
    public float[] getYRange(YAxis.AxisDependency axis, float fromX, float toX) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (T set : dataSets) {
            if (axis == null || set.getAxisDependency() == axis) {
                float[] r = set.getYRange(fromX, toX);
                min = Math.min(min, r[0]);
                max = Math.max(max, r[1]);
            }
        }
        return new float[]{min, max};
    }
}
