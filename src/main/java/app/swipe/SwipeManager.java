/*
 * Installs a swipe-to-close gesture on the Activities the app creates, and keeps a list of live
 * Activities in creation order. Each init method builds a SwipeFactory for one consumer type with
 * its sizes and colors, then passes it with an optional SwipeFilter to register, which installs a
 * single shared LifecycleCallbacks on the Application. When an Activity is created, the callbacks
 * add it to activities. If a factory is set and the filter accepts the Activity, they also attach
 * the factory's handler through DensityUtil.getSwipeRegistry. getPreviousActivity reads that list,
 * or asks an ActivityProvider if one is set, to find the Activity beneath the current one.
 */
package app.swipe;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import app.swipe.consumer.ActivitySwipeConsumer;
import app.swipe.consumer.EdgeSwipeConsumer;
import app.swipe.consumer.FragmentSwipeConsumer;
import app.swipe.consumer.ShadowSwipeConsumer;
import app.swipe.consumer.ViewSwipeConsumer;
import app.swipe.listener.SwipeListenerAdapter;

import com.billy.android.swipe.R;
import com.billy.android.swipe.SmartSwipeWrapper;

import java.util.ArrayList;

public class SwipeManager {
    /**
     * One callbacks instance shared by every register call; it is null until the first call and is
     * reused afterwards, so repeated calls swap its contents instead of stacking new callbacks.
     */
    private static LifecycleCallbacks lifecycleCallbacks;
    /**
     * 已创建且尚未销毁的 Activity, 按创建顺序排列.
     */
    public static final ArrayList<Activity> activities = new ArrayList<>();
    /**
     * When set, it replaces the list lookup in getPreviousActivity entirely.
     */
    private static ActivityProvider activityProvider;

    /**
     * Registers the factory with no filter, so each created Activity is passed to the factory.
     */
    public static void init(Application application, SwipeFactory swipeFactory) {
        register(application, swipeFactory, null);
    }

