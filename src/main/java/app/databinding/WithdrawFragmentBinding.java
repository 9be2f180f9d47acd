/*
 * Declares twenty view references and two bindable variables for bindings of the withdraw layout,
 * with inflate entry points built on R.layout.fragment_withdraw. A subclass collects the views and
 * passes them to the protected constructor in parameter order. It also implements
 * setWithdrawViewModel and setWithdrawData. inflate hands the layout lookup to inflateInternal and
 * casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.button.ButtonView;

import app.fragment.WalletWithdrawFragment;
import app.viewmodel.PayPalAccountViewModel;

public abstract class WithdrawFragmentBinding extends ViewDataBinding {

    @Bindable
    protected WalletWithdrawFragment mWithdrawViewModel;
    /**
     * Gets its own BR id the same way; setWithdrawData is the setter a subclass implements for it.
     */
    @Bindable
    protected PayPalAccountViewModel mWithdrawData;

    /**
     * Each view field is assigned once from the constructor argument of the same name.
     */
    public final TextView balanceText;
    public final TextView withdrawInfoText;
    public final TextView titleText;
    public final ImageView iconImage;
    public final LinearLayout methodLayout;
    public final TextView feeText;
    public final NestedScrollView contentScroll;
    public final LinearLayout buttonsLayout;
    public final ButtonView submitButton;
    public final RecyclerView historyList;
    public final LoadingView loadingView;
    public final CardView cardView;
    public final ImageView logoImage;
    public final TextView hintText;
    public final TextView amountText;
    /**
     * This class only stores the WebView reference and loads nothing into it.
     */
    public final WebView termsWebView;
    public final ButtonView cancelButton;
    public final ButtonView withdrawButton;
    public final ButtonView historyButton;
    public final LinearLayout footerLayout;

    /**
     * Parameters are positional and many share a type: six TextViews, four ButtonViews, three
     * LinearLayouts and two ImageViews. Swapping cancelButton and withdrawButton, for example,
     * still compiles but wires each field to the other button.
     */
    protected WithdrawFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView balanceText
            , TextView withdrawInfoText
            , TextView titleText
            , ImageView iconImage
            , LinearLayout methodLayout
            , TextView feeText
            , NestedScrollView contentScroll
            , LinearLayout buttonsLayout
            , ButtonView submitButton
            , RecyclerView historyList
            , LoadingView loadingView
            , CardView cardView
            , ImageView logoImage
            , TextView hintText
            , TextView amountText
            , WebView termsWebView
            , ButtonView cancelButton
            , ButtonView withdrawButton
            , ButtonView historyButton
            , LinearLayout footerLayout
    ) {
        // The superclass is set up before any field is assigned; _localFieldCount sizes its table
        // of observed local fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.balanceText = balanceText;
        this.withdrawInfoText = withdrawInfoText;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.methodLayout = methodLayout;
        this.feeText = feeText;
        this.contentScroll = contentScroll;
        this.buttonsLayout = buttonsLayout;
        this.submitButton = submitButton;
        this.historyList = historyList;
        this.loadingView = loadingView;
        this.cardView = cardView;
        this.logoImage = logoImage;
        this.hintText = hintText;
        this.amountText = amountText;
        this.termsWebView = termsWebView;
        this.cancelButton = cancelButton;
        this.withdrawButton = withdrawButton;
        this.historyButton = historyButton;
        this.footerLayout = footerLayout;
    }

    /**
     * Implemented by the subclass; the annotation allows a null argument.
     */
    public abstract void setWithdrawViewModel(@Nullable WalletWithdrawFragment withdrawViewModel);

    /**
     * Also left to the subclass; a null argument is allowed here too.
     */
    public abstract void setWithdrawData(@Nullable PayPalAccountViewModel withdrawData);

    @NonNull
    public static WithdrawFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WithdrawFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on the binding built for fragment_withdraw extending this class.
        // attachToRoot decides whether the inflated view is added to root.
        return (WithdrawFragmentBinding)inflateInternal(inflater, R.layout.fragment_withdraw, root, attachToRoot, bindingComponent);
    }
}
