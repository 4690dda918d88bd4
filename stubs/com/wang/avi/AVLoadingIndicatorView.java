// Stand-in for AVLoadingIndicatorView (com.wang.avi, not served by any registry here): a turning
// arc that fades in on smoothToShow and fades out, then hides, on smoothToHide.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    /**
     * The library reads its indicator and colour from these attributes; this stub ignores them and
     * always draws a white arc.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(0xFFFFFFFF);
    }

    private boolean shown = true;

    public void smoothToShow() {
        shown = true;
        setVisibility(VISIBLE);
        animate().alpha(1f);
    }

    public void smoothToHide() {
        shown = false;
        animate().alpha(0f).withEndAction(() -> {
            if (!shown) setVisibility(GONE);
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, (System.currentTimeMillis() / 3) % 360, 270, false, paint);
        if (isShown()) postInvalidateOnAnimation();
    }
}
