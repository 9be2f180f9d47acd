/*
 * Declares an abstract binding for one friend row: an avatar, a status icon, and name and rank
 * texts. It also holds bindable MiningFriend and item View values for the layout's expressions.
 * The constructor passes the base arguments to ViewDataBinding and stores each view; its parameter
 * order differs from the field order.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.model.mining.MiningFriend;
import com.galvibex.android.app.view.BezelImageView;

public abstract class MiningFriendItemBinding extends ViewDataBinding {
  @NonNull
  public final BezelImageView avatarImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final ImageView statusIcon;

  @Bindable
  protected MiningFriend miningFriend;

  @Bindable
  protected View itemView;

  protected MiningFriendItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BezelImageView avatarImage, ImageView statusIcon, TextView nameText, TextView rankText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.rankText = rankText;
    this.statusIcon = statusIcon;
  }
}
