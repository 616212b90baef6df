// Stand-in for androidx.fragment's Fragment, served only as an AAR that Maven puts on no class
// path: just the context it is attached to.
package androidx.fragment.app;

import android.content.Context;

public class Fragment {
    private Context context;

    public void onAttach(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
