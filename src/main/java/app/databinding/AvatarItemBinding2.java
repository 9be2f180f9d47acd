/*
 * Abstract base for an avatar list item binding that keeps the image and two text views a subclass
 * passes in, plus the bindable values mSelected and mTarget that subclasses store.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.view.BezelImageView;

public abstract class AvatarItemBinding2 extends ViewDataBinding {
  @NonNull
  public final BezelImageView avatar;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nickname;

  @Bindable
  protected Boolean mSelected;

  @Bindable
  protected View mTarget;

  /**
   * Views arrive already located and cast by the subclass; only the field count goes on to the
   * base class.
   */
  protected AvatarItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      BezelImageView avatar, TextView name, TextView nickname) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.name = name;
    this.nickname = nickname;
  }
}
