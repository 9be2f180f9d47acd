/*
 * Declares the title bar's two views, a question button and a TitleView, along with a bindable
 * title string and anchor view for a subclass to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.view.common.TitleView;

public abstract class TitleBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView questionButton;

  @NonNull
  public final TitleView titleView;

  /**
   * Both variables are stored by subclass setters; this class only keeps them.
   */
  @Bindable
  protected String mTitle;

  @Bindable
  protected View mAnchorView;

  protected TitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView questionButton, TitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.questionButton = questionButton;
    this.titleView = titleView;
  }
}
