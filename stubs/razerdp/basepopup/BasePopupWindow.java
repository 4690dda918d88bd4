// Stand-in for BasePopupWindow v1 (razerdp, not served by any registry here), over
// android.widget.PopupWindow. The constructor asks the subclass for its view, animation view,
// dismiss area and show animation, in that order; the popup fills the window and the animation
// view plays the show animation when it is shown. Back dismisses it unless onBackPressed handles it.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private final Activity context;
    private final PopupWindow popupWindow;
    private final View popupView;
    private final View animaView;
    private final Animation showAnimation;
    private boolean closing;

    public BasePopupWindow(Activity context) {
        this.context = context;
        popupView = onCreatePopupView();
        animaView = initAnimaView();
        View dismissView = getClickToDismissView();
        showAnimation = initShowAnimation();
        if (dismissView != null) dismissView.setOnClickListener(v -> dismiss());
        // PopupWindow closes itself on back; that close goes through onBackPressed first.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true) {
            @Override
            public void dismiss() {
                if (closing || !onBackPressed()) super.dismiss();
            }
        };
    }

    public abstract View onCreatePopupView();

    public abstract View initAnimaView();

    protected abstract Animation initShowAnimation();

    public abstract View getClickToDismissView();

    public Context getContext() {
        return context;
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public View findViewById(int id) {
        return popupView.findViewById(id);
    }

    public void setViewClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) view.setOnClickListener(listener);
        }
    }

    public void showPopupWindow() {
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        if (animaView != null && showAnimation != null) animaView.startAnimation(showAnimation);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public boolean onBackPressed() {
        return false;
    }

    public void dismiss() {
        closing = true;
        popupWindow.dismiss();
        closing = false;
    }
}
