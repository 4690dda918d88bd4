// Stand-in for MPAndroidChart 2.x (not served by any registry here): the legend switch. This
// stand-in draws no legend.
package com.github.mikephil.charting.components;

public class Legend {

    public void setEnabled(boolean enabled) {
        // no legend is drawn here
    }
}
