/*
 * Base type for a three-avatar layout. It holds the three image views, fixed at construction, and
 * the mAvatars variable, which subclasses store through setAvatars. AvatarsBindingImpl supplies
 * the views from its lookup array.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.view.AvatarsView;
import com.galvibex.android.app.view.BezelImageView;

public abstract class AvatarsBinding extends ViewDataBinding {
  @Bindable
  protected AvatarsView mAvatars;

  @NonNull
  public final BezelImageView avatar1;

  @NonNull
  public final BezelImageView avatar2;

  @NonNull
  public final BezelImageView avatar3;

  protected AvatarsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BezelImageView avatar1, BezelImageView avatar2, BezelImageView avatar3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar1 = avatar1;
    this.avatar2 = avatar2;
    this.avatar3 = avatar3;
  }

  /**
   * Accepts null. The implementation in this package just stores the reference.
   */
  public abstract void setAvatars(@Nullable AvatarsView avatars);
}
