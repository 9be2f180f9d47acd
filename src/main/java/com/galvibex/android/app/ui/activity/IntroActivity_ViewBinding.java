/*
 * Binds IntroActivity's annotated fields to views in the inflated layout and wires button clicks
 * to its handler methods. The constructor looks up each required view, failing if one is missing,
 * and keeps the clickable views so that unbind can detach their listeners and null every
 * reference. unbind can run only once and then hands off to the base binding.
 */
package com.galvibex.android.app.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvibex.android.app.R;
import com.galvibex.android.app.ui.activity.base.BaseActivity_ViewBinding;
import com.galvibex.android.app.view.button.ButtonView;

public class IntroActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which marks these bindings as cleared.
   */
  private IntroActivity target;

  /**
   * Each clickable view is kept here only so unbind can remove its click listener.
   */
  private View viewGameeLogo;

  private View viewProgressLayout;

  private View viewSignUp;

  private View viewPlayAsGuest;

  @UiThread
  public IntroActivity_ViewBinding(final IntroActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTermOfUse = Utils.findRequiredViewAsType(source, R.id.termsOfUse, "field 'mTermOfUse'", TextView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", RelativeLayout.class);
    // One lookup serves both the mSignUp field and the openSignUpDialog click handler.
    view = Utils.findRequiredView(source, R.id.btn_sign_up, "field 'mSignUp' and method 'openSignUpDialog'");
    target.mSignUp = Utils.castView(view, R.id.btn_sign_up, "field 'mSignUp'", ButtonView.class);
    viewSignUp = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks, so one tap cannot open the
    // sign-up dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSignUpDialog();
      }
    });
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mBottomLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_play_as_guest, "field 'mPlayAsGuestButton' and method 'playAsGuest'");
    target.mPlayAsGuestButton = Utils.castView(view, R.id.btn_play_as_guest, "field 'mPlayAsGuestButton'", ButtonView.class);
    viewPlayAsGuest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAsGuest();
      }
    });
    target.backgroundImage = Utils.findRequiredViewAsType(source, com.galvibex.android.app.solitaire.R.id.backgroundImage,
        "field 'backgroundImage'", ImageView.class);
    view = Utils.findRequiredView(source, com.galvibex.android.app.solitaire.R.id.progressLayout,
        "field 'progressLayout' and method 'progressLayoutClicked'");
    target.progressLayout = Utils.castView(view, com.galvibex.android.app.solitaire.R.id.progressLayout,
        "field 'progressLayout'", FrameLayout.class);
    viewProgressLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.progressLayoutClicked();
      }
    });
    // The logo view is bound only for its click handler and is never assigned to a field of the
    // activity.
    view = Utils.findRequiredView(source, R.id.gameeLogo, "method 'onLogoClick'");
    viewGameeLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoClick();
      }
    });
  }

  @Override
  public void unbind() {
    IntroActivity target = this.target;
    // A second unbind call fails here rather than dereferencing listeners that have already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTermOfUse = null;
    target.mRootLayout = null;
    target.mSignUp = null;
    target.mBottomLayout = null;
    target.mPlayAsGuestButton = null;
    target.backgroundImage = null;
    target.progressLayout = null;

    // Listeners are removed so the views no longer hold references to the activity through these
    // closures.
    viewSignUp.setOnClickListener(null);
    viewSignUp = null;
    viewPlayAsGuest.setOnClickListener(null);
    viewPlayAsGuest = null;
    viewProgressLayout.setOnClickListener(null);
    viewProgressLayout = null;
    viewGameeLogo.setOnClickListener(null);
    viewGameeLogo = null;

    super.unbind();
  }
}
