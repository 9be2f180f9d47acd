/*
 * Holds the views of a large shop item row and the two variables bound into it, as an abstract
 * ViewDataBinding that a concrete subclass builds. The subclass passes twenty view references to
 * the protected constructor. The constructor hands the binding component, root and local field
 * count to ViewDataBinding, then stores each view in a public final field, so callers reach the
 * views directly without lookups. mShopItem and mItemView stay null until a subclass assigns them.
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
 * Base of the binding of layout_item_in_shop_big_row: the views found by id, in the order the
 * generated constructor passes them, and the shop item and item view variables.
 */
public abstract class ShopItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView currencyIcon;

  @NonNull
  public final LinearLayout currencyLayout;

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
  public final TextView name;

  @NonNull
  public final TextView newOfferTag;

  @NonNull
  public final TextView popularTag;

  @NonNull
  public final TextView price;

  @NonNull
  public final ImageView priceCurrencyIcon;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final ImageView promoCardPicture;

  @NonNull
  public final CardView rootLayout;

  @NonNull
  public final TextView timeToEnd;

  @NonNull
  public final FrameLayout timeToEndLayout;

  @Bindable
  protected ShopItem mShopItem;

  @Bindable
  protected View mItemView;

  /**
   * The views arrive by position, and several share a type (five ImageViews, nine TextViews), so
   * swapping two of the same type still compiles but binds the wrong view.
   */
  protected ShopItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView currencyIcon,
      LinearLayout currencyLayout,
      TextView currencyText,
      TextView discount,
      LinearLayout fullPrice,
      ImageView fullPriceCurrencyIcon,
      RelativeLayout fullPriceLayout,
      TextView fullPriceText,
      ImageView image,
      TextView multipliedTag,
      TextView name,
      TextView newOfferTag,
      TextView popularTag,
      TextView price,
      ImageView priceCurrencyIcon,
      LinearLayout priceLayout,
      ImageView promoCardPicture,
      CardView rootLayout,
      TextView timeToEnd,
      FrameLayout timeToEndLayout) {
    // Java requires the superclass call before the assignments; the local field count sizes the
    // table ViewDataBinding uses to watch observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.currencyIcon = currencyIcon;
    this.currencyLayout = currencyLayout;
    this.currencyText = currencyText;
    this.discount = discount;
    this.fullPrice = fullPrice;
    this.fullPriceCurrencyIcon = fullPriceCurrencyIcon;
    this.fullPriceLayout = fullPriceLayout;
    this.fullPriceText = fullPriceText;
    this.image = image;
    this.multipliedTag = multipliedTag;
    this.name = name;
    this.newOfferTag = newOfferTag;
    this.popularTag = popularTag;
    this.price = price;
    this.priceCurrencyIcon = priceCurrencyIcon;
    this.priceLayout = priceLayout;
    this.promoCardPicture = promoCardPicture;
    this.rootLayout = rootLayout;
    this.timeToEnd = timeToEnd;
    this.timeToEndLayout = timeToEndLayout;
  }
}