    /**
     * 注册全局的 Activity 生命周期回调, 重复调用时替换工厂和过滤器.
     */
    public static void register(Application application, SwipeFactory swipeFactory, SwipeFilter swipeFilter) {
        // The first call creates the callbacks. Later calls unregister the existing instance
        // before swapping factory and filter, so the final register never adds it twice. A null
        // filter here also clears any earlier filter.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new LifecycleCallbacks(swipeFactory, swipeFilter);
        } else {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            LifecycleCallbacks.setSwipeFactory(lifecycleCallbacks, swipeFactory);
            LifecycleCallbacks.setSwipeFilter(lifecycleCallbacks, swipeFilter);
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public static void initDefault(Application application, SwipeFilter swipeFilter) {
        // The default touch edge is 20 dp, converted to pixels for this application.
        initWithEdgeSize(application, swipeFilter, DensityUtil.dpToPx(20, application));
    }

    public static void initWithEdgeSize(Application application, SwipeFilter swipeFilter, int edgeSize) {
        // Defaults are a 200 dp shadow size, a 30 dp shadow offset, a black shadow, a white scrim
        // and maxAlpha 1.
        initSwipeBuilder(application, swipeFilter, edgeSize, DensityUtil.dpToPx(200, application),
                DensityUtil.dpToPx(30, application), Color.BLACK, Color.WHITE, 1);
    }

    public static void initSwipeBuilder(final Application application,
                                        SwipeFilter swipeFilter, final int edgeSize,
                                        final int shadowSize, final int shadowOffset,
                                        final int shadowColor, final int scrimColor, final int maxAlpha) {
        // Each created Activity gets its own ShadowSwipeConsumer, and the listener captures that
        // Activity, so a handler only ever finishes the page it was built for.
        register(application, new SwipeFactory() {
            @Override
            public SwipeHandler createSwipe(final Activity activity) {
                return new ShadowSwipeConsumer().setShadowColor(shadowColor)
                        .setScrimColor(scrimColor).setShadowSize(shadowSize).setShadowOffset(shadowOffset)
                        .addListener(new SwipeListenerAdapter() {
                            @Override
                            public void onSwipeReleased(SmartSwipeWrapper wrapper, SwipeHandler consumer, int direction, float orientationProgress, float progress, float totalProgress) {
                                // The page finishes only when the release comes with the swipe
                                // fully done in that direction (orientationProgress of 1 or more);
                                // a partial release leaves the Activity open.
                                if (orientationProgress >= 1f) {
                                    activity.finish();
                                }
                            }
                        }).setEdgeSize(edgeSize).setMaxAlpha(maxAlpha);
            }
        }, swipeFilter);
    }

    public static void initActivitySwipeDefault(Application application, SwipeFilter swipeFilter) {
        // Integer.MIN_VALUE is passed unchanged to setMinSwipeDistance, and swiping is enabled.
        initActivitySwipe(application, swipeFilter, 1, DensityUtil.dpToPx(20, application), Integer.MIN_VALUE, true);
    }

    public static void initActivitySwipe(Application application, SwipeFilter swipeFilter,
                                         final int maxAlpha, final int edgeSize,
                                         final int minSwipeDistance, final boolean swipeEnabled) {
        register(application, new SwipeFactory() {
            @Override
            public SwipeHandler createSwipe(final Activity activity) {
                // Unlike the shadow variant, this one closes on onSwipeOpened rather than on
                // release.
                return new ActivitySwipeConsumer(activity).setSwipeEnabled(swipeEnabled).setMinSwipeDistance(minSwipeDistance)
                        .setMaxAlpha(maxAlpha).setEdgeSize(edgeSize).addListener(new SwipeListenerAdapter() {
                            @Override
                            public void onSwipeOpened(SmartSwipeWrapper wrapper, SwipeHandler consumer, int direction) {
                                activity.finish();
                                // Called right after finish so the same animation resource
                                // replaces both the enter and the exit transition.
                                activity.overridePendingTransition(R.anim.a, R.anim.a);
                            }
                        });
            }
        }, swipeFilter);
    }

    public static void initFragmentSwipeDefault(Application application, SwipeFilter swipeFilter) {
        // Same defaults as initActivitySwipeDefault, but the handler is a FragmentSwipeConsumer.
        initFragmentSwipe(application, swipeFilter, 1, DensityUtil.dpToPx(20, application), Integer.MIN_VALUE, true);
    }

    public static void initFragmentSwipe(Application application, SwipeFilter swipeFilter,
                                         final int maxAlpha, final int edgeSize,
                                         final int minSwipeDistance, final boolean swipeEnabled) {
        register(application, new SwipeFactory() {
            @Override
            public SwipeHandler createSwipe(final Activity activity) {
                return new FragmentSwipeConsumer(activity).setSwipeEnabled(swipeEnabled).setMinSwipeDistance(minSwipeDistance)
                        .setMaxAlpha(maxAlpha).setEdgeSize(edgeSize).addListener(new SwipeListenerAdapter() {
                            @Override
                            public void onSwipeOpened(SmartSwipeWrapper wrapper, SwipeHandler consumer, int direction) {
                                activity.finish();
                                activity.overridePendingTransition(R.anim.a, R.anim.a);
                            }
                        });
            }
        }, swipeFilter);
    }

    public static void initEdgeSwipeDefault(Application application, SwipeFilter swipeFilter) {
        // The default swipe ratio is 0.5.
        initEdgeSwipe(application, swipeFilter, 0.5f);
    }

    public static void initEdgeSwipe(Application application, SwipeFilter swipeFilter, float ratio) {
        // Fixed defaults are a 20 dp edge, minimum distance 0, maximum Integer.MIN_VALUE, a 10 dp
        // shadow and maxAlpha 1; only the ratio comes from the caller.
        initEdgeSwipeCore(application, swipeFilter, DensityUtil.dpToPx(20, application), 0, Integer.MIN_VALUE,
                DensityUtil.dpToPx(10, application), ratio, 1);
    }

    public static void initEdgeSwipeCore(Application application, SwipeFilter swipeFilter,
                                         final int edgeSize, final int minSwipeDistance, final int maxSwipeDistance,
                                         final int shadowSize, final float ratio, final int maxAlpha) {
        // 低于 Android 5.0 时退回到普通的滑动返回
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // The fallback keeps only the edge size and maxAlpha, uses direction 0, and drops the
            // ratio, the distance limits and the shadow size.
            initViewSwipe(application, swipeFilter, edgeSize, 0, maxAlpha);
        } else {
            register(application, new SwipeFactory() {
                @Override
                public SwipeHandler createSwipe(final Activity activity) {
                    return new EdgeSwipeConsumer(activity).setSwipeRatio(ratio).setMinSwipeDistance(minSwipeDistance)
                            .setMaxSwipeDistance(maxSwipeDistance).setShadowSize(shadowSize).setEdgeSize(edgeSize).setMaxAlpha(maxAlpha).addListener(
                                    new SwipeListenerAdapter() {
                                        @Override
                                        public void onSwipeOpened(SmartSwipeWrapper wrapper, SwipeHandler consumer, int absOrientation) {
                                            // When the guard holds, the Activity closes with the
                                            // same animation override as the other consumers.
                                            if (activity != null) {
                                                activity.finish();
                                                activity.overridePendingTransition(R.anim.a, R.anim.a);
                                            }
                                        }
                                    });
                }
            }, swipeFilter);
        }
    }

