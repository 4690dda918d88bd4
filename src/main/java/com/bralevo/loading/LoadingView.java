/*
 * Builds a loading popup from the loading layout, starts its indicator on construction and stops
 * it on dismiss, with back press closing it.
 */
package com.bralevo.loading;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.bralevo.R;
import com.wang.avi.AVLoadingIndicatorView;

import razerdp.basepopup.BasePopupWindow;

public class LoadingView extends BasePopupWindow {
    private AVLoadingIndicatorView mIndicator;
    private View mPopupView;

    public LoadingView(Activity activity) {
        super(activity);
        // The view lookup works right after the super constructor because the layout from
        // onCreatePopupView is already in place by then.
        mIndicator = (AVLoadingIndicatorView) findViewById(R.id.loading);
        mIndicator.smoothToShow();
    }

    public LoadingView(Activity activity, String msg) {
        super(activity);
        // The message variant also fills the text view before starting the indicator.
        TextView textView = (TextView) findViewById(R.id.tv_msg);
        textView.setText(msg);
        mIndicator = (AVLoadingIndicatorView) findViewById(R.id.loading);
        mIndicator.smoothToShow();
    }

    @Override
    public View onCreatePopupView() {
        mPopupView = createPopupById(R.layout.loading);
        return mPopupView;
    }

    @Override
    public void dismiss() {
        // The indicator is hidden after the popup is dismissed.
        super.dismiss();
        mIndicator.smoothToHide();
    }

    @Override
    public View initAnimaView() {
        // Relies on mPopupView having been set by onCreatePopupView.
        return mPopupView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation initShowAnimation() {
        // Returns null, so no show animation is supplied.
        return null;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press after closing the popup.
        dismiss();
        return true;
    }

    @Override
    public View getClickToDismissView() {
        // No view is given for click-to-dismiss, so touches outside do not close it.
        return null;
    }
}
