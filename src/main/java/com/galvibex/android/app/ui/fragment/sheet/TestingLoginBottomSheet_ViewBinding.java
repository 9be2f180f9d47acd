/*
 * Connects the testing-login sheet's views to its click methods. The constructor looks up each
 * required view by id, keeps it in a field, and attaches a DebouncingOnClickListener that calls
 * the matching method on the target. unbind undoes this: it clears the target, removes each
 * listener, drops each view reference, and finally calls the superclass unbind. unbind works only
 * once per binding, and a second call throws IllegalStateException.
 */
package com.galvibex.android.app.ui.fragment.sheet;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvibex.android.app.R;
import com.galvibex.android.app.ui.fragment.base.BaseBottomDialogFragment_ViewBinding;

public class TestingLoginBottomSheet_ViewBinding extends BaseBottomDialogFragment_ViewBinding {
  /**
   * Non-null from construction until unbind, where it doubles as the already-unbound marker.
   */
  private TestingLoginBottomSheet target;

  /**
   * Each view field is kept only so unbind can detach its listener.
   */
  private View holkaButton;

  private View homelessButton;

  private View kluklukButton;

  private View krutibrkoButton;

  private View mnemonicButton;

  private View androidButton;

  private View androidMatch3Button;

  private View piculechlupataButton;

  private View registerRandomUserButton;

  @UiThread
  public TestingLoginBottomSheet_ViewBinding(final TestingLoginBottomSheet target, View source) {
    // The base binding runs first, mirroring how unbind calls super last.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with an exception if the id is absent from the layout. The string
    // names the bound method in that error.
    view = Utils.findRequiredView(source, R.id.holka, "method 'holka'");
    holkaButton = view;
    // The debouncing listener ignores clicks that arrive before the previous click has been handed
    // back through the main thread, so a quick double tap does not run a login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.holka();
      }
    });
    view = Utils.findRequiredView(source, R.id.homeless, "method 'homeless'");
    homelessButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeless();
      }
    });
    view = Utils.findRequiredView(source, R.id.klukluk, "method 'klukluk'");
    kluklukButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.klukluk();
      }
    });
    view = Utils.findRequiredView(source, R.id.krutibrko, "method 'krutibrko'");
    krutibrkoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.krutibrko();
      }
    });
    view = Utils.findRequiredView(source, R.id.mnemonic, "method 'mnemonic'");
    mnemonicButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mnemonic();
      }
    });
    // Here the view id and the method name differ (androidDeveloper calls android), so renaming
    // one means updating this line.
    view = Utils.findRequiredView(source, R.id.androidDeveloper, "method 'android'");
    androidButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.android();
      }
    });
    view = Utils.findRequiredView(source, R.id.androidDeveloperMatch3, "method 'androidMatch3'");
    androidMatch3Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.androidMatch3();
      }
    });
    view = Utils.findRequiredView(source, R.id.piculechlupata, "method 'piculechlupata'");
    piculechlupataButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.piculechlupata();
      }
    });
    // The only binding whose method calls registerRandomUser rather than login.
    view = Utils.findRequiredView(source, R.id.btn_register_random_user, "method 'onRegisterRandomUser'");
    registerRandomUserButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterRandomUser();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The anonymous listeners capture target, so removing them keeps the views from holding the
    // fragment after unbinding.
    holkaButton.setOnClickListener(null);
    holkaButton = null;
    homelessButton.setOnClickListener(null);
    homelessButton = null;
    kluklukButton.setOnClickListener(null);
    kluklukButton = null;
    krutibrkoButton.setOnClickListener(null);
    krutibrkoButton = null;
    mnemonicButton.setOnClickListener(null);
    mnemonicButton = null;
    androidButton.setOnClickListener(null);
    androidButton = null;
    androidMatch3Button.setOnClickListener(null);
    androidMatch3Button = null;
    piculechlupataButton.setOnClickListener(null);
    piculechlupataButton = null;
    registerRandomUserButton.setOnClickListener(null);
    registerRandomUserButton = null;

    // Base class views are released after this class's own views.
    super.unbind();
  }
}
