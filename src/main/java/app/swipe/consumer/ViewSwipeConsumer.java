package app.swipe.consumer;

import app.swipe.SwipeHandler;

/**
 * Swipes the wrapper's content.
 */
public class ViewSwipeConsumer extends SwipeHandler {
}
