/*
 * Wraps Umeng analytics and share SDK calls together with device identifier lookups.
 * Initialization is split between preInitUmeng and initUmeng, and page tracking pairs
 * trackPageStart with trackPageEnd, or the Fragment resume and pause pair. Most identifier methods
 * delegate to DeviceConfig. resolveMacAddress adds its own fallback from a network-interface scan
 * to WifiManager, and getDeviceInfoJson combines it with the telephony device id and ANDROID_ID.
 * shareToPlatform checks that the target app's package is installed before starting a ShareAction,
 * and otherwise reports a NameNotFoundException to the callback.
 */
package app.umeng.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.socialize.ShareAction;
import com.utils.umeng.Platform;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 友盟有关辅助类 {@link UmengHelper}
 *
 */
public final class UmengHelper {

    /**
     * 用户是否有权限
     *
     * @param permission 要检查的权限字符串
     */
    public static boolean hasPermission(Context context, String permission) {
        // A null context counts as not granted.
        if (context == null) return false;

        // Below API 23 the PackageManager check against this package decides the result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // From API 23, Context.checkSelfPermission is called by reflection; any throwable or
        // non-Integer result falls through to false.
        try {
            Object checkSelfPermission = Class.forName("android.content.Context")
                    .getMethod("checkSelfPermission", String.class)
                    .invoke(context, permission);
            if (checkSelfPermission instanceof Integer) {
                return (Integer) checkSelfPermission == PackageManager.PERMISSION_GRANTED;
            }
        } catch (Throwable e) {
        }

        return false;
    }

    public static String getAndroidId(Context context) {
        return DeviceConfig.getAndroidId(context);
    }

