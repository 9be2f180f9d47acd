/*
 * Concrete binding for one shop item layout. The constructor maps the item tree into 21 slots,
 * passes slots 1 to 20 to ShopItemBinding and keeps the root FrameLayout from slot 0 in a private
 * field. setVariable accepts a ShopItem under BR.model and a View under BR.view and only stores
 * them. executeBindings therefore has no view to update and just clears the dirty mask. The static
 * VIEW_IDS table is built when the class loads, before any constructor uses it.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.model.ShopItem;
import com.galvibex.android.app.solitaire.R;

public class ShopItemBindingImpl extends ShopItemBinding {
    // views
    @NonNull
    private final FrameLayout rootFrame;

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the mask only; neither stored variable is read here.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The all-ones mDirtyFlags initialiser runs after the super call, and
                // invalidateAll at the end of the constructor replaces it with this 4. Both values
                // make hasPendingBindings true, and no bit has a separate meaning in
                // executeBindings.
                mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.model needs a ShopItem and BR.view a View. A wrong type fails the cast, and an
        // unknown id makes the method return false.
        if (BR.model == variableId) {
            setShopItem((ShopItem) variable);
        }
        else if (BR.view == variableId) {
            setItemView((View) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores into the base-class field without setting a dirty bit or requesting a rebind;
     * setItemView below behaves the same way for mItemView.
     */
    public void setShopItem(@Nullable ShopItem ShopItem) {
        this.mShopItem = ShopItem;
    }
    public void setItemView(@Nullable android.view.View ItemView) {
        this.mItemView = ItemView;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call passes 0 observed fields, so there is no field change to handle.
        return false;
    }

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final android.util.SparseIntArray VIEW_IDS;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    static {
        // Each id maps to a slot from 1 to 20; slot 0 is the root, which makes 21 the array size
        // used in the constructor.
        VIEW_IDS = new android.util.SparseIntArray();
        VIEW_IDS.put(R.id.rootLayout, 1);
        VIEW_IDS.put(R.id.promoCardPicture, 2);
        VIEW_IDS.put(com.facebook.R.id.image, 3);
        VIEW_IDS.put(org.prebid.mobile.core.R.id.name, 4);
        VIEW_IDS.put(R.id.timeToEndLayout, 5);
        VIEW_IDS.put(R.id.timeToEnd, 6);
        VIEW_IDS.put(R.id.currencyLayout, 7);
        VIEW_IDS.put(R.id.currencyIcon, 8);
        VIEW_IDS.put(R.id.currencyText, 9);
        VIEW_IDS.put(R.id.fullPriceLayout, 10);
        VIEW_IDS.put(com.galvibex.android.app.R.id.fullPrice, 11);
        VIEW_IDS.put(R.id.fullPriceCurrencyIcon, 12);
        VIEW_IDS.put(R.id.fullPriceText, 13);
        VIEW_IDS.put(R.id.priceLayout, 14);
        VIEW_IDS.put(R.id.priceCurrencyIcon, 15);
        VIEW_IDS.put(R.id.price, 16);
        VIEW_IDS.put(R.id.discount, 17);
        VIEW_IDS.put(R.id.newOfferTag, 18);
        VIEW_IDS.put(R.id.popularTag, 19);
        VIEW_IDS.put(com.galvibex.android.app.R.id.multipliedTag, 20);
    }
    public ShopItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree from root and fills the 21-slot array from VIEW_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, INCLUDES, VIEW_IDS));
    }
    private ShopItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: slot 8 comes first and
        // slot 5 last, and each slot from 1 to 20 is used once.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ImageView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.FrameLayout) bindings[5]
        );
        // The base class receives no reference to the root, so it is held here.
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        // Clears the root's mapping tag, records this binding on the root view, then forces the
        // first full rebind.
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


}
