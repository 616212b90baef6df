package app.swipe.consumer;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import app.swipe.SwipeManager;

import com.billy.android.swipe.SmartSwipeWrapper;

/**
 * Swipes its activity's content raised by an elevation of shadowSize, while the previous
 * activity's content moves along at swipeRatio of the drag. Android 5.0 and later.
 */
public class EdgeSwipeConsumer extends ActivitySwipeConsumer {
    private float swipeRatio;

    public EdgeSwipeConsumer(Activity activity) {
        super(activity);
    }

    public EdgeSwipeConsumer setSwipeRatio(float swipeRatio) {
        this.swipeRatio = swipeRatio;
        return this;
    }

    @Override
    protected void moveTo(SmartSwipeWrapper wrapper, float translation) {
        super.moveTo(wrapper, translation);
        wrapper.getChildAt(0).setElevation(translation > 0 ? shadowSize : 0);
        View previous = previousContent();
        if (previous != null) {
            translate(previous, translation * swipeRatio);
        }
    }

    @Override
    protected void settle(SmartSwipeWrapper wrapper, boolean opened) {
        super.settle(wrapper, opened);
        View previous = previousContent();
        if (previous != null) {
            translate(previous, 0);
        }
    }

    @Override
    protected void drawShadow(SmartSwipeWrapper wrapper, Canvas canvas, int edge) {
        // The content's elevation casts the shadow.
    }

    private View previousContent() {
        Activity previous = SwipeManager.getPreviousActivity(activity);
        return previous == null ? null : ((ViewGroup) previous.getWindow().getDecorView()).getChildAt(0);
    }
}
