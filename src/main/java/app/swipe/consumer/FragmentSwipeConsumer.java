package app.swipe.consumer;

import android.app.Activity;

/**
 * Swipes the content of the activity that holds the fragments, as ActivitySwipeConsumer does.
 */
public class FragmentSwipeConsumer extends ActivitySwipeConsumer {

    public FragmentSwipeConsumer(Activity activity) {
        super(activity);
    }
}
