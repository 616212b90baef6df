/*
 * Sends fixed-name analytics events through MobclickAgent, each as a stateless static call.
 * Register, login, payment and role events attach their arguments as a string map under fixed
 * keys, while the five custom events send only the event name. Arguments go into the map as given,
 * including null values.
 */
package app.umeng.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件埋点辅助类 {@link EventTracker}
 *
 */

public class EventTracker {
    /**
     * App 注册事件
     */
    public static void trackRegister(Context context, String userId) {
        // A new map is built for each call, so attributes from one event never carry over into
        // another.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("userid", userId);

        // Login uses the same single userid key, under a different event name.
        MobclickAgent.onEvent(context, "__register", attributes);
    }

    /**
     * App 登录事件
     */
    public static void trackLogin(Context context, String userId) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("userid", userId);

        MobclickAgent.onEvent(context, "__login", attributes);
    }

    /**
     * App 提交订单事件
     */
    public static void trackSubmitPayment(Context context, String userId, String orderId, String item, String amount) {
        // Uses the same four keys as trackFinishPayment; amount is passed as a string, so any
        // number formatting is up to the caller.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("userid", userId);
        attributes.put("orderid", orderId);
        attributes.put("item", item);
        attributes.put("amount", amount);

        MobclickAgent.onEvent(context, "__submit_payment", attributes);
    }

    /**
     * App 支付订单事件
     */
    public static void trackFinishPayment(Context context, String userId, String orderId, String item, String amount) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("userid", userId);
        attributes.put("orderid", orderId);
        attributes.put("item", item);
        attributes.put("amount", amount);

        MobclickAgent.onEvent(context, "__finish_payment", attributes);
    }

    /**
     * App 创建角色事件
     */
    public static void trackCreateRole(Context context, String role) {
        // The only event keyed by role instead of userid.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("role", role);

        MobclickAgent.onEvent(context, "__create_role", attributes);
    }

    /**
     * 自定义事件 1
     */
    public static void trackCustomEvent1(Context context) {
        // Uses the onEvent overload without attributes; each custom event differs only in its
        // name.
        MobclickAgent.onEvent(context, "__cust_event_1");
    }

    /**
     * 自定义事件 2
     */
    public static void trackCustomEvent2(Context context) {
        MobclickAgent.onEvent(context, "__cust_event_2");
    }

    /**
     * 自定义事件 3
     */
    public static void trackCustomEvent3(Context context) {
        MobclickAgent.onEvent(context, "__cust_event_3");
    }

    /**
     * 自定义事件 4
     */
    public static void trackCustomEvent4(Context context) {
        MobclickAgent.onEvent(context, "__cust_event_4");
    }

    /**
     * 自定义事件 5
     */
    public static void trackCustomEvent5(Context context) {
        MobclickAgent.onEvent(context, "__cust_event_5");
    }
}
