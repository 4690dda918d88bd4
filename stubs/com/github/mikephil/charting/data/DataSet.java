// Stand-in for MPAndroidChart 2.x (not served by any registry here): a list of entries
// kept in x order, with the settings every kind of set shares.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final List<T> mEntries = new ArrayList<>();
    private int mColor = 0xFF8CEAFF;
    private int mHighLightColor = 0xFFFFBB73;
    private boolean mHighlightEnabled = true;

    /** A null list gives an empty set; the label is not shown here. */
    public DataSet(List<T> yVals, String label) {
        if (yVals != null) {
            for (T e : yVals)
                addEntry(e);
        }
    }

    public List<T> getEntries() {
        return mEntries;
    }

    /** Inserted after the entries whose x index is not greater. */
    public void addEntry(T e) {
        // MPAndroidChart appends to the end instead and leaves ordering to addEntryOrdered; this
        // stub always keeps x order.
        int i = mEntries.size();
        while (i > 0 && mEntries.get(i - 1).getXIndex() > e.getXIndex())
            i--;
        mEntries.add(i, e);
    }

    public boolean removeEntry(T e) {
        return mEntries.remove(e);
    }

    /** Removes the first entry at the x index. */
    public boolean removeEntry(int xIndex) {
        T e = getEntryForXIndex(xIndex);
        return e != null && mEntries.remove(e);
    }

    /** The first entry exactly at the x index, or null. */
    public T getEntryForXIndex(int xIndex) {
        for (T e : mEntries) {
            if (e.getXIndex() == xIndex)
                return e;
        }
        return null;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public void setDrawValues(boolean enabled) {
        // this stand-in draws no value texts
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        // every set is drawn against the left axis
    }
}
