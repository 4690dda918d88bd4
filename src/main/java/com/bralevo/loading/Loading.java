/*
 * Keeps one shared loading popup controller: show builds a new LoadingView on the given activity
 * and displays it, and hide dismisses the last one built.
 */
package com.bralevo.loading;

import android.app.Activity;
import android.util.Log;

public class Loading {
    /**
     * Volatile so the double-checked lock in getDefault publishes a fully built instance to other
     * threads.
     */
    private static volatile Loading mLoading= null;
    private LoadingView loadPopupWindow;

    public static Loading getDefault(){
        if (mLoading ==null){
            synchronized (Loading.class){
                if (mLoading ==null){
                    mLoading =new Loading();
                }
            }
        }
        return mLoading;
    }

    private Loading(){}

    /**
     * Each call replaces the stored view, so hide only reaches the most recent popup.
     */
    public void show(Activity activity){
        loadPopupWindow=new LoadingView(activity);
        loadPopupWindow.showPopupWindow();
        Log.d("<Je>", "show: loadingView是有显示出来的" );
    }
    public void show(Activity activity,String msg){
        loadPopupWindow=new LoadingView(activity,msg);
        loadPopupWindow.showPopupWindow();
    }
    public void hide(){
        if(loadPopupWindow!=null){
            loadPopupWindow.dismiss();
        }
    }
}
