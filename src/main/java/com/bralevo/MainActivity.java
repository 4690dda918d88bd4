/*
 * Hosts a React Native screen inside a native Android activity and carries native events into its
 * JavaScript. onCreate shows a splash screen and builds one ReactInstanceManager from a fixed
 * package list. Its JS bundle comes from getJsBundlePath: a downloaded bundle only when its MD5
 * matches a stored value, otherwise the packaged asset. onCreate then registers with EventBus,
 * adds an application-wide lifecycle callback, asks for storage permission and runs an update
 * check. Quote snapshots arriving over EventBus are compared against the previous snapshot held in
 * static MainApplication fields, and background/foreground changes reach JS as "androidQuote". The
 * lifecycle overrides pass resume, pause, destroy, back presses and activity results to the React
 * instance, and onDestroy undoes the EventBus, lifecycle-callback and React registrations made in
 * onCreate.
 */
package com.bralevo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.BV.LinearGradient.LinearGradientPackage;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.brentvatne.react.ReactVideoPackage;
import com.dylanvann.fastimage.FastImageViewPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.github.yamill.orientation.OrientationPackage;
import com.imagepicker.ImagePickerPackage;
import com.bralevo.api.JeApi;
import com.bralevo.bean.AppSpartInfo;
import com.bralevo.bean.HttpResult;
import com.bralevo.bean.QueryQuoteMap;
import com.bralevo.util.Const;
import com.bralevo.util.NetReqObserver;
import com.bralevo.util.PreferencesUtils;
import com.bralevo.util.RetrofitUtil;
import com.bralevo.util.VVEvents;
import com.oblador.vectoricons.VectorIconsPackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.viewpager.RNCViewPagerPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.socialize.UMShareAPI;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import io.sentry.RNSentryPackage;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.devio.rn.splashscreen.SplashScreen;
import org.devio.rn.splashscreen.SplashScreenReactPackage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing DefaultHardwareBackBtnHandler lets the React instance call
 * invokeDefaultOnBackPressed when JS does not handle a back press; onResume passes this activity
 * as that handler.
 */
public class MainActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {
    private ReactInstanceManager mReactInstanceManager;
    /**
     * Set to true by onTrimMemory when the UI is hidden, and back to false by the next resume of
     * any activity in the app. Each change is emitted to JS with the new value, so one
     * background/foreground cycle delivers true and then false.
     */
    public boolean isBackGround = false;
    //生命周期回调
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;
    private int REQUEST_PERMISSION = 0;
    /**
     * Result of the last checkIfUrlExists call. Each check resets it to true first, so a check
     * that throws leaves it true.
     */
    private boolean URL_exists = true;
    //构建dialog
    private DownloadBuilder builder;
    //格式 百分比
    private DecimalFormat fnum;
    // 格式 带小数点
    private DecimalFormat fnum1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Shown before super.onCreate so the splash covers the window while the React instance and
        // bundle load; onPause hides it.
        SplashScreen.show(MainActivity.this);
        //获取 InAppMessageManager 类的单例对象 注册卡片消息关闭回调
        InAppMessageManager.getInstance(this).showCardMessage(MainActivity.this, "main", new IUmengInAppMsgCloseCallback() {
            @Override
            public void onClose() {
                Log.i("***********************", "card message close");
            }
        });

