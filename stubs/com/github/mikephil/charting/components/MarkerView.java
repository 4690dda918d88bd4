// Stand-in for MPAndroidChart 2.x (not served by any registry here): a view from a layout that a
// chart draws at a selected value.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Measures and lays the view out at the size of its content (call after changing it). */
    public void measureContent() {
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Draws the view with its top left corner at (posX, posY). */
    public void draw(Canvas canvas, float posX, float posY) {
        canvas.save();
        // MPAndroidChart shifts by getXOffset/getYOffset first; here no offset applies.
        canvas.translate(posX, posY);
        draw(canvas);
        canvas.restore();
    }
}
