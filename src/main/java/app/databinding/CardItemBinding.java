/*
 * Holds fixed references to one card's icon, title, subtitle and card container, plus two bindable
 * values: a selected flag and a badge view. The class is abstract with a protected constructor, so
 * a subclass passes in the four views, and they stay set for the binding's lifetime.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class CardItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final CardView cardView;

  /**
   * selected is a boxed Boolean, so it can hold null as well as true or false.
   */
  @Bindable
  protected Boolean selected;

  @Bindable
  protected View badgeView;

  protected CardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, TextView titleText, TextView subtitleText, CardView cardView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.cardView = cardView;
  }
}
