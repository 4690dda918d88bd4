// Stand-in for FlikerProgressBar (com.beiing, not served by any registry here). The project only
// finds it in a layout, so it draws the empty rounded track of the bar.
package com.beiing.flikerprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class FlikerProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(0xFFFF4E56);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        track.set(2, 2, getWidth() - 2, getHeight() - 2);
        canvas.drawRoundRect(track, getHeight() / 2f, getHeight() / 2f, paint);
    }
}
