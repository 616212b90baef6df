// Stand-in for the Umeng share SDK, which no registry serves: sends the link as a text intent to
// the platform's app instead of through that platform's own SDK.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        boolean wechat = platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE;
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(wechat ? "com.tencent.mm" : "com.tencent.mobileqq")
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, media.toString());
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
            return;
        }
        // This stub reports success as soon as the app opens, before any share is made, and never
        // calls onCancel, whereas Umeng reports the platform's own outcome.
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
