package app.swipe.listener;

import app.swipe.SwipeHandler;

import com.billy.android.swipe.SmartSwipeWrapper;

/**
 * Hears what a SwipeHandler's gesture ends in. Both methods do nothing; override the ones needed.
 */
public class SwipeListenerAdapter {

    /**
     * The swipe was released at full progress along its direction.
     */
    public void onSwipeOpened(SmartSwipeWrapper wrapper, SwipeHandler consumer, int direction) {
    }

    /**
     * The finger was lifted. orientationProgress is the drag over the swipe distance, bounded to
     * [0, 1]; progress is the content's translation over the wrapper's size; totalProgress is the
     * drag over the swipe distance, unbounded.
     */
    public void onSwipeReleased(SmartSwipeWrapper wrapper, SwipeHandler consumer, int direction,
                                float orientationProgress, float progress, float totalProgress) {
    }
}
