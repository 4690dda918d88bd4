/*
 * Animation curve that overshoots and then settles at 1, like a damped spring.
 */
package com.bralevo.util;

import android.view.animation.LinearInterpolator;

public class SpringInterpolator extends LinearInterpolator {

    private float factor;
    /**
     * 阻尼系数 越小阻尼越大
     */
    public SpringInterpolator() {
        factor = 0.4f;
    }

    public SpringInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        // Example: input 0 gives 1 times sin(-π/2) plus 1, which is 0; input 1 gives about 1.
        return (float)(Math.pow(2, -10 * input) * Math.sin((input - factor / 4) * (2 * Math.PI) / factor) + 1);
    }
}
