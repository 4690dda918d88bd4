// Stand-in for MPAndroidChart 2.x (not served by any registry here): lines, candles and bars over
// one set of x values. Its data sets are the line sets, then the candle set, then the bar set.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CombinedData extends ChartData {

    private LineData mLineData;
    private CandleData mCandleData;
    private BarData mBarData;

    public CombinedData(List<String> xVals) {
        super(xVals, Collections.emptyList());
    }

    public void setData(LineData data) {
        mLineData = data;
    }

    public void setData(CandleData data) {
        mCandleData = data;
    }

    public void setData(BarData data) {
        mBarData = data;
    }

    public LineData getLineData() {
        return mLineData;
    }

    public CandleData getCandleData() {
        return mCandleData;
    }

    public BarData getBarData() {
        return mBarData;
    }

    @Override
    public List<DataSet<?>> getDataSets() {
        List<DataSet<?>> sets = new ArrayList<>();
        for (ChartData d : new ChartData[]{mLineData, mCandleData, mBarData}) {
            if (d != null)
                sets.addAll(d.getDataSets());
        }
        return sets;
    }
}
