/*
 * Shows a popup built from the layout_requestpermission layout, scaling it in from its centre with
 * the interpolator from CustomInterpolatorFactory.getSpringInterPolator(). onCreatePopupView
 * inflates the layout and stores popupView and the two text views. initAnimaView and outside code
 * that sets tv_content or tv_Determine rely on those fields being set by that call.
 */
package com.bralevo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.bralevo.util.CustomInterpolatorFactory;

import razerdp.basepopup.BasePopupWindow;

public class RequestPermissionPop extends BasePopupWindow implements View.OnClickListener {
    private View popupView;
    public TextView tv_Determine;
    /**
     * Left public so the caller can put the permission message in it after inflation.
     */
    public TextView tv_content;

    public RequestPermissionPop(Activity context) {
        super(context);
    }

    @Override
    protected Animation initShowAnimation() {
        // Starts at scale 0 and ends at scale 1 on both axes, pivoting on the view's centre, for
        // 1000 ms. Fill-after holds the final full-size frame.
        Animation animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setInterpolator(CustomInterpolatorFactory.getSpringInterPolator());
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.layout_requestpermission, null);
        tv_Determine = popupView.findViewById(R.id.tv_Determine);
        tv_content = popupView.findViewById(R.id.tv_content);
        setViewClickListener(this, tv_Determine);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        // Dereferences popupView, so it only works after onCreatePopupView has stored the inflated
        // layout.
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    public View getClickToDismissView() {

        return null;
    }


    @Override
    public void onClick(View v) {
    }
}
