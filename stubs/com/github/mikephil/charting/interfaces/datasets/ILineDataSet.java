// Stand-in for MPAndroidChart 2.x (not served by any registry here): what callers read from a line
// data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {

    /** The entry exactly at the x index, or null. */
    Entry getEntryForXIndex(int xIndex);
}
