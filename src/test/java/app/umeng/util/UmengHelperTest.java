/*
 * Robolectric tests for EventTracker, UmengHelper and ShareHelper. Analytics calls are checked
 * through the lines logged under the tags MobclickAgent and UMConfigure. Device ids are checked
 * through values planted in Settings.Secure and the telephony shadow. Sharing is checked through
 * the intent started for an installed platform app and the records kept by a ShareCallback.
 */
package app.umeng.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.utils.umeng.Platform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UmengHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Messages logged under the tag, in the order they were written.
     */
    private static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void eventsReachTheAgentWithTheirIdsAndAttributes() {
        EventTracker.trackSubmitPayment(app, "u1", "o1", "gem", "6");
        EventTracker.trackCustomEvent3(app);
        // Attributes print in TreeMap key order, so the line lists amount, item, orderid and
        // userid whatever order they were put in.
        assertEquals(List.of("onEvent __submit_payment {amount=6, item=gem, orderid=o1, userid=u1}",
                "onEvent __cust_event_3"), log("MobclickAgent"));
    }

    @Test
    public void initStartsTheSdkWithAutomaticPages() {
        UmengHelper.preInitUmeng(app, "key", "store");
        UmengHelper.initUmeng(app, "key", "store");
        // preInit and init both get the key and the channel; 1 is UMConfigure.DEVICE_TYPE_PHONE.
        assertEquals(List.of("preInit key store", "init key store 1 "), log("UMConfigure"));
        assertEquals(List.of("setPageCollectionMode AUTO"), log("MobclickAgent"));
    }

    @Test
    public void pagesAreTrackedByTitleAndFragmentsByContext() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTitle("Home");
        UmengHelper.trackPageStart(activity);
        UmengHelper.trackPageEnd(activity);
        Fragment fragment = new Fragment();
        fragment.onAttach(activity);
        UmengHelper.trackFragmentResume(fragment);
        UmengHelper.trackFragmentPause(fragment);
        // Activity pages are named by their title, onResume and onPause log the context's class,
        // and a fragment reports its attached activity's context.
        assertEquals(List.of("onPageStart Home", "onResume android.app.Activity",
                "onPageEnd Home", "onPause android.app.Activity",
                "onResume android.app.Activity", "onPause android.app.Activity"), log("MobclickAgent"));
    }

    @Test
    public void deviceIdsFallBackFromImeiToMacToAndroidId() throws Exception {
        // Plants the ANDROID_ID and IMEI that the helper can read.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("imei-1");

        String mac = UmengHelper.resolveMacAddress(app);
        JSONObject withoutPermission = new JSONObject(UmengHelper.getDeviceInfoJson(app));
        // Without READ_PHONE_STATE, the device id is the MAC address when one resolves, otherwise
        // the ANDROID_ID.
        assertEquals(TextUtils.isEmpty(mac) ? "android-1" : mac, withoutPermission.getString("device_id"));
        assertFalse(UmengHelper.hasPermission(app, Manifest.permission.READ_PHONE_STATE));
        // Without the permission, the second id is null.
        assertArrayEquals(new String[]{"android-1", null}, UmengHelper.getDeviceIds(app));

        // Once the permission is granted, the IMEI takes precedence in the device info JSON.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(UmengHelper.hasPermission(app, Manifest.permission.READ_PHONE_STATE));
        assertEquals("imei-1", new JSONObject(UmengHelper.getDeviceInfoJson(app)).getString("device_id"));
        assertEquals("imei-1", UmengHelper.getImei(app));
        assertEquals("android-1", UmengHelper.getAndroidId(app));

        // A null context yields false, an empty MAC and an array of two nulls.
        assertFalse(UmengHelper.hasPermission(null, Manifest.permission.READ_PHONE_STATE));
        assertEquals("", UmengHelper.resolveMacAddress(null));
        assertArrayEquals(new String[2], UmengHelper.getDeviceIds(null));
    }

    @Test
    public void shareGoesToAnInstalledPlatformAppOnly() {
        // Installs the package that CIRCLE names, so only that platform's app counts as present.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper.ShareParams params = new ShareHelper.ShareParams(activity);
        params.setTitle("Title");
        params.setUrl("https://example.com/a");
        final List<String> heard = new ArrayList<>();
        ShareHelper.ShareCallback callback = new ShareHelper.ShareCallback() {
            @Override
            public void notifyCancel(Platform platform) {
                heard.add("cancel " + platform);
            }

            @Override
            public void notifyError(Platform platform, Throwable t) {
                heard.add("error " + platform + " " + t.getClass().getSimpleName());
            }

            @Override
            public void notifyResult(Platform platform) {
                heard.add("result " + platform);
            }
        };

        UmengHelper.shareToPlatform(activity, Platform.CIRCLE, params, callback);
        // Sharing to an installed app starts an intent aimed at its package, carrying the url in
        // EXTRA_TEXT, and reports a result.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://example.com/a"));
        // QQ's package is absent, so the callback hears a NameNotFoundException.
        UmengHelper.shareToPlatform(activity, Platform.QQ, params, callback);
        // ShareListener forwards cancel and error to the callback with the Platform matching its
        // SHARE_MEDIA.
        ShareHelper.ShareListener listener = new ShareHelper.ShareListener(SHARE_MEDIA.QZONE, callback);
        listener.onCancel(SHARE_MEDIA.QZONE);
        listener.onError(SHARE_MEDIA.QZONE, new IllegalStateException());

        assertEquals(List.of("result CIRCLE", "error QQ NameNotFoundException", "cancel QZONE",
                "error QZONE IllegalStateException"), heard);
    }
}
