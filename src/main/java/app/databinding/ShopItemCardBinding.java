/*
 * Holds the views of a shop item card row and the two variables bound into it, as an abstract
 * ViewDataBinding that a concrete subclass builds. The subclass passes nineteen views by position,
 * and the constructor forwards the binding component, root and local field count to
 * ViewDataBinding before storing each view in a public final field. mShopItem and mBackgroundView
 * stay null until a subclass assigns them.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.model.ShopItem;

/**
 * Base of the binding of layout_item_in_shop_row: the views found by id and the root frame, in the
 * order the generated constructor passes them, and the shop item and background view variables.
 */
public abstract class ShopItemCardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView currencyIcon;

  @NonNull
  public final TextView currencyText;

  @NonNull
  public final TextView discount;

  @NonNull
  public final LinearLayout fullPrice;

  @NonNull
  public final ImageView fullPriceCurrencyIcon;

  @NonNull
  public final RelativeLayout fullPriceLayout;

  @NonNull
  public final TextView fullPriceText;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView multipliedTag;

  @NonNull
  public final TextView newOfferTag;

  @NonNull
  public final TextView popularTag;

  @NonNull
  public final TextView price;

  @NonNull
  public final ImageView priceCurrencyIcon;

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final TextView timeToEnd;

  @NonNull
  public final FrameLayout timeToEndLayout;

  @NonNull
  public final TextView title;

  @Bindable
  protected ShopItem mShopItem;

  /**
   * This bindable View variable is separate from the backgroundView field above: the field holds
   * the ImageView passed in, and this holds whatever View is bound, so setting one leaves the
   * other unchanged.
   */
  @Bindable
  protected View mBackgroundView;

  /**
   * Five ImageViews and nine TextViews share types, so a swapped argument still compiles and binds
   * the wrong view.
   */
  protected ShopItemCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backgroundView,
      CardView card,
      ImageView currencyIcon,
      TextView currencyText,
      TextView discount,
      LinearLayout fullPrice,
      ImageView fullPriceCurrencyIcon,
      RelativeLayout fullPriceLayout,
      TextView fullPriceText,
      ImageView image,
      TextView multipliedTag,
      TextView newOfferTag,
      TextView popularTag,
      TextView price,
      ImageView priceCurrencyIcon,
      FrameLayout rootFrame,
      TextView timeToEnd,
      FrameLayout timeToEndLayout,
      TextView title) {
    // The superclass call must come first, before the views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundView = backgroundView;
    this.card = card;
    this.currencyIcon = currencyIcon;
    this.currencyText = currencyText;
    this.discount = discount;
    this.fullPrice = fullPrice;
    this.fullPriceCurrencyIcon = fullPriceCurrencyIcon;
    this.fullPriceLayout = fullPriceLayout;
    this.fullPriceText = fullPriceText;
    this.image = image;
    this.multipliedTag = multipliedTag;
    this.newOfferTag = newOfferTag;
    this.popularTag = popularTag;
    this.price = price;
    this.priceCurrencyIcon = priceCurrencyIcon;
    this.rootFrame = rootFrame;
    this.timeToEnd = timeToEnd;
    this.timeToEndLayout = timeToEndLayout;
    this.title = title;
  }
}
