/*
 * Hands the shop item card layout's views to ShopItemCardBinding. mapBindings fills a 19-slot
 * array, one slot per listed id plus the root at slot 0, and every slot is cast and passed to the
 * superclass. setVariable routes a ShopItem and a background View to setters that store them in
 * fields. The dirty flags follow a set-then-clear cycle, and executeBindings writes nothing to the
 * views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvibex.android.app.BR;

public class ShopItemCardBindingImpl extends app.databinding.ShopItemCardBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eighteen ids fill slots 1 to 18; only each id's int value is the key, so a repeated
        // value would overwrite the earlier slot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.card, 1);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.backgroundView, 2);
        sViewsWithIds.put(com.facebook.R.id.image, 3);
        sViewsWithIds.put(butterknife.R.id.title, 4);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.timeToEndLayout, 5);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.timeToEnd, 6);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.currencyIcon, 7);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.currencyText, 8);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.fullPriceLayout, 9);
        sViewsWithIds.put(com.galvibex.android.app.R.id.fullPrice, 10);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.fullPriceCurrencyIcon, 11);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.fullPriceText, 12);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.priceCurrencyIcon, 13);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.price, 14);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.discount, 15);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.newOfferTag, 16);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.popularTag, 17);
        sViewsWithIds.put(com.galvibex.android.app.R.id.multipliedTag, 18);
    }

    public ShopItemCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots, the root plus 18 ids, so every slot is used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ShopItemCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass order differs from slot order; for example, slot 10 is cast to a
        // LinearLayout and slot 9 to a RelativeLayout. A cast that does not match the layout's
        // view throws ClassCastException. Slot 0, the root, is passed up as well.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // rootFrame is not declared in this class, so it comes from the superclass; its tag is
        // cleared after mapBindings has read it.
        this.rootFrame.setTag(null);
        setRootTag(root);
        // Sets the pending flags and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.model takes a ShopItem and BR.view a View; any other id returns false, and a wrong
        // type throws ClassCastException.
        if (BR.model == variableId) {
            setShopItem((com.galvibex.android.app.model.ShopItem) variable);
        }
        else if (BR.view == variableId) {
            setBackgroundView((android.view.View) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShopItem(@Nullable com.galvibex.android.app.model.ShopItem ShopItem) {
        // Writes the inherited field only; no rebind is requested.
        this.mShopItem = ShopItem;
    }
    public void setBackgroundView(@Nullable android.view.View BackgroundView) {
        // Writes the inherited field only; no rebind is requested.
        this.mBackgroundView = BackgroundView;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since nothing observable is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags makes hasPendingBindings false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
