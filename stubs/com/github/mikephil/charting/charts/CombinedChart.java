// Stand-in for MPAndroidChart 2.x (not served by any registry here): a chart of lines, candles and
// bars (data: CombinedData).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class CombinedChart extends Chart {

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
