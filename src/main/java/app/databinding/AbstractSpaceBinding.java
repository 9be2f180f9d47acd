/*
 * Base for a binding around one SpaceView carrying an anchor view and a visibility flag as
 * bindable values, which only subclasses can assign since no setters are declared here.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.view.common.SpaceView;

public abstract class AbstractSpaceBinding extends ViewDataBinding {
  @NonNull
  public final SpaceView spaceView;

  @Bindable
  protected View anchorView;

  @Bindable
  protected Boolean visibleFlag;

  protected AbstractSpaceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SpaceView spaceView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.spaceView = spaceView;
  }
}
