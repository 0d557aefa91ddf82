// Stand-in for the support library's CoordinatorLayout, named by SmartRefreshLayout (built before AndroidX and used here without Jetifier); the app's layouts use AndroidX's.
package android.support.design.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
