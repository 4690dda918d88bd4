/*
 * Builds a popup from the layout_requestpermission layout whose content grows from its centre with
 * a scale animation. onCreatePopupView inflates the layout and caches popupView and both text
 * views. initAnimaView, and any caller that fills tv_content or tv_Determine, depend on that
 * having run first.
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

public class RejustPermissionPop extends BasePopupWindow implements View.OnClickListener {
    private View popupView;
    /**
     * Public so that the code showing the popup can set the message text once the view has been
     * inflated.
     */
    public TextView tv_Determine;
    public TextView tv_content;

    public RejustPermissionPop(Activity context) {
        super(context);
    }

    @Override
    protected Animation initShowAnimation() {
        // Scales both axes from 0 to 1 around the view's own centre (pivot 0.5, 0.5) over 1000 ms.
        // Fill-after keeps the view at full size once the animation ends.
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
        // Routes taps on tv_Determine to this object's onClick.
        setViewClickListener(this, tv_Determine);
        return popupView;
    }

    @Override
    public View initAnimaView() {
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
