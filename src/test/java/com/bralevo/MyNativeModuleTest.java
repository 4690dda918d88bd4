/*
 * Exercises the BridgeDataManager native module one method at a time inside a started activity. It
 * covers user storage, HTTP config, order encryption, quotation merging, sticky K-line events,
 * store and uninstall intents, customer service, fingerprint, image compression and order push.
 * Results are observed through callback Answers, started intents, EventBus listeners, events sent
 * to JS and shared statics, which some tests restore because they outlive the test.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.bean.Info;
import com.bralevo.config.Config;
import com.bralevo.util.IOUtils;
import com.bralevo.util.PreferencesUtils;
import com.bralevo.util.VVEvents;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.qiyukf.unicorn.api.ServiceActivity;
import com.qiyukf.unicorn.api.Unicorn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class MyNativeModuleTest extends RnTestBase {

    /**
     * Looks the module up by the name it registers with JS.
     */
    private MyNativeModule bridge() {
        return module("BridgeDataManager");
    }

    /**
     * Takes the next activity intent the application started, or null when there is none; each
     * call consumes one intent.
     */
    private Intent started() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Collects the order push and quote refresh events posted to the default bus.
     */
    public static class Seen {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(VVEvents.OrderPush e) {
            events.add(e);
        }

        @Subscribe
        public void on(VVEvents.RefreshQuote e) {
            events.add(e);
        }
    }

    /**
     * Registration is on the shared default bus, so callers unregister at the end.
     */
    private Seen seen() {
        Seen seen = new Seen();
        EventBus.getDefault().register(seen);
        return seen;
    }

    @Test
    public void savesGetsAndClearsTheUser() {
        Answers none = new Answers();
        // With no saved user, the callback is not called at all.
        bridge().getUserData(none);
        assertTrue(none.calls.isEmpty());

        WritableNativeMap user = new WritableNativeMap();
        user.putString("token", "t1");
        user.putString("nickname", "Tom");
        user.putDouble("id", 7);
        user.putBoolean("sign", true);
        bridge().saveUserData(user);
        Answers got = new Answers();
        bridge().getUserData(got);
        assertEquals("t1", got.map("token"));
        // The id put as the double 7 reads back as an integer.
        assertEquals(7, got.map("id"));
        assertEquals(true, got.map("sign"));

        // Logging out removes the stored user, so the callback is skipped again.
        bridge().userdidLogout();
        Answers after = new Answers();
        bridge().getUserData(after);
        assertTrue(after.calls.isEmpty());
    }

    @Test
    public void httpConfigLeavesOutEmptyDeviceTokenAndOaid() {
        // Empty and null values both count as missing and are left out of the map.
        MainApplication.deviceToken = "";
        MainApplication.oaid = null;
        Answers a = new Answers();
        bridge().getHttpConfig(a);
        Map<String, Object> map = ((WritableNativeMap) a.first()).toHashMap();
        assertEquals(126, map.get("versionCode"));
        assertEquals("android", map.get("os"));
        assertFalse(map.containsKey("deviceToken") || map.containsKey("oaid"));

        MainApplication.deviceToken = "dt";
        MainApplication.oaid = "oa";
        Answers b = new Answers();
        bridge().getHttpConfig(b);
        assertEquals("dt", b.map("deviceToken"));
        assertEquals("oa", b.map("oaid"));
        // These statics outlive the test, so they are reset.
        MainApplication.deviceToken = MainApplication.oaid = null;
    }

    @Test
    public void userIdFileIsClosedAfterReadingAndSaving() throws Exception {
        // The directory must exist before the id file can be written.
        new File(IOUtils.path).mkdirs();
        PreferencesUtils.putUUID(activity, "id-1");
        assertEquals("id-1", MainApplication.getUserUUID());
        // Lists this process's open file descriptors on Linux; any link that resolves to uuid.txt
        // means the file was left open.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath().endsWith("uuid.txt"));
        }
    }

    @Test
    public void orderEncryptDecryptsWithTheKeyAndIsNullOnABadKey() throws Exception {
        // The result is the 16-byte IV followed by the ciphertext, so decryption splits at 16. The
        // 12-byte JSON gives 32 bytes in all, and the second 16 are one padded block.
        byte[] out = Base64.decode(bridge().orderEncrypt("{\"amount\":5}"), Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Config.ORDER_KEY.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(out, 0, 16));
        assertEquals("{\"amount\":5}", new String(cipher.doFinal(out, 16, out.length - 16), "UTF-8"));

        String key = Config.ORDER_KEY;
        // A 5-byte key is not a valid AES length, so encryption fails and the bridge returns null;
        // the finally block restores the shared key for other tests.
        Config.ORDER_KEY = "short";
        try {
            assertNull(bridge().orderEncrypt("x"));
        } finally {
            Config.ORDER_KEY = key;
        }
    }

    private static String quote(String symbol, String quote) {
        // Builds one symbol entry with preClose and yQuote at 1.12 and the derived fields empty,
        // so the bridge must fill those fields in.
        return "\"" + symbol + "\":{\"contract\":\"c\",\"createDate\":\"d\",\"high\":1.2,\"low\":1.0,\"newDate\":\"n\","
                + "\"open\":1.1,\"preClose\":1.12,\"productName\":\"p\",\"quote\":\"" + quote + "\",\"yQuote\":1.12,"
                + "\"priceSpace\":\"\",\"priceSpaceRate\":\"\",\"priceColor\":\"\",\"changePriceColor\":\"\",\"org\":\"o\"}";
    }

    /**
     * Reads back the merged quotation map; a symbol that was left out gives null.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> quotation(String symbol) {
        Answers a = new Answers();
        bridge().getQutaionData(a);
        return (Map<String, Object>) ((WritableNativeMap) a.first()).toHashMap().get(symbol);
    }

    @Test
    public void freshQuotationFeedsQuoteDataAndTheQuoteRefresh() {
        Seen seen = seen();
        bridge().freshQuotation("{" + quote("EURUSD", "1.1234") + "," + quote("GBPUSD", "1.3") + "," + quote("BAD", "x") + "}");
        Map<String, Object> eur = quotation("EURUSD");
        // Against 1.12, the quote 1.1234 is 0.0034 higher. The test expects that as 34 in
        // fourth-decimal units and as 0.0034 / 1.12 ≈ 0.3%. The rise shows red, and the first
        // quote gets a white change color.
        assertEquals("34", eur.get("priceSpace"));
        assertEquals("0.3%", eur.get("priceSpaceRate"));
        assertEquals("#ff4e56", eur.get("priceColor"));
        assertEquals("#ffffff", eur.get("changePriceColor"));
        // The symbol whose quote is x is left out.
        assertNull(quotation("BAD"));

        bridge().freshQuotation("{" + quote("EURUSD", "1.1") + "}");
        // Across the two refreshes, exactly one RefreshQuote reaches Seen.
        assertEquals(1, seen.events.size());
        Map<String, Info> data = MainApplication.newResult.getData();
        assertEquals(1.1f, data.get("EURUSD").getQuote(), 0);
        // GBPUSD, which the second refresh omits, is still in newResult, so a refresh merges into
        // the stored data instead of replacing it.
        assertTrue(data.containsKey("GBPUSD"));
        eur = quotation("EURUSD");
        // 1.1 is 0.02 below 1.12, which the test expects as -200 in the same units; the fall from
        // 1.1234 turns both colors green.
        assertEquals("-200", eur.get("priceSpace"));
        assertEquals("#2eba80", eur.get("priceColor"));
        assertEquals("#2eba80", eur.get("changePriceColor"));
        EventBus.getDefault().unregister(seen);
    }

    @Test
    public void klineEventsAreSticky() {
        // No sticky QuoteMarketRN is posted before EURUSD has a quotation, nor for XAUUSD, which
        // never gets one.
        bridge().showAllScreenKline("EURUSD");
        assertNull(EventBus.getDefault().getStickyEvent(VVEvents.QuoteMarketRN.class));
        bridge().freshQuotation("{" + quote("EURUSD", "1.1") + "}");
        bridge().showAllScreenKline("XAUUSD");
        assertNull(EventBus.getDefault().getStickyEvent(VVEvents.QuoteMarketRN.class));
        bridge().showAllScreenKline("EURUSD");
        assertEquals("EURUSD", EventBus.getDefault().getStickyEvent(VVEvents.QuoteMarketRN.class).mSymbol);

        // Each refresh event is posted sticky, so the last one stays retrievable from the bus
        // without any subscriber.
        bridge().refreshKLine("A", 1);
        bridge().refreshKLinePopupWindow("B", 2);
        bridge().refreshVSKLine("C", 3);
        assertEquals(1, EventBus.getDefault().getStickyEvent(VVEvents.RefreshKLine.class).type);
        assertEquals("B", EventBus.getDefault().getStickyEvent(VVEvents.RefreshKLinePopupWindow.class).mSymbol);
        assertEquals("C", EventBus.getDefault().getStickyEvent(VVEvents.RefreshVSKLine.class).mSymbol);
    }

    @Test
    public void answersPackageVersionRegistrationAndRiskData() {
        Answers name = new Answers(), version = new Answers(), reg = new Answers(), risk = new Answers();
        bridge().getPackageName(name);
        bridge().selectVersion(version);
        bridge().getRegistrationId(reg);
        bridge().eventRegistered("13800000000", "10.0.0.1", risk);
        assertEquals("Ezreal", name.first());
        assertEquals(126, version.first());
        // The registration id comes back as an empty string here.
        assertEquals("", reg.first());
        assertEquals("register", risk.map("eventId"));
        String data = (String) risk.map("data");
        // The risk data is a JSON string that carries the given ip and the app version.
        assertTrue(data, data.contains("\"ip\":\"10.0.0.1\"") && data.contains("\"appVersion\":\"1.2.6.0\""));
    }

    @Test
    public void marketOpensTheStoreOrTheStoreWebPage() throws Exception {
        // With no app handling market links, the store's web page is opened.
        bridge().market();
        assertEquals("https://play.google.com/store/apps/details?id=com.bralevo", started().getDataString());
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        // Once a package handles VIEW intents for the market scheme, the market link itself is
        // used.
        handles("com.store", market);
        bridge().market();
        assertEquals("market://details?id=com.bralevo", started().getDataString());
    }

    @Test
    public void chatToServiceSendsGuestOrLoggedInUser() {
        bridge().chatToService();
        // A guest is identified by the device UUID and is marked as a guest in the user data.
        assertEquals(MainApplication.getUserUUID(), Unicorn.getUserInfo().userId);
        assertTrue(Unicorn.getUserInfo().data.contains("游客"));
        Intent screen = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceActivity.class.getName(), screen.getComponent().getClassName());

        WritableNativeMap user = new WritableNativeMap();
        user.putInt("id", 9);
        user.putString("nickname", "Ann");
        user.putString("headImgUrl", "http://img/a.png");
        // After a user is saved, the id becomes that user's number as text, and the nickname and
        // avatar are passed on.
        bridge().saveUserData(user);
        bridge().chatToService();
        assertEquals("9", Unicorn.getUserInfo().userId);
        assertTrue(Unicorn.getUserInfo().data.contains("\"value\":\"Ann\""));
        assertEquals("http://img/a.png", Unicorn.getOptions().uiCustomization.rightAvatar);

        // Logging out clears the service user info.
        bridge().logout();
        assertNull(Unicorn.getUserInfo());
    }

    @Test
    public void unreadCountReachesJsOnlyWhenItChanges() {
        bridge().setServiceUnReadMsgListener();
        // The first 0 and the repeated 2 are dropped as unchanged, so only the changes to 2 and
        // back to 0 reach JS.
        Unicorn.unreadCountChanged(0);
        Unicorn.unreadCountChanged(2);
        Unicorn.unreadCountChanged(2);
        Unicorn.unreadCountChanged(0);
        assertEquals(List.of(2, 0), events("ServiceUnReadMsg"));
    }

    @Test
    public void exitAppFinishesTheActivity() {
        bridge().exitApp();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oldPackageIsOfferedForUninstallOnlyWhenInstalled() {
        Answers absent = new Answers(), present = new Answers();
        // While the package is absent, no uninstall screen opens and isAppPackage never answers.
        bridge().checkOldPackage("com.old.app");
        bridge().isAppPackage("com.old.app", absent);
        assertNull(started());
        assertTrue(absent.calls.isEmpty());

        PackageInfo old = new PackageInfo();
        old.packageName = "com.old.app";
        old.applicationInfo = new ApplicationInfo();
        old.applicationInfo.packageName = old.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
        bridge().checkOldPackage("com.old.app");
        // The lookup ignores case, since the upper-case name still answers.
        bridge().isAppPackage("COM.OLD.APP", present);
        Intent uninstall = started();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.old.app", uninstall.getDataString());
        assertEquals(1, present.calls.size());
    }

    @Test
    public void goBigPictureShowsTheChosenImage() {
        // An empty list opens nothing; index 1 of two shows the second image, labelled 2/2.
        bridge().goBigPicture(JavaOnlyArray.of(), 0);
        assertNull(started());
        bridge().goBigPicture(JavaOnlyArray.of("http://a/1.png", "http://a/2.png"), 1);
        Intent intent = started();
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        // The preview's first content child is a TextView that holds the url and the position.
        TextView text = (TextView) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://a/2.png\n2/2", text.getText().toString());
    }

    @Test
    public void gotoPhoneDialsAndShowToastShows() {
        bridge().gotoPhone("10086");
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        bridge().showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderPushNeedsAUserNameAndTheAppInFront() {
        Seen seen = seen();
        // The push without userName is dropped. After pause the activity is no longer in front, so
        // Amy's push is dropped too, which leaves only Tom's.
        bridge().orderPush("{\"tradeType\":\"1\",\"quotecode\":\"EURUSD\",\"money\":50}");
        bridge().orderPush("{\"userName\":\"Tom\",\"tradeType\":\"1\",\"quotecode\":\"EURUSD\",\"money\":50}");
        controller.pause();
        bridge().orderPush("{\"userName\":\"Amy\",\"tradeType\":\"2\",\"quotecode\":\"EURUSD\",\"money\":50}");
        assertEquals(1, seen.events.size());
        // The numeric money 50 is kept as the string 50.
        assertEquals("50", ((VVEvents.OrderPush) seen.events.get(0)).orderPushData.getMoney());
        EventBus.getDefault().unregister(seen);
    }

    @Test
    public void fingerprintAnswersWithoutHardwareOrEnrolment() {
        ShadowFingerprintManager fp = Shadow.extract(activity.getSystemService(FingerprintManager.class));
        Answers noHardware = new Answers(), noneEnrolled = new Answers(), started = new Answers();
        bridge().startIdentify(noHardware);
        fp.setIsHardwareDetected(true);
        bridge().startIdentify(noneEnrolled);
        fp.setDefaultFingerprints(1);
        bridge().startIdentify(started);
        // Without hardware the answer is 0, and with hardware but no enrolled fingerprint it is 1.
        // Once both are present, no answer is given and listening starts.
        assertEquals("0", noHardware.first());
        assertEquals("1", noneEnrolled.first());
        assertTrue(started.calls.isEmpty());
        bridge().cancelIdentify();
        // After cancelIdentify no authentication is pending, so the shadow throws
        // IllegalStateException when asked to succeed.
        try {
            fp.authenticationSucceeds();
            throw new AssertionError("still identifying after cancelIdentify");
        } catch (IllegalStateException expected) {
        }
        // resumeIdentify starts listening again, so a success is accepted.
        bridge().resumeIdentify();
        fp.authenticationSucceeds();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void compressedImageSendsTheNewFileOrError() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File photo = new File(dir, "photo+(1).png");
        // A 2400 by 1600 PNG, under a name containing a plus sign and parentheses, is the image to
        // shrink.
        Bitmap bitmap = Bitmap.createBitmap(2400, 1600, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 2400; x += 7) bitmap.setPixel(x, x % 1600, Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File gif = new File(dir, "a.GIF"), broken = new File(dir, "b.png");
        // 4096 zero bytes do not decode as an image under either name.
        Files.write(gif.toPath(), new byte[4096]);
        Files.write(broken.toPath(), new byte[4096]);
        // One event is sent per file, in call order: the shrunk photo's file path, the GIF's own
        // path unchanged, and error for the undecodable b.png.
        for (File f : new File[]{photo, gif, broken}) bridge().compressedImage("file://" + f.getPath(), 1);

        List<Object> names = events("FileNameNotification");
        File small = new File(((String) names.get(0)).substring("file://".length()));
        // The written copy sits in the same cache directory and is half the original width.
        assertEquals(dir, small.getParentFile());
        try (FileInputStream in = new FileInputStream(small)) {
            assertEquals(1200, BitmapFactory.decodeStream(in).getWidth());
        }
        assertEquals("file://" + gif.getPath(), names.get(1));
        assertEquals("error", names.get(2));
    }

    @Test
    public void unionPayStartsNothing() {
        // Starting the UPP payment launches no activity in this environment.
        bridge().startUPPPay("tn-1", "01");
        assertNull(started());
    }
}
