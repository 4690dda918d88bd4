/*
 * Each call returns a new SpringInterpolator, used for popup show animations.
 */
package com.bralevo.util;

import android.view.animation.Interpolator;

public class CustomInterpolatorFactory {

    /**
     * 弹簧效果（弹窗的显示动画）
     */
    public static Interpolator getSpringInterPolator() {
        return new SpringInterpolator();
    }
}
