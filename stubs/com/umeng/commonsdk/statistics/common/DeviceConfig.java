// Stand-in for the Umeng common SDK's device lookups, which no registry serves: each reads the
// Android framework where the permission allows it, else gives null.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceConfig {

    private static boolean granted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static TelephonyManager telephony(Context context) {
        return granted(context, "android.permission.READ_PHONE_STATE")
                ? (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE) : null;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getImei(Context context) {
        TelephonyManager telephony = telephony(context);
        return telephony == null ? null : telephony.getDeviceId();
    }

    public static String getImsi(Context context) {
        TelephonyManager telephony = telephony(context);
        return telephony == null ? null : telephony.getSubscriberId();
    }

    public static String getMac(Context context) {
        if (!granted(context, "android.permission.ACCESS_WIFI_STATE")) {
            return null;
        }
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    /**
     * The OAID comes from a vendor service that is not here.
     */
    public static String getOaid(Context context) {
        return null;
    }

    public static String getDeviceIdForGeneral(Context context) {
        String imei = getImei(context);
        return TextUtils.isEmpty(imei) ? getAndroidId(context) : imei;
    }
}