    public static void initViewSwipeDefault(Application application, SwipeFilter swipeFilter) {
        // Defaults are a 20 dp edge, direction 0 and maxAlpha 1.
        initViewSwipe(application, swipeFilter, DensityUtil.dpToPx(20, application), 0, 1);
    }

    public static void initViewSwipe(Application application, SwipeFilter swipeFilter,
                                     final int edgeSize, final int direction, final int maxAlpha) {
        register(application, new SwipeFactory() {
            @Override
            public SwipeHandler createSwipe(final Activity activity) {
                // This consumer closes on onSwipeOpened without overriding the transition
                // animation.
                return new ViewSwipeConsumer().setDirection(direction).setEdgeSize(edgeSize)
                        .setMaxAlpha(maxAlpha).addListener(new SwipeListenerAdapter() {
                            @Override
                            public void onSwipeOpened(SmartSwipeWrapper wrapper, SwipeHandler consumer, int absOrientation) {
                                if (activity != null) {
                                    activity.finish();
                                }
                            }
                        });
            }
        }, swipeFilter);
    }

    /**
     * Returns the Activity created just before current. Example: with activities [A, B, C], B
     * gives A; A gives null because its index is 0; an Activity not in the list gives null because
     * its index is -1. A provider, if set, answers even when current is null.
     */
    public static Activity getPreviousActivity(Activity current) {
        if (activityProvider != null) {
            return activityProvider.provideActivity(current);
        }

        if (current == null) {
            return null;
        }

        int i = activities.indexOf(current);
        if (i <= 0) {
            return null;
        }

        return activities.get(i - 1);
    }

    public static void setActivityProvider(ActivityProvider activityProvider) {
        // Passing null restores the list-based lookup.
        SwipeManager.activityProvider = activityProvider;
    }


    /**
     * Holds the factory and filter that are read on each Activity creation; both can be swapped
     * through the static setters while the callbacks stay registered.
     */
    public static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        private SwipeFilter swipeFilter;
        private SwipeFactory swipeFactory;

        public LifecycleCallbacks(SwipeFactory swipeFactory, SwipeFilter swipeFilter) {
            this.swipeFactory = swipeFactory;
            this.swipeFilter = swipeFilter;
        }

        /**
         * Static setter that takes the instance explicitly and returns the value it stored.
         */
        public static SwipeFactory setSwipeFactory(LifecycleCallbacks callbacks, SwipeFactory swipeFactory) {
            callbacks.swipeFactory = swipeFactory;
            return swipeFactory;
        }

        public static SwipeFilter setSwipeFilter(LifecycleCallbacks callbacks, SwipeFilter swipeFilter) {
            callbacks.swipeFilter = swipeFilter;
            return swipeFilter;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // Every created Activity is recorded, even when no factory is set, so
            // getPreviousActivity works whatever the swipe setup.
            activities.add(activity);
            if (swipeFactory == null) { // 对未注册进行排除
                return;
            }

            // A null filter accepts all Activities. Handlers are created once, at creation, so
            // swapping the factory later only affects Activities created afterwards.
            if (swipeFilter == null || swipeFilter.acceptActivity(activity)) {
                DensityUtil.getSwipeRegistry(activity).addConsumer(swipeFactory.createSwipe(activity));
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removal by equality keeps the list limited to Activities that have not been
            // destroyed.
            activities.remove(activity);
        }
    }

    /**
     * Returning false leaves that Activity without a swipe handler, though it is still tracked in
     * activities.
     */
    public interface SwipeFilter {
        boolean acceptActivity(Activity activity);
    }

    /**
     * Lets the app supply the previous Activity instead of using the creation-order list.
     */
    public interface ActivityProvider {
        Activity provideActivity(Activity current);
    }

    /**
     * Called once for each accepted Activity when it is created; the result is added to that
     * Activity's swipe registry.
     */
    public interface SwipeFactory {
        SwipeHandler createSwipe(Activity activity);
    }
}
