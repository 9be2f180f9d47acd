/*
 * Binds the lucky wheel layout: a CardView root plus twenty more views handed to
 * AbstractWheelBinding by position. The public constructor sizes the bindings array at 21. The
 * private constructor casts each slot, clears the tags of the two views it keeps, and attaches the
 * binding to root. setVariable routes BR.fragment and BR.viewModel to setters that only store
 * values. executeBindings binds nothing and just clears the dirty flags that invalidateAll sets;
 * all flag access is synchronized on the binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.lucky_wheel.LuckyWheelView;

import app.fragment.WinnersDrawFragment;
import app.viewmodel.LuckyWheelViewModel;

public class LuckyWheelBinding extends AbstractWheelBinding {

    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    static {
        // The entries are out of index order; the index, not the position in this block, decides
        // the slot. They cover 2 to 20 with no repeats. Ids come from several R classes, and only
        // their values matter for the lookup. Slots 0 and 1 are not listed and are read below as a
        // FrameLayout and the root CardView.
        VIEW_IDS.put(R.id.animateBackground, 3);
        VIEW_IDS.put(R.id.darkLayout, 2);
        VIEW_IDS.put(R.id.primaryPrize, 4);
        VIEW_IDS.put(R.id.textsLayout, 5);
        VIEW_IDS.put(butterknife.R.id.title, 6);
        VIEW_IDS.put(org.prebid.mobile.core.R.id.description, 7);
        VIEW_IDS.put(com.galvibex.android.app.R.id.screenCenter, 8);
        VIEW_IDS.put(R.id.list, 9);
        VIEW_IDS.put(R.id.winnersList, 10);
        VIEW_IDS.put(R.id.confirmBtn, 11);
        VIEW_IDS.put(R.id.revealTheWinnerBtn, 12);
        VIEW_IDS.put(R.id.coverLayout, 13);
        VIEW_IDS.put(R.id.secondaryPrize, 14);
        VIEW_IDS.put(R.id.luckyWheel, 15);
        VIEW_IDS.put(com.galvibex.android.app.R.id.bonusRoundText, 16);
        VIEW_IDS.put(R.id.spin, 17);
        VIEW_IDS.put(com.galvibex.android.app.R.id.claimGmeeBtn, 18);
        VIEW_IDS.put(R.id.userBalanceView, 19);
        VIEW_IDS.put(R.id.lottieView, 20);
    }

    /**
     * Starts with every bit set, so bindings are reported pending until executeBindings sets it to
     * 0.
     */
    private long dirtyFlags = -1;

    @NonNull
    private final CardView rootCard;

    public LuckyWheelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 21 slots, indices 0 to 20; 20 (lottieView) is the highest index in VIEW_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, INCLUDED_LAYOUTS, VIEW_IDS));
    }

    private LuckyWheelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not slot order: bindings[3] is passed
        // first as an ImageView, and bindings[0] eleventh as a FrameLayout. The two RecyclerViews
        // (slots 9 and 10) share a type, as do several TextViews and LinearLayouts, so swapping
        // those slots would still compile but wire the wrong views.
        super(bindingComponent
                , root
                , 0
                , (ImageView) bindings[3]
                , (TextView) bindings[16]
                , (FrameLayout) bindings[18]
                , (TextView) bindings[11]
                , (View) bindings[13]
                , (View) bindings[2]
                , (TextView) bindings[7]
                , (RecyclerView) bindings[9]
                , (LottieAnimationView) bindings[20]
                , (LuckyWheelView) bindings[15]
                , (FrameLayout) bindings[0]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[12]
                , (ImageView) bindings[8]
                , (LinearLayout) bindings[14]
                , (FrameLayout) bindings[17]
                , (LinearLayout) bindings[5]
                , (TextView) bindings[6]
                , (UserBalanceActionBar) bindings[19]
                , (RecyclerView) bindings[10]
        );

        // mainLayout is assigned inside the super call, so its tag can only be cleared after
        // that call.
        mainLayout.setTag(null);

        rootCard = (CardView) bindings[1];
        // Clears the root card's tag before setRootTag attaches this binding to root.
        rootCard.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value marks pending work; hasPendingBindings only compares it with 0.
            dirtyFlags = 4;
        }

        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.fragment expects a WinnersDrawFragment and BR.viewModel a LuckyWheelViewModel; any
        // other type throws ClassCastException. Any other id returns false without storing
        // anything.
        if (BR.fragment == variableId) {
            setFragment((WinnersDrawFragment) variable);
        }
        else if (BR.viewModel == variableId) {
            setWheelViewModel((LuckyWheelViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable WinnersDrawFragment fragment) {
        // Only stores the value in the inherited field; no dirty flag is set and no rebind is
        // requested.
        this.fragment = fragment;
    }

    @Override
    public void setWheelViewModel(@Nullable LuckyWheelViewModel wheelViewModel) {
        // Stores the view model in the inherited field and leaves the dirty flags unchanged.
        this.wheelViewModel = wheelViewModel;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable is tracked, so no change ever triggers a
        // rebind.
        return false;
    }

}
