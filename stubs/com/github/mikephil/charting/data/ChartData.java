// Stand-in for MPAndroidChart 2.x (not served by any registry here): the x values (one slot each)
// and the data sets of a chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class ChartData {

    private final List<String> mXVals;
    private final List<DataSet<?>> mDataSets = new ArrayList<>();

    /** Keeps its own copy of the x values. */
    public ChartData(List<String> xVals, List<?> dataSets) {
        // MPAndroidChart stores the caller's list itself, so later changes to it show there.
        mXVals = new ArrayList<>(xVals);
        for (Object set : dataSets)
            mDataSets.add((DataSet<?>) set);
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public void addXValue(String xVal) {
        mXVals.add(xVal);
    }

    public void removeXValue(int index) {
        mXVals.remove(index);
    }

    public List<DataSet<?>> getDataSets() {
        return mDataSets;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addEntry(Entry e, int dataSetIndex) {
        ((DataSet) getDataSets().get(dataSetIndex)).addEntry(e);
    }

    public boolean removeEntry(int xIndex, int dataSetIndex) {
        return getDataSets().get(dataSetIndex).removeEntry(xIndex);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean removeEntry(Entry e, int dataSetIndex) {
        return ((DataSet) getDataSets().get(dataSetIndex)).removeEntry(e);
    }

    public void clearValues() {
        mXVals.clear();
        mDataSets.clear();
    }
}