    /**
     * 获取设备信息
     *
     * @param context 上下文对象
     * @return json
     */
    public static String getDeviceInfoJson(Context context) {
        JSONObject object = new JSONObject();
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The telephony device id is read only when READ_PHONE_STATE is granted; otherwise it
            // starts as null.
            String deviceId = hasPermission(context, "android.permission.READ_PHONE_STATE") ? tm.getDeviceId() : null;
            String mac = resolveMacAddress(context);
            object.put("mac", mac);
            // Fallback order is telephony device id, then MAC, then ANDROID_ID; for example,
            // without the permission and with an empty MAC the result is ANDROID_ID.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = mac;
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            object.put("device_id", deviceId);
        } catch (Exception e) {
            // Any exception makes the whole result null rather than returning partial JSON.
            e.printStackTrace();
            return null;
        }
        return object.toString();
    }

    /**
     * 获取手机 IMEI 号
     *
     * @param context 上下文对象
     * @return String
     */
    public static String getImei(Context context) {
        return DeviceConfig.getImei(context);
    }

    public static String getImsi(Context context) {
        return DeviceConfig.getImsi(context);
    }

    /**
     * 获取设备 MAC 地址.
     *
     * @return 设备 MAC 地址.
     */
    public static String getMacAddress2(Context context) {
        // Prefers the SDK's value and scans locally only when it is null or empty.
        String mac = DeviceConfig.getMac(context);

        if (TextUtils.isEmpty(mac)) {
            mac = resolveMacAddress(context);
        }

        return mac;
    }

    public static String resolveMacAddress(Context context) {
        String macAddress;
        // A null context gives an empty string, not null.
        if (context == null) return "";

        // Below API 23 only WifiManager is asked. From 23 the network-interface scan runs first,
        // and WifiManager is used when the scan yields nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            macAddress = getWifiMacAddress(context);
        else {
            macAddress = getNetworkInterfaceMac();
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = getWifiMacAddress(context);
            }
        }

        return macAddress;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String getNetworkInterfaceMac() {
        String mac = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                String name = networkInterface.getName();
                // Only wlan0 or eth0 are considered, and the loop stops at the first of them even
                // if its address is missing, which leaves mac null.
                if ("wlan0".equals(name) || "eth0".equals(name)) {
                    byte[] addr = networkInterface.getHardwareAddress();
                    if (addr != null && addr.length != 0) {
                        StringBuilder buf = new StringBuilder();
                        for (byte b : addr) {
                            // Each byte becomes two uppercase hex digits and a colon; for example,
                            // bytes 0x0A and 0x1B give "0A:1B:", and the trailing colon is removed
                            // below.
                            buf.append(String.format("%02X:", b)); // 十进制转化成16进制数
                        }
                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        // The result is lowercased, so "0A:1B" becomes "0a:1b".
                        mac = buf.toString().toLowerCase(Locale.getDefault());
                    }
                    break;
                }
            }
        } catch (Throwable e) {
        }

        return mac;
    }

    private static String getWifiMacAddress(Context context) {
        try {
            if (context == null) return "";

            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Requires ACCESS_WIFI_STATE; without it, or on any throwable, an empty string is
            // returned.
            if (hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                WifiInfo wifiInfo = wifi.getConnectionInfo();
                return wifiInfo.getMacAddress();
            }
        } catch (Throwable e) {
        }

        return "";
    }

    /**
     * 获取 oaid
     *
     * @param context context
     * @return oaid
     */
    public static String getOaid(Context context) {
        return DeviceConfig.getOaid(context);
    }

    /**
     * 获取 device id
     *
     * @param context context
     * @return device id
     */
    public static String[] getDeviceIds(Context context) {
        // Two fixed slots, the general device id and then the MAC; a slot not reached, because the
        // context is null or an exception occurred, stays null.
        String[] deviceIds = new String[2];
        if (context != null) {
            try {
                deviceIds[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceIds[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return deviceIds;
    }

    /**
     * 初始化友盟
     *
     * @param application 全局 application
     * @param appKey      友盟的 appKey
     * @param channel     设备 渠道 名字
     */
    public static void initUmeng(Application application, String appKey, String channel) {
        try {
            // The meta-data result is not used; its only effect is that a NameNotFoundException
            // skips SDK initialization and the page-mode setting.
            application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            UMConfigure.init(application, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断第三方包是否安装
     *
     * @param packageName 包字符串名字
     * @return true 已经安装、false 未安装
     */
    private static boolean isPackageInstalled(Context context, @NonNull String packageName) {
        try {
            // Any installed package gives true; a missing one prints the exception and gives
            // false.
            return context.getPackageManager().getApplicationInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 页面结束 的埋点
     *
     * @param activity activity
     */
    public static void trackPageEnd(Activity activity) {
        // Uses the Activity title as the page name so it matches the name from trackPageStart; the
        // title must be non-null or toString throws.
        MobclickAgent.onPageEnd(activity.getTitle().toString());
        MobclickAgent.onPause(activity);
    }

    public static void trackFragmentPause(Fragment fragment) {
        // Fragments report only the pause to MobclickAgent, through their context, with no page
        // name.
        MobclickAgent.onPause(fragment.getContext());
    }

    /**
     * 页面开始 的埋点
     *
     * @param activity activity
     */
    public static void trackPageStart(Activity activity) {
        // Pairs with trackPageEnd, which reports the end for the same title.
        MobclickAgent.onPageStart(activity.getTitle().toString());
        MobclickAgent.onResume(activity);
    }

    public static void trackFragmentResume(Fragment fragment) {
        MobclickAgent.onResume(fragment.getContext());
    }

    /**
     * 预初始化 UM+SDK相关代码
     *
     * @param application 全局 application
     * @param channelName 设备的 渠道名称
     * @param appKey      友盟 appKey
     */
    public static void preInitUmeng(Application application, String appKey, String channelName) {
        // Only forwards the key and channel to UMConfigure.preInit; the full init happens in
        // initUmeng.
        UMConfigure.preInit(application, appKey, channelName);
    }

    /**
     * 分享的接口入口
     *
     * @param activity 启动分享的 Activity
     * @param platform 分享的 平台
     * @param params   分享的 参数
     * @param callback 分享的 回调
     */
    public static void shareToPlatform(Activity activity, Platform platform, ShareHelper.ShareParams params, ShareHelper.ShareCallback callback) {
        // Sharing goes ahead only when the platform's package is installed; the SDK listener is
        // created only when a callback is given, and otherwise null is passed.
        if (isPackageInstalled(activity, platform.getPackageName())) {
            new ShareAction(activity)
                    .setPlatform(platform.getThirdParty())
                    .withMedia(params.toWebMedia())
                    .setCallback(callback != null ? new ShareHelper.ShareListener(platform.getThirdParty(), callback) : null)
                    .share();
        } else if (callback != null) {
            // A missing app is reported through notifyError without calling the SDK; with no
            // callback, nothing happens.
            callback.notifyError(platform, new PackageManager.NameNotFoundException("Is not installed"));
        }
    }
}
