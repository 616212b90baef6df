package app.swipe.consumer;

import android.app.Activity;

import app.swipe.SwipeHandler;

/**
 * Swipes its activity's content, which the activity's wrapper holds.
 */
public class ActivitySwipeConsumer extends SwipeHandler {
    protected final Activity activity;

    public ActivitySwipeConsumer(Activity activity) {
        this.activity = activity;
    }
}
