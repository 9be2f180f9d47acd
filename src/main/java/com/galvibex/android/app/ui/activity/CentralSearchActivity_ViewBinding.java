/*
 * Binds the search activity's five view fields from a root view and clears them again on unbind.
 * The constructor runs the base binding first, then looks up each view by id;
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind may run only
 * once, because a second call finds target null and throws.
 */
package com.galvibex.android.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.galvibex.android.app.solitaire.R;
import com.galvibex.android.app.ui.activity.base.BaseActivity_ViewBinding;

public class CentralSearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CentralSearchActivity target;

  @UiThread
  public CentralSearchActivity_ViewBinding(CentralSearchActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mViewPagerLinearLayout = Utils.findRequiredViewAsType(source, com.galvibex.android.app.R.id.layout_viewPager, "field 'mViewPagerLinearLayout'", FrameLayout.class);
    target.mSearchEditText = Utils.findRequiredViewAsType(source, com.galvibex.android.app.R.id.input_search_phase, "field 'mSearchEditText'", EditText.class);
    target.mSearchCleanButton = Utils.findRequiredViewAsType(source, com.galvibex.android.app.R.id.btn_clean_search, "field 'mSearchCleanButton'", ImageButton.class);
    target.mSearchBackButton = Utils.findRequiredViewAsType(source, com.galvibex.android.app.R.id.btn_go_back, "field 'mSearchBackButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    CentralSearchActivity target = this.target;
    // Clearing target before the fields makes any later unbind call fail fast instead of clearing
    // the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mViewPagerLinearLayout = null;
    target.mSearchEditText = null;
    target.mSearchCleanButton = null;
    target.mSearchBackButton = null;

    // This class's fields are cleared before the base class clears its own bindings.
    super.unbind();
  }
}
