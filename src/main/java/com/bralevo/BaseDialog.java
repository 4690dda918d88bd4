/*
 * A dialog with a given theme and layout that ignores touches outside it. Back reaches the default
 * handling only when cancelable is false, because the override calls super only then.
 */
package com.bralevo;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    private int res ;
    private boolean canCancel;

    public BaseDialog(Context context,int themeRes,int layoutRes,boolean cancelable) {
        super(context, themeRes);
        setContentView(layoutRes);

        this.res = layoutRes;
        canCancel = cancelable;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        if (!canCancel){
            super.onBackPressed();
        }
    }
}
