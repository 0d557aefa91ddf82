/*
 * Looks up five views of the home screen inside a given root view and stores them into
 * HomeActivity's fields, and unbind later sets the same fields back to null. The constructor needs
 * the activity's layout already in place, because each lookup throws when its id is absent or the
 * view has another type.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.quarotec.androidp2pclientwithlt.R;

/** The view lookups of HomeActivity's @BindView fields, as ButterKnife's processor writes them. */
public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    // The target is kept so unbind can reach the same fields; once it is null, unbind throws, so
    // each binding can be cleared only once.
    this.target = target;

    target.mBottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_bar, "field 'mBottomNavigationBar'", BottomNavigationBar.class);
    target.mVpHome = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'mVpHome'", ViewPager2.class);
    target.rlBindTip = Utils.findRequiredViewAsType(source, R.id.rl_bind_tip, "field 'rlBindTip'", RelativeLayout.class);
    target.ivCloseBindTip = Utils.findRequiredViewAsType(source, R.id.iv_close_bind_tip, "field 'ivCloseBindTip'", ImageView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'flContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomNavigationBar = null;
    target.mVpHome = null;
    target.rlBindTip = null;
    target.ivCloseBindTip = null;
    target.flContainer = null;
  }
}
