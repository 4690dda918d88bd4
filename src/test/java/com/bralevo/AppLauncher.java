/*
 * Runs the app once from end to end and reports on it. The server is started once for the class,
 * and the main activity is built through its full start lifecycle. The run then waits until
 * startup data has arrived and a dialog has been created. After that it dumps the view tree and
 * saves a PNG of the main window, plus one of the dialog if it is still showing.
 */
package com.bralevo;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the app under Robolectric as the Android host, prints what
 * the screen shows and writes screenshots to target/screen-main.png (and
 * target/screen-dialog.png when a dialog shows). It runs against the stand-in
 * server (TestServer), so no other host is reached. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @BeforeClass
    public static void startServer() throws Exception {
        System.out.println("stand-in server: " + TestServer.start().baseUrl());
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for both conditions keeps the dump and the screenshots from being taken before
        // the startup data and the dialog exist.
        TestServer.await(() -> MainApplication.initData != null && ShadowDialog.getLatestDialog() != null);
        System.out.println("init data: " + (MainApplication.initData == null ? "none" : "version " + MainApplication.initData.getNewVersion()));
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        screenshot(activity.getWindow().getDecorView(), "target/screen-main.png");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already have been dismissed, so only a dialog that is still
        // showing is dumped.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "");
            screenshot(dialog.getWindow().getDecorView(), "target/screen-dialog.png");
        }
    }

    private static void screenshot(View view, String path) throws Exception {
        // Uses the view's laid-out size; Bitmap.createBitmap throws if either dimension is zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + new File(path).getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // Views without an id print no id part, and ids are shown by resource entry name; TextView
        // subclasses such as buttons also print their text.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
