/*
 * Supports sharing web links through the Umeng social SDK. ShareParams collects a title,
 * description, link and optional thumbnail and turns them into a UMWeb through toWebMedia.
 * ShareListener adapts the SDK's UMShareListener callbacks to the app's ShareCallback, mapping
 * SHARE_MEDIA to Platform once, at construction. The listener holds the callback through a
 * SoftReference, so callbacks are skipped once it has been cleared.
 */
package app.umeng.util;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.utils.umeng.Platform;

import java.lang.ref.SoftReference;

/**
 * 第三方分享类 {@link ShareHelper}
 *
 */
public final class ShareHelper {

    /**
     * Receives share outcomes as the app's Platform value rather than the SDK's SHARE_MEDIA.
     */
    public interface ShareCallback {
        /**
         * 回调平台取消分享
         *
         * @param platform 平台
         */
        void notifyCancel(Platform platform);

        /**
         * 回调平台异常
         *
         * @param platform 平台
         * @param t        异常
         */
        void notifyError(Platform platform, Throwable t);

        /**
         * 回调平台分享结果
         *
         * @param platform 平台
         */
        void notifyResult(Platform platform);
    }

    /**
     * Mutable holder. The context is fixed at construction and is used only to build thumbnail
     * images.
     */
    public static final class ShareParams {
        private final Context context;

        private String title;
        private String description;
        private String url;
        private UMImage thumb;

        public ShareParams(Context context) {
            this.context = context;
        }

        /**
         * The thumbnail is attached only when one was set; title and description are passed even
         * when null.
         */
        public UMWeb toWebMedia() {
            UMWeb umWeb = new UMWeb(url);
            umWeb.setTitle(title);
            if (thumb != null) {
                umWeb.setThumb(thumb);
            }
            umWeb.setDescription(description);
            return umWeb;
        }

        public String getUrl() {
            return url;
        }

        /**
         * 用于设置分享的描述
         */
        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * 用于设置分享的 本地图片资源 id
         */
        public void setThumbResId(@DrawableRes int thumbResId) {
            // The two thumbnail setters overwrite each other, so whichever of the resource and URL
            // setters ran last wins.
            this.thumb = new UMImage(context, thumbResId);
        }

        /**
         * 用于设置 网络图片
         */
        public void setThumbUrl(String url) {
            this.thumb = new UMImage(context, url);
        }

        /**
         * 用于设置分享的标题
         */
        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * 用于设置分享的跳转链接
         */
        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * The listener is itself the soft reference to the callback, so the SDK holding this listener
     * does not keep the callback strongly reachable.
     */
    public static final class ShareListener extends SoftReference<ShareCallback> implements UMShareListener {
        private final Platform platform;

        public ShareListener(SHARE_MEDIA share_media, ShareCallback referent) {
            super(referent);
            // Only WEIXIN, WEIXIN_CIRCLE, QQ and QZONE map to a Platform; any other value throws
            // IllegalStateException, so the listener can only be built for those four.
            switch (share_media) {
                case WEIXIN: {
                    platform = Platform.WECHAT;
                    break;
                }
                case WEIXIN_CIRCLE: {
                    platform = Platform.CIRCLE;
                    break;
                }
                case QQ: {
                    platform = Platform.QQ;
                    break;
                }
                case QZONE: {
                    platform = Platform.QZONE;
                    break;
                }
                default: {
                    throw new IllegalStateException("are you ok?");
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            // Skips the notification when the referent has been cleared by the garbage collector.
            if (get() != null) {
                get().notifyCancel(platform);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (get() != null) {
                get().notifyError(platform, throwable);
            }
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (get() != null) {
                get().notifyResult(platform);
            }
        }

        /**
         * Start events are ignored because ShareCallback has no matching method.
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    }
}