        super.onCreate(savedInstanceState);
        // Tells the push SDK the app has started; this runs on every creation of this activity,
        // not once per process.
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.aty_main);

        //// 初始化应用 ////
        //从基容器 R.id.fragment_container 中找到 ReactRootView
        ReactRootView view = findViewById(R.id.fragment_container);
        // Sets the analytics session continuation interval to 20000 ms, so a return within 20
        // seconds counts as the same session.
        MobclickAgent.setSessionContinueMillis(20000);

        ShareModule.initActivity(this);

        //RN实例构建
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setCurrentActivity(this)
                .setJSMainModulePath("index")
                .setJSBundleFile(getJsBundlePath())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED);
        //遍历加入到builder中
        for (ReactPackage reactPackage : getPackages()) {
            // Each package adds native modules or view managers to the single React instance. The
            // variable builder here is the local ReactInstanceManagerBuilder, which hides the
            // DownloadBuilder field of the same name only inside onCreate.
            builder.addPackage(reactPackage);
        }
        //视图与实例映射
        mReactInstanceManager = builder.build();
        //RN型视图与 mReactInstanceManager 实例绑定
        view.startReactApplication(mReactInstanceManager, "Ezreal", null);

        //// 注册EventBus实例 ////
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws if the same subscriber registers twice, hence the check; onDestroy
            // unregisters with the matching check.
            EventBus.getDefault().register(this);
        }
        //格式 百分比
        fnum = new DecimalFormat("###.##%");
        // 格式 带小数点
        fnum1 = new DecimalFormat("####.##");
        //后台到前台回调
        initBackgroundCallBack();
        //获取权限
        getReadWritePermission();
        //获取版本信息用于版本更新
        getVersionInfo();

          // Replaces the window background once the layout is set, so whatever shows behind the
          // React root view comes from this drawable.
          getWindow().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.main_activity_bg_color));
    }

    //rn 引用的android拓展原生模块 MainReactPackage为默认视图模块并添加如下package
    private List<ReactPackage> getPackages() {
        // A new list is built on each call. MainReactPackage supplies React Native's core modules;
        // the other entries add the third-party and app-specific native modules the JS side uses.
        List<ReactPackage> list = new ArrayList<>();
        list.add(new MainReactPackage());
        list.add(new FastImageViewPackage());
        list.add(new LinearGradientPackage());
        list.add(new OrientationPackage());
        list.add(new RNSentryPackage());
        list.add(new SplashScreenReactPackage());
        list.add(new ImagePickerPackage());
        list.add(new VectorIconsPackage());
        list.add(new ReactVideoPackage());
        list.add(new RNViewShotPackage());
        list.add(new RNCWebViewPackage());
        list.add(new MyReactPackage());
        list.add(new SharePackage());
        list.add(new NetInfoPackage());
        list.add(new RNCViewPagerPackage());
        return list;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN arrives when the app's UI is no longer visible, so the flag and
        // event here mark the move to background. Other trim levels are ignored.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            isBackGround = true;
            // Before the React context exists the flag is still set, but no event is sent to JS.
            if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
                mReactInstanceManager.getCurrentReactContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("androidQuote", isBackGround);
            }
        }
    }

    /**
     * 注册生命周期回调，检测进入前后台
     */
    private void initBackgroundCallBack() {
        // Registered on the Application, so these callbacks fire for every activity of the app,
        // not just this one. Only onActivityResumed does any work.
        mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only the switch out of background emits, so ordinary resumes while already in
                // the foreground send nothing.
                if (isBackGround) {
                    isBackGround = false;
                    if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
                        mReactInstanceManager.getCurrentReactContext()
                                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("androidQuote", isBackGround);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
        // onDestroy removes this again; otherwise the Application would keep a reference to this
        // activity through the anonymous callback.
        getApplication().registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    /**
     * 检测是否横竖屏切换
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new Configuration travels as a Parcelable extra in a broadcast whose action string
        // is "onConfigurationChanged", for any receiver registered for that action.
        Intent intent = new Intent("onConfigurationChanged");
        intent.putExtra("newConfig", newConfig);
        sendBroadcast(intent);
    }

    //加载JsBundle路径
    private String getJsBundlePath() {
        // Runs while onCreate builds the React instance, before getReadWritePermission asks for
        // storage access. On a start without that permission the asset bundle is used, and a later
        // grant only changes the choice on a later onCreate.
        boolean isCanUseJsPatch = false;
        PackageManager packageManager = getApplicationContext().getPackageManager();
        boolean writeExternalStorage = packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        String basemd5 = PreferencesUtils.getString(getApplicationContext(), PreferencesUtils.JSBUNDLEMERGEMD5);
        System.out.println("jsb: jsbundlemd5:" + basemd5);
        // The local bundle is a candidate only if an MD5 was stored and the file exists; an empty
        // stored value skips hashing and leaves isCanUseJsPatch false.
        if (!TextUtils.isEmpty(basemd5)) {
            File localjsfile = new File(Const.JS_BUNDLE_LOCAL_FILE);
            if (localjsfile.exists()) {
                // The MD5 of the asset path is computed only for this log line; it takes no part
                // in the decision.
                System.out.println("jsb:basemd5:" + getMD5Three(new File(Const.ASSERTS_JS_BUNDLE_PATH)));
                System.out.println("jsb: jsbundlefilemd5:" + getMD5Three(localjsfile));
                // getMD5Three returns an empty string when hashing fails, which never equals the
                // non-empty stored value, so an unreadable file falls back to the asset bundle.
                isCanUseJsPatch = getMD5Three(localjsfile).equals(basemd5);
            }
        }

        // Worked cases: API 23 without write permission gives the asset bundle whatever the MD5
        // says. API 23 with permission and a matching MD5 goes on to the else branch. Any API
        // level with a mismatched MD5 gives the asset bundle.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !writeExternalStorage) || !isCanUseJsPatch) {
            System.out.println("jsb没有权限");
            return "assets://index.android.bundle";
        } else {
            File file = new File(Const.JS_PATCH_LOCAL_PATH);
            // The existence of JS_PATCH_LOCAL_PATH picks the branch, while the path returned is
            // JS_BUNDLE_LOCAL_FILE, whose MD5 was already matched above.
            if (file.exists()) {
                String RNCurrentNewVersionQsy = PreferencesUtils.getString(MainActivity.this, PreferencesUtils.RnCurrentNewVersionQsy, "0");
                // Copies the stored current version (default "0" when unset) into
                // RnUpdateVersionQsy, recording which downloaded version is now loaded.
                PreferencesUtils.putString(MainActivity.this, PreferencesUtils.RnUpdateVersionQsy, String.valueOf(RNCurrentNewVersionQsy));
                System.out.println("jsb有权限，也有最新版本");
                return Const.JS_BUNDLE_LOCAL_FILE;
            } else {
                // Records "1" as the update version when the asset bundle is used even though the
                // permission and MD5 checks passed.
                PreferencesUtils.putString(MainActivity.this, PreferencesUtils.RnUpdateVersionQsy, String.valueOf(1));
                System.out.println("jsb有权限，但是没有最新版本");
                return "assets://index.android.bundle";
            }
        }
    }


    /**
     * RN 不处理返回键时交回系统默认的返回行为
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        // Called by the React instance when JS leaves a back press unhandled; it goes straight to
        // the platform behaviour, skipping this class's onBackPressed, which would route it back
        // to React.
        super.onBackPressed();
    }

    //监听物理返回键交由RN处理
    @Override
    public void onBackPressed() {
        // Back presses go to JS first; super handles them only if no React instance exists.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    //监听菜单键显示开发者设置菜单
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Opens React Native's developer options dialog on the menu key and consumes the event;
        // other keys take the default path.
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed both to React, for modules such as the image picker, and to the
        // sharing SDK, which needs it to finish share and login flows.
        mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        //友盟分享回调监听
        UMShareAPI.get(MainActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    //动态读写权限获取
    private void getReadWritePermission() {
        boolean writeExternalStorage = false;
        PackageManager packageManager = getPackageManager();
        writeExternalStorage = packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        // Runtime permissions exist from API 23 (M). Below that, the install-time grant applies
        // and nothing is requested.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !writeExternalStorage)) {
            requestPermission();
        }
    }

    //请求权限
    private void requestPermission() {
        // The request is asynchronous; the user's answer comes back later with REQUEST_PERMISSION
        // as its request code, so nothing after this call sees the result.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_PERMISSION);
    }

    //跳转到华为自启动管理页面
    public void jumpStartInterface(Context context) {
        Intent intent = new Intent();
        // NEW_TASK is needed because context may not be an Activity, and starting an activity from
        // a non-activity context requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        intent.setComponent(componentName);
        try {
            context.startActivity(intent);
        } catch (Exception e) {//抛出异常就直接打开设置页面
            intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        }
    }

    /**
     * @Description 获取更新建议信息
     */
    private void getVersionInfo() {
        // With no init data cached on MainApplication the update info is fetched from the server.
        // Otherwise the cached data decides between a deprecated-version dialog, a newer-version
        // dialog or nothing.
        if (MainApplication.initData == null) {
            RetrofitUtil.newObserver(JeApi.Wrapper.getAppSpart(), new NetReqObserver<HttpResult<AppSpartInfo>>() {
                @Override
                public void onSuccess(HttpResult<AppSpartInfo> appSpartInfoHttpResult) {
                    // Only a 200 result code with isUpdate equal to "1" starts a download prompt.
                    // Other codes are turned into an error carrying the server message.
                    if (appSpartInfoHttpResult.getCode() == 200) {
                        AppSpartInfo data = appSpartInfoHttpResult.getData();
                        if (data.getIsUpdate().equals("1")) {
                            String newVersionUrl = data.getPkgUrl();
                            String newVersionNo = data.getNewVersion();
                            // Builds a dotted version from the first three characters, for example
                            // "302" becomes "3.0.2". Characters after the third are dropped.
                            String newVersionNoN = newVersionNo.substring(0, 1) + "." + newVersionNo.substring(1, 2) + "." + newVersionNo.substring(2, 3);
                            UIData uiDataRemote = UIData.create();
                            uiDataRemote.setTitle(PreferencesUtils.UpdatePackageName + " V" + newVersionNoN + "版震撼来袭!");
                            uiDataRemote.setDownloadUrl(newVersionUrl);
                            uiDataRemote.setContent(data.getNewVersionMessage());
                            // The DownloadBuilder is kept in the field; excuteMission then shows
                            // the custom dialog from createCustomDialogTwo and downloads with a
                            // notification rather than a progress dialog.
                            builder = AllenVersionChecker.getInstance().downloadOnly(uiDataRemote);
                            builder.setShowNotification(true); //是否显示通知
                            builder.setShowDownloadingDialog(false); //是否显示下载对话框
                            builder.setShowDownloadFailDialog(true); //是否显示下载失败对话框
                            builder.setCustomVersionDialogListener(createCustomDialogTwo(true)); //自定义对话框
                            builder.excuteMission(MainActivity.this); //执行检查更新
                        }
                    } else {
                        _onError(new Error(appSpartInfoHttpResult.getMsg()));
                    }
                }

                @Override
                public void _onError(Throwable e) {
                    super._onError(e);
                }
            });
        } else {
            // An empty or null deprecated value stays 0, so the first branch below can only fire
            // for version codes of 0 or less.
            int deprecatedVersionNo = 0;
            if (!TextUtils.isEmpty(MainApplication.initData.getDeprecated())) {
                deprecatedVersionNo = Integer.parseInt(MainApplication.initData.getDeprecated());
            }
            int newVersionCode = Integer.parseInt(MainApplication.initData.getNewVersion());
            String newVersionNo = MainApplication.initData.getNewVersion();
            String newVersionNoN = newVersionNo.substring(0, 1) + "." + newVersionNo.substring(1, 2) + "." + newVersionNo.substring(2, 3);
            UIData data = UIData.create();
            data.setTitle(PreferencesUtils.UpdatePackageName + " V" + newVersionNoN + "版震撼来袭!");
            data.setDownloadUrl(MainApplication.initData.getNewVersionUrl());
            data.setContent(MainApplication.initData.getNewVersionMessage());

            // Worked example: version code 301, deprecated 300, new version 302. 301 is above 300,
            // so the first branch is skipped; 301 is below 302, so the createCustomDialogOne
            // prompt is shown. With version code 300 the createCustomDialogTwo prompt appears
            // instead, and at 302 or above nothing is shown.
            if (MainApplication.getVersionCode() <= deprecatedVersionNo) {
                builder = AllenVersionChecker.getInstance().downloadOnly(data);
                builder.setShowNotification(true); //是否显示通知
                builder.setShowDownloadingDialog(false); //是否显示下载对话框
                builder.setShowDownloadFailDialog(true); //是否显示下载失败对话框
                builder.setCustomVersionDialogListener(createCustomDialogTwo(true)); //自定义对话框
                builder.excuteMission(MainActivity.this); //执行检查更新
            } else if (MainApplication.getVersionCode() < newVersionCode) {
                builder = AllenVersionChecker.getInstance().downloadOnly(data);
                builder.setShowNotification(true); //是否显示通知
                builder.setShowDownloadingDialog(false); //是否显示下载对话框
                builder.setShowDownloadFailDialog(true); //是否显示下载失败对话框
                builder.setCustomVersionDialogListener(createCustomDialogOne(true)); //自定义对话框
                builder.excuteMission(MainActivity.this); //执行检查更新
            }
        }
    }

    // 验证链接是否失效
    private boolean checkIfUrlExists(String urlPath) {
        // Reset first so each call starts from true; a thrown exception leaves it true and the
        // method reports the link as valid.
        URL_exists = true;
        try {
            // setFollowRedirects is static, so this turns off redirects for every
            // HttpURLConnection in the process, not just this one; a redirect status then counts
            // as not OK.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection con = (HttpURLConnection) new URL(
                    urlPath).openConnection();
            // HEAD fetches only the status line and headers, so the existence check downloads no
            // body. It runs on the calling thread.
            con.setRequestMethod("HEAD");
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                URL_exists = true;
            } else {
                URL_exists = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (URL_exists);
    }

    private CustomVersionDialogListener createCustomDialogOne(boolean forcedUpdate) {
        // The version checker calls this factory to build its update dialog. Both factories pass
        // forcedUpdate on to BaseDialog and differ only in the layout resource.
        return (context, versionBundle) -> {
            BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.custom_dialog_one_layout, forcedUpdate);
            TextView textView = baseDialog.findViewById(R.id.tv_msg);

            // 将转义的换行符还原为真正的换行
            String contentTextInfo = versionBundle.getContent().replace("\\n", "\n");
            // Server text that contains the two characters backslash and n shows as real line
            // breaks after the replace above.
            textView.setText(contentTextInfo);
            // Touching outside the dialog does not dismiss it.
            baseDialog.setCanceledOnTouchOutside(false);
            return baseDialog;
        };
    }

    /**
     * Same construction as createCustomDialogOne but with custom_dialog_two_layout; getVersionInfo
     * uses it for server-driven prompts and deprecated versions.
     */
    private CustomVersionDialogListener createCustomDialogTwo(boolean forcedUpdate) {
        return (context, versionBundle) -> {
            BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.custom_dialog_two_layout, forcedUpdate);
            TextView textView = baseDialog.findViewById(R.id.tv_msg);
            // 将转义的换行符还原为真正的换行
            String contentTextInfo = versionBundle.getContent().replace("\\n", "\n");
            textView.setText(contentTextInfo);
            baseDialog.setCanceledOnTouchOutside(false);
            return baseDialog;
        };
    }

    /**
     * @param event 更新行情回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getQuote(QueryQuoteMap event) {
        // Moves the current snapshot into preResult before storing the new one. A null newResult
        // leaves preResult unchanged, so two snapshots are always compared.
        if (MainApplication.newResult != null) {
            MainApplication.preResult = MainApplication.newResult;
        }
        MainApplication.newResult = event;
        // Derived values are computed only when both snapshots have data, so the first event after
        // start only stores itself and posts no RefreshQuote.
        if (MainApplication.newResult != null && MainApplication.newResult.getData() != null && MainApplication.newResult.getData().size() > 0) {
            if (MainApplication.preResult != null && MainApplication.preResult.getData() != null && MainApplication.preResult.getData().size() > 0) {
                WritableMap map = new WritableNativeMap();
                for (String keys : MainApplication.newResult.getData().keySet()) {
                    // For each key the lines below derive four display values. Example with quote
                    // 6.5123 and yQuote 6.5100: priceSpace is 0.0023 × 10000 = 23, formatted "23",
                    // and priceSpaceRate is 0.0023 / 6.51 ≈ 0.000353, formatted "0.04%".
                    // priceColor is chosen by comparing quote with yQuote, and changePriceColor by
                    // comparing it with the same key's quote in the previous snapshot; an equal
                    // value gives the third, neutral color in each case.
                    WritableMap map2 = new WritableNativeMap();
                    //价格差
                    String priceSpace = fnum1.format((MainApplication.newResult.getData().get(keys).getQuote() - MainApplication.newResult.getData().get(keys).getyQuote()) * 10000);
                    //涨跌幅
                    String priceSpaceRate = fnum.format((MainApplication.newResult.getData().get(keys).getQuote() - MainApplication.newResult.getData().get(keys).getyQuote()) / MainApplication.newResult.getData().get(keys).getyQuote());
                    //文字颜色
                    String priceColor = MainApplication.newResult.getData().get(keys).getQuote() < MainApplication.newResult.getData().get(keys).getyQuote() ? "#2eba80" : MainApplication.newResult.getData().get(keys).getQuote() > MainApplication.newResult.getData().get(keys).getyQuote() ? "#ff4e56" : "#333333";
                    //背景色
                    String changePriceColor = MainApplication.newResult.getData().get(keys).getQuote() > MainApplication.preResult.getData().get(keys).getQuote() ? "#ffb8bb" : MainApplication.newResult.getData().get(keys).getQuote() < MainApplication.preResult.getData().get(keys).getQuote() ? "#abe3cc" : "#ffffff";
                    //存下以上4个值
                    MainApplication.newResult.getData().get(keys).setPriceSpace(priceSpace);
                    // The derived strings are written back onto the entries of
                    // MainApplication.newResult, so they stay on the shared static snapshot after
                    // this method returns.
                    MainApplication.newResult.getData().get(keys).setPriceSpaceRate(priceSpaceRate);
                    MainApplication.newResult.getData().get(keys).setPriceColor(priceColor);
                    MainApplication.newResult.getData().get(keys).setChangePriceColor(changePriceColor);
                    map2.putString("createDate", MainApplication.newResult.getData().get(keys).getCreateDate());
                    map2.putString("high", String.valueOf(MainApplication.newResult.getData().get(keys).getHigh()));
                    map2.putString("low", String.valueOf(MainApplication.newResult.getData().get(keys).getLow()));
                    map2.putString("newDate", MainApplication.newResult.getData().get(keys).getNewDate());
                    map2.putString("open", String.valueOf(MainApplication.newResult.getData().get(keys).getOpen()));
                    map2.putString("preClose", String.valueOf(MainApplication.newResult.getData().get(keys).getPreClose()));
                    map2.putString("quote", String.valueOf(MainApplication.newResult.getData().get(keys).getQuote()));
                    map2.putString("yQuote", String.valueOf(MainApplication.newResult.getData().get(keys).getyQuote()));
                    map2.putString("contract", MainApplication.newResult.getData().get(keys).getContract());
                    map2.putString("closeDate", MainApplication.newResult.getData().get(keys).getCloseDate());
                    map2.putString("openDate", MainApplication.newResult.getData().get(keys).getOpenDate());
                    map2.putString("org", MainApplication.newResult.getData().get(keys).getOrg());
                    map2.putString("productName", MainApplication.newResult.getData().get(keys).getProductName());
                    map2.putString("priceSpace", MainApplication.newResult.getData().get(keys).getPriceSpace());
                    map2.putString("priceSpaceRate", MainApplication.newResult.getData().get(keys).getPriceSpaceRate());
                    map2.putString("priceColor", MainApplication.newResult.getData().get(keys).getPriceColor());
                    map2.putString("changePriceColor", MainApplication.newResult.getData().get(keys).getChangePriceColor());
                    map.putMap(keys, map2);
                }
                // The posted event carries no data; the updated values live in
                // MainApplication.newResult.
                VVEvents.RefreshQuote refreshQuote = new VVEvents.RefreshQuote();
                EventBus.getDefault().post(refreshQuote);
            }
        }
    }

    /**
     * With no threadMode given, EventBus calls this on the poster's thread, unlike getQuote, which
     * is always delivered on the main thread.
     */
    @Subscribe
    public void SendMessageToRn(VVEvents.SendMessageToRn event) {
        // The event's map is emitted to JS as "GeTuiMsgNotification"; if the React context is not
        // yet created the message is dropped.
        if (event != null) {
            if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
                mReactInstanceManager.getCurrentReactContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("GeTuiMsgNotification", event.map);
            }
        }
    }

    /**
     * 计算文件的 MD5 摘要，返回十六进制字符串，用于校验文件完整性
     *
     * @param file
     * @return
     */
    public String getMD5Three(File file) {
        // If anything below throws, the buffer stays empty and the method returns an empty string
        // instead of a hash.
        StringBuffer buffer = new StringBuffer();
        try {
            char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            //MappedByteBuffer类是java.nio包中引入的一个内存映射的实现。它把文件内容映射到内存中，我们对文件的操作转换为对内存的操作。
            MappedByteBuffer mappedByteBuffer = new FileInputStream(file).getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest algorithm = MessageDigest.getInstance("MD5"); //消息摘要
            algorithm.update(mappedByteBuffer); //添加要进行计算摘要的信息
            byte[] messageDigest = algorithm.digest();  //摘要计算
            // MD5 yields 16 bytes, so the buffer is sized for exactly 32 hex characters.
            buffer = new StringBuffer(2 * messageDigest.length);
            for (byte b : messageDigest) {
                // Masking turns the sign-extended byte back into 0–255; for byte 0xA3, (b & 0xf0)
                // >> 4 is 10, giving 'a', and b & 0xf is 3, giving '3'.
                char c0 = hexDigits[(b & 0xf0) >> 4]; //取字节中高 4 位的数字转换
                char c1 = hexDigits[b & 0xf];         //取字节中低 4 位的数字转换
                buffer.append(c0);
                buffer.append(c1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    //resume事件处理
    @Override
    protected void onResume() {
        super.onResume();
        // isPushJs is true exactly while this activity is between onResume and onPause.
        MainApplication.isPushJs = true;
        MobclickAgent.onResume(this);

        if (mReactInstanceManager != null) {
            // The second argument registers this activity as the back-button handler that
            // invokeDefaultOnBackPressed serves.
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    //pause事件处理
    @Override
    protected void onPause() {
        // Hides the splash screen, if it is still shown, before the activity leaves the
        // foreground.
        SplashScreen.hide(this);
        super.onPause();
        MainApplication.isPushJs = false;
        MobclickAgent.onPause(this);

        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the sharing SDK's hold on this activity, paired with its use in
        // onActivityResult.
        UMShareAPI.get(MainActivity.this).release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Removes the callback registered in initBackgroundCallBack so the Application no longer
        // refers to this destroyed activity.
        getApplication().unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);

        if (mReactInstanceManager != null) {
            // Tells the React instance its host activity is gone so it can drop its reference to
            // this activity.
            mReactInstanceManager.onHostDestroy(this);
        }
    }
}
