package app.swipe;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.billy.android.swipe.SmartSwipeWrapper;

public class DensityUtil {

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The activity's SmartSwipeWrapper. The first call moves the decor view's content into a new
     * wrapper, so a content view set later lands inside it; later calls return that wrapper.
     */
    public static SmartSwipeWrapper getSwipeRegistry(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        if (content instanceof SmartSwipeWrapper) {
            return (SmartSwipeWrapper) content;
        }
        SmartSwipeWrapper wrapper = new SmartSwipeWrapper(activity);
        decor.removeView(content);
        wrapper.addView(content, content.getLayoutParams());
        decor.addView(wrapper, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return wrapper;
    }
}
