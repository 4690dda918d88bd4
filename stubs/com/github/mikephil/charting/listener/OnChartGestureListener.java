// Stand-in for MPAndroidChart 2.x (not served by any registry here): told after a pinch or a drag
// has changed the touch matrix.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

public interface OnChartGestureListener {

    void onChartScale(MotionEvent me, float scaleX, float scaleY);

    void onChartTranslate(MotionEvent me, float dX, float dY);
}
