/*
 * Robolectric tests that configure SwipeManager through one of its init or register calls, start
 * activities, and drive each activity's SmartSwipeWrapper with synthetic touches. They check
 * whether the activity finishes, how far content moves, which transition is pending and which
 * activity counts as previous. SwipeManager is reached through static calls, so destroyActivities
 * ends every started activity and resets the provider and init after each test to keep the tests
 * independent.
 */
package app.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.billy.android.swipe.R;
import com.billy.android.swipe.SmartSwipeWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SwipeManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<Activity>> controllers = new ArrayList<>();

    @After
    public void destroyActivities() {
        for (ActivityController<Activity> controller : controllers) {
            // Runs each activity through the rest of its lifecycle so that none carries over into
            // the next test.
            controller.pause().stop().destroy();
        }
        SwipeManager.setActivityProvider(null);
        SwipeManager.init(app, null);
    }

    private Activity start() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controllers.add(controller);
        return controller.get();
    }

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Drags from fromX to toX along the middle of the activity's wrapper, then releases.
     */
    private static void drag(Activity activity, float fromX, float toX) {
        // Returns the wrapper already around the content, or installs one on the first call.
        SmartSwipeWrapper wrapper = DensityUtil.getSwipeRegistry(activity);
        touch(wrapper, MotionEvent.ACTION_DOWN, fromX, 200);
        touch(wrapper, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200);
        touch(wrapper, MotionEvent.ACTION_MOVE, toX, 200);
        touch(wrapper, MotionEvent.ACTION_UP, toX, 200);
    }

    @Test
    public void shadowSwipeFinishesOnlyAfterAFullDragFromTheEdge() {
        SwipeManager.initDefault(app, null);
        Activity activity = start();
        View content = DensityUtil.getSwipeRegistry(activity).getChildAt(0);

        // A 195 px drag from the edge is short of full, so the activity stays and the content
        // springs back to 0.
        drag(activity, 5, 200);
        assertFalse(activity.isFinishing());
        assertEquals(0f, content.getTranslationX(), 0f);
        // The test expects a start 40 px in to lie outside the default edge, so even a long drag
        // does nothing.
        drag(activity, 40, 400);
        assertFalse(activity.isFinishing());
        // A 325 px drag reaches the full swipe distance, so the release opens and finishes the
        // activity.
        drag(activity, 5, 330);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void activitySwipeFinishesWithItsTransitionUnlessDisabled() {
        SwipeManager.initActivitySwipeDefault(app, null);
        Activity activity = start();
        drag(activity, 5, 330);
        assertTrue(activity.isFinishing());
        // R.anim.a is expected as both the pending enter and the pending exit animation.
        assertEquals(R.anim.a, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.a, shadowOf(activity).getPendingTransitionExitAnimationResourceId());

        // The false argument leaves the same 325 px drag without effect.
        SwipeManager.initActivitySwipe(app, null, 1, 20, Integer.MIN_VALUE, false);
        Activity disabled = start();
        drag(disabled, 5, 330);
        assertFalse(disabled.isFinishing());
    }

    @Test
    public void fragmentSwipeFinishesWithItsTransition() {
        SwipeManager.initFragmentSwipeDefault(app, null);
        Activity activity = start();
        drag(activity, 5, 330);
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.a, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void edgeSwipeMovesThePreviousActivityByItsRatio() {
        // From the assertions below: the swipe stops at 200, the previous content moves at half
        // the drag, and the raised content has elevation 10.
        SwipeManager.initEdgeSwipeCore(app, null, 20, 0, 200, 10, 0.5f, 1);
        Activity previous = start();
        Activity activity = start();
        View previousContent = ((ViewGroup) previous.getWindow().getDecorView()).getChildAt(0);
        View content = DensityUtil.getSwipeRegistry(activity).getChildAt(0);
        SmartSwipeWrapper wrapper = DensityUtil.getSwipeRegistry(activity);

        touch(wrapper, MotionEvent.ACTION_DOWN, 5, 200);
        // A drag of 100 moves the content 100 and the previous content 100 times 0.5, i.e. 50.
        touch(wrapper, MotionEvent.ACTION_MOVE, 105, 200);
        assertEquals(100f, content.getTranslationX(), 0f);
        assertEquals(50f, previousContent.getTranslationX(), 0f);
        assertEquals(10f, content.getElevation(), 0f);
        // A drag of 300 is clamped to the 200 swipe distance.
        touch(wrapper, MotionEvent.ACTION_MOVE, 305, 200);
        assertEquals(200f, content.getTranslationX(), 0f);
        touch(wrapper, MotionEvent.ACTION_UP, 305, 200);

        // A release drag of 300 over 200 gives progress above 1, so the swipe opens; settle still
        // returns the previous content to 0.
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.a, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(0f, previousContent.getTranslationX(), 0f);
    }

    @Test
    public void viewSwipeFinishes() {
        SwipeManager.initViewSwipeDefault(app, null);
        Activity activity = start();
        drag(activity, 5, 330);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewSwipeFromTheRightEdgeFinishes() {
        // Set up for the right edge: a drag starting 5 px from the left is ignored, while one from
        // x 315 to -10 goes 325 px leftward and finishes.
        SwipeManager.initViewSwipe(app, null, 20, 1, 1);
        Activity activity = start();
        drag(activity, 5, 330);
        assertFalse(activity.isFinishing());
        drag(activity, 315, -10);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contentKeepsTheTouchesNoHandlerTakes() {
        SwipeManager.initActivitySwipe(app, null, 1, 20, 50, true);
        Activity activity = start();
        final List<Integer> actions = new ArrayList<>();
        // Records each action the content receives and claims them all.
        View view = new View(activity) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                actions.add(event.getActionMasked());
                return true;
            }
        };
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        SmartSwipeWrapper wrapper = DensityUtil.getSwipeRegistry(activity);

        touch(wrapper, MotionEvent.ACTION_DOWN, 5, 200);
        // A drag of 40 stays under the handler's threshold, so the content gets this move and
        // nothing is translated.
        touch(wrapper, MotionEvent.ACTION_MOVE, 45, 200);
        assertEquals(0f, wrapper.getChildAt(0).getTranslationX(), 0f);
        // At 100 the handler takes the gesture, the wrapper sends the content a cancel, and the
        // content is translated.
        touch(wrapper, MotionEvent.ACTION_MOVE, 105, 200);
        assertEquals(100f, wrapper.getChildAt(0).getTranslationX(), 0f);
        touch(wrapper, MotionEvent.ACTION_UP, 105, 200);

        assertEquals(List.of(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL), actions);
        // The up at 100 falls short of a full swipe, so the content returns to 0 and the activity
        // stays.
        assertEquals(0f, wrapper.getChildAt(0).getTranslationX(), 0f);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void filterSkipsTheHandlerAndARepeatRegisterReplacesTheFactory() {
        final List<Activity> made = new ArrayList<>();
        // This factory throws if it is ever called, proving that the second register replaces it.
        SwipeManager.register(app, activity -> {
            throw new AssertionError("replaced factory called");
        }, null);
        SwipeManager.register(app, activity -> {
            made.add(activity);
            return new SwipeHandler().setEdgeSize(20);
        }, activity -> made.isEmpty());

        Activity first = start();
        Activity second = start();
        assertEquals(List.of(first), made);
        assertEquals(List.of(first, second), SwipeManager.activities);
        assertSame(first, SwipeManager.getPreviousActivity(second));
    }

    @Test
    public void previousActivityComesFromTheListOrTheProvider() {
        SwipeManager.init(app, null);
        Activity a = start();
        Activity b = start();
        Activity c = start();
        // Without a provider, the previous activity is the one started before; the first activity
        // and null have none.
        assertSame(b, SwipeManager.getPreviousActivity(c));
        assertNull(SwipeManager.getPreviousActivity(a));
        assertNull(SwipeManager.getPreviousActivity(null));

        // A provider overrides the list, even for a null current activity.
        SwipeManager.setActivityProvider(current -> a);
        assertSame(a, SwipeManager.getPreviousActivity(c));
        assertSame(a, SwipeManager.getPreviousActivity(null));
    }
}
