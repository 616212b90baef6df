package com.billy.android.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.swipe.SwipeHandler;

import java.util.ArrayList;

/**
 * Wraps an activity's content and hands touch events to its swipe handlers. The handler that takes
 * a gesture keeps it until up or cancel; until one does, events also go on to the content.
 */
public class SmartSwipeWrapper extends FrameLayout {
    private final ArrayList<SwipeHandler> handlers = new ArrayList<>();
    private SwipeHandler active;

    public SmartSwipeWrapper(Context context) {
        super(context);
    }

    public void addConsumer(SwipeHandler handler) {
        handlers.add(handler);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            active = null;
        }
        if (active != null) {
            active.onTouch(this, event);
        } else {
            for (SwipeHandler handler : handlers) {
                if (handler.onTouch(this, event)) {
                    // The content loses the gesture it had so far.
                    active = handler;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    break;
                }
            }
        }
        boolean handled = active != null || super.dispatchTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            active = null;
        }
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (SwipeHandler handler : handlers) {
            handler.onDraw(this, canvas);
        }
    }
}
