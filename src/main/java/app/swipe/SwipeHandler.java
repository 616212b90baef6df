/*
 * Turns touch events handed over by a SmartSwipeWrapper into an edge swipe of the wrapper's first
 * child. onTouch decides on down whether to track, starts swiping once the drag passes
 * minSwipeDistance, and moves the content through moveTo. On up, release reports progress to the
 * listeners and calls settle; on cancel, settle puts the content back. translation is the state
 * shared between this touch path and onDraw, which paints the scrim and shadow, and subclasses
 * change behaviour by overriding moveTo, settle and drawShadow.
 */
package app.swipe;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import app.swipe.listener.SwipeListenerAdapter;

import com.billy.android.swipe.SmartSwipeWrapper;

import java.util.ArrayList;

/**
 * The gesture engine that all swipe consumers share. A drag that starts within edgeSize of the
 * direction's edge (0 left, 1 right, 2 top, 3 bottom) moves the wrapper's content along the
 * direction; on release the listeners hear how far it went, and a full swipe opens.
 */
public class SwipeHandler {
    /**
     * Indexed by direction; with the colours transparent then shadowColor, each gradient darkens
     * toward the content's leading edge.
     */
    private static final GradientDrawable.Orientation[] SHADOW_ORIENTATIONS = {
            GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.RIGHT_LEFT,
            GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.BOTTOM_TOP};

    /**
     * Callbacks iterate over copies, so a listener may add listeners while it is being called.
     */
    private final ArrayList<SwipeListenerAdapter> listeners = new ArrayList<>();
    private final Paint scrimPaint = new Paint();
    private int direction;
    private int edgeSize;
    private int minSwipeDistance;
    /**
     * Integer.MIN_VALUE means unset: swipeDistance then uses the wrapper's size along the
     * direction, e.g. a width of 320 for direction 0.
     */
    private int maxSwipeDistance = Integer.MIN_VALUE;
    /**
     * Scrim alpha at the start of a swipe, in Paint's 0 to 255 range; left at 0 the scrim is
     * invisible.
     */
    private int maxAlpha;
    protected int shadowSize;
    protected int shadowOffset;
    protected int shadowColor = Color.BLACK;
    protected int scrimColor = Color.BLACK;
    private boolean swipeEnabled = true;

    /**
     * tracking is decided on down; swiping latches once the drag passes the threshold. Both are
     * cleared when a gesture ends.
     */
    private boolean tracking;
    private boolean swiping;
    private float downX;
    private float downY;
    /**
     * The content's translation along the direction, in [0, swipe distance].
     */
    protected float translation;

    public SwipeHandler setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public SwipeHandler setEdgeSize(int edgeSize) {
        this.edgeSize = edgeSize;
        return this;
    }

    public SwipeHandler setMinSwipeDistance(int minSwipeDistance) {
        this.minSwipeDistance = minSwipeDistance;
        return this;
    }

    public SwipeHandler setMaxSwipeDistance(int maxSwipeDistance) {
        this.maxSwipeDistance = maxSwipeDistance;
        return this;
    }

    public SwipeHandler setMaxAlpha(int maxAlpha) {
        this.maxAlpha = maxAlpha;
        return this;
    }

    public SwipeHandler setShadowSize(int shadowSize) {
        this.shadowSize = shadowSize;
        return this;
    }

