package app.swipe.consumer;

import app.swipe.SwipeHandler;

/**
 * Swipes the wrapper's content with a scrim and a shadow in colours of its own.
 */
public class ShadowSwipeConsumer extends SwipeHandler {

    public ShadowSwipeConsumer setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public ShadowSwipeConsumer setScrimColor(int scrimColor) {
        this.scrimColor = scrimColor;
        return this;
    }

    @Override
    public ShadowSwipeConsumer setShadowSize(int shadowSize) {
        super.setShadowSize(shadowSize);
        return this;
    }

    /**
     * Moves the shadow this far past the content's leading edge.
     */
    public ShadowSwipeConsumer setShadowOffset(int shadowOffset) {
        this.shadowOffset = shadowOffset;
        return this;
    }
}
