/*
 * A popup built on BasePopupWindow that shows a title and a flickering progress bar.
 * onCreatePopupView inflates the layout and fills the public fields that callers update.
 * initAnimaView reads the cached root, so it must run after that. The content scales in from its
 * centre with a spring interpolator. No view is returned for click-to-dismiss.
 */
package com.bralevo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.beiing.flikerprogressbar.FlikerProgressBar;
import com.bralevo.util.CustomInterpolatorFactory;

import razerdp.basepopup.BasePopupWindow;

public class DownLoadPop extends BasePopupWindow implements View.OnClickListener {

    public TextView tv_title ;
    public FlikerProgressBar round_flikerbar ;
    private View popupView ;

    public DownLoadPop(Activity context){
        super(context);
    }


    @Override
    public View onCreatePopupView() {

        popupView = LayoutInflater.from(getContext()).inflate(R.layout.layout_downloadpop,null);
        tv_title = popupView.findViewById(R.id.tv_title);
        round_flikerbar = popupView.findViewById(R.id.round_flikerbar);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation initShowAnimation() {
        // Scales both axes from 0 to 1 about the view's own centre, with both pivots at 0.5
        // relative to self.
        Animation animation = new ScaleAnimation(
                0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setInterpolator(CustomInterpolatorFactory.getSpringInterPolator());
        animation.setFillEnabled(true);
        // Holds the final full-size state after the one-second animation ends, rather than
        // reverting.
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public View getClickToDismissView() {
        return null;
    }
}