    public SwipeHandler setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        return this;
    }

    public SwipeHandler addListener(SwipeListenerAdapter listener) {
        listeners.add(listener);
        return this;
    }

    /**
     * Called by the wrapper with each touch event; returns true while this handler has the gesture.
     */
    public boolean onTouch(SmartSwipeWrapper wrapper, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Distance of the down from the direction's edge, e.g. direction 1, width 320 and
                // downX 315 give 5.
                float fromEdge = direction == 0 ? downX : direction == 1 ? wrapper.getWidth() - downX
                        : direction == 2 ? downY : wrapper.getHeight() - downY;
                // Strictly less than, so an edgeSize of 0 never tracks.
                tracking = swipeEnabled && fromEdge < edgeSize;
                swiping = false;
                // The down is never claimed, so the content receives it too.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    float drag = drag(event);
                    // Once latched, dragging back under the threshold keeps the swipe going; a
                    // drag equal to minSwipeDistance does not start one.
                    swiping |= drag > minSwipeDistance;
                    if (swiping) {
                        // Clamped to [0, swipe distance]: with a distance of 200, a drag of 300
                        // moves 200 and a drag back past the start moves 0.
                        moveTo(wrapper, Math.max(0, Math.min(drag, swipeDistance(wrapper))));
                    }
                }
                return swiping;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    // Passes the up event's unclamped drag, so overshooting the swipe distance
                    // still counts as full.
                    release(wrapper, drag(event));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    settle(wrapper, false);
                }
                break;
        }
        // Reached after up and cancel and for any other action, such as a second pointer going
        // down, so those also end tracking.
        tracking = false;
        swiping = false;
        return false;
    }

    /**
     * Positive away from the direction's edge: direction 1 with downX 315 and x -10 gives 325.
     */
    private float drag(MotionEvent event) {
        switch (direction) {
            case 0: return event.getX() - downX;
            case 1: return downX - event.getX();
            case 2: return event.getY() - downY;
            default: return downY - event.getY();
        }
    }

    private int size(SmartSwipeWrapper wrapper) {
        return direction < 2 ? wrapper.getWidth() : wrapper.getHeight();
    }

    private float swipeDistance(SmartSwipeWrapper wrapper) {
        return maxSwipeDistance == Integer.MIN_VALUE ? size(wrapper) : maxSwipeDistance;
    }

    private void release(SmartSwipeWrapper wrapper, float drag) {
        // With width 320 and no maxSwipeDistance, a drag of 325 gives totalProgress 1.016 and
        // orientationProgress 1, while a drag of 195 gives 0.609 and the content returns.
        float totalProgress = drag / swipeDistance(wrapper);
        float orientationProgress = Math.max(0, Math.min(totalProgress, 1));
        // Uses the translation left by the last move, not the up position.
        float progress = translation / size(wrapper);
        for (SwipeListenerAdapter listener : new ArrayList<>(listeners)) {
            listener.onSwipeReleased(wrapper, this, direction, orientationProgress, progress, totalProgress);
        }
        // Only a drag of at least the full swipe distance opens.
        boolean opened = orientationProgress == 1;
        // Settling before onSwipeOpened lets subclass settle steps run before listeners react.
        settle(wrapper, opened);
        if (opened) {
            for (SwipeListenerAdapter listener : new ArrayList<>(listeners)) {
                listener.onSwipeOpened(wrapper, this, direction);
            }
        }
    }

    /**
     * Ends a swipe: an opened one stays where it is, any other goes back at once.
     */
    protected void settle(SmartSwipeWrapper wrapper, boolean opened) {
        if (!opened) {
            moveTo(wrapper, 0);
        }
    }

    /**
     * Stores translation for onDraw and invalidates so that the wrapper's dispatchDraw repaints
     * the scrim.
     */
    protected void moveTo(SmartSwipeWrapper wrapper, float translation) {
        this.translation = translation;
        translate(wrapper.getChildAt(0), translation);
        wrapper.invalidate();
    }

    /**
     * Moves a view this far along the direction.
     */
    protected void translate(View view, float distance) {
        if (direction < 2) {
            view.setTranslationX(direction == 0 ? distance : -distance);
        } else {
            view.setTranslationY(direction == 2 ? distance : -distance);
        }
    }

    /**
     * Draws the scrim over the area the content uncovers, fading from maxAlpha to 0 at full
     * progress, and the shadow along the content's leading edge.
     */
    public void onDraw(SmartSwipeWrapper wrapper, Canvas canvas) {
        // Nothing is drawn while the content is at rest.
        if (translation <= 0) {
            return;
        }
        int to = Math.round(translation);
        scrimPaint.setColor(scrimColor);
        // Fades with the translation over the full size, e.g. maxAlpha 200, translation 80 and
        // width 320 give 150.
        scrimPaint.setAlpha(Math.round(maxAlpha * (1 - translation / size(wrapper))));
        canvas.drawRect(band(wrapper, 0, to), scrimPaint);
        drawShadow(wrapper, canvas, to + shadowOffset);
    }

    protected void drawShadow(SmartSwipeWrapper wrapper, Canvas canvas, int edge) {
        // A size of 0 draws no shadow; otherwise a new drawable is built each frame, covering the
        // shadowSize band that ends at edge.
        if (shadowSize > 0) {
            GradientDrawable shadow = new GradientDrawable(SHADOW_ORIENTATIONS[direction],
                    new int[]{Color.TRANSPARENT, shadowColor});
            shadow.setBounds(band(wrapper, edge - shadowSize, edge));
            shadow.draw(canvas);
        }
    }

    /**
     * The band from one distance to another, measured from the direction's edge.
     */
    private Rect band(SmartSwipeWrapper wrapper, int from, int to) {
        // E.g. direction 1, width 320, from 0 to 80 gives Rect(240, 0, 320, height).
        int width = wrapper.getWidth();
        int height = wrapper.getHeight();
        switch (direction) {
            case 0: return new Rect(from, 0, to, height);
            case 1: return new Rect(width - to, 0, width - from, height);
            case 2: return new Rect(0, from, width, to);
            default: return new Rect(0, height - to, width, height - from);
        }
    }
}
