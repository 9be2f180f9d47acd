/*
 * Base binding for the mining how-it-works screen. It has ten public view fields, a bindable
 * MiningInfoFragment and static inflate helpers. The three-argument inflate takes
 * DataBindingUtil's default component and delegates to the four-argument overload. That overload
 * inflates R.layout.fragment_mining_how_it_works through ViewDataBinding.inflateInternal and casts
 * the result. setViewModel is abstract, so a concrete subclass decides how the fragment is stored
 * and bound, while getViewModel returns the stored field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.R;

public abstract class MiningHowItWorksBinding extends ViewDataBinding {

    // views
    @NonNull
    public final com.galvibex.android.app.view.common.InfoView infoHeader;
    @NonNull
    public final com.galvibex.android.app.view.button.ButtonView actionButton;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    @NonNull
    public final com.galvibex.android.app.view.common.InfoView infoStep1;
    @NonNull
    public final com.galvibex.android.app.view.common.InfoView infoStep2;
    @NonNull
    public final com.galvibex.android.app.view.common.InfoView infoStep3;
    @NonNull
    public final com.galvibex.android.app.view.common.InfoView infoStep4;
    @NonNull
    public final com.galvibex.android.app.view.common.InfoView infoStep5;
    @NonNull
    public final com.galvibex.android.app.view.common.InfoView infoStep6;
    @NonNull
    public final com.galvibex.android.app.view.UserBalanceActionBar balanceBar;


    // variables
    @Bindable
    protected app.fragment.MiningInfoFragment viewModel;

    protected MiningHowItWorksBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.galvibex.android.app.view.common.InfoView infoHeader
            , com.galvibex.android.app.view.button.ButtonView actionButton
            , androidx.core.widget.NestedScrollView scrollView
            , com.galvibex.android.app.view.common.InfoView infoStep1
            , com.galvibex.android.app.view.common.InfoView infoStep2
            , com.galvibex.android.app.view.common.InfoView infoStep3
            , com.galvibex.android.app.view.common.InfoView infoStep4
            , com.galvibex.android.app.view.common.InfoView infoStep5
            , com.galvibex.android.app.view.common.InfoView infoStep6
            , com.galvibex.android.app.view.UserBalanceActionBar balanceBar

    ) {
        // The view arguments are stored in parameter order, so a subclass must pass them by
        // position to land in the right fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.infoHeader = infoHeader;
        this.actionButton = actionButton;
        this.scrollView = scrollView;
        this.infoStep1 = infoStep1;
        this.infoStep2 = infoStep2;
        this.infoStep3 = infoStep3;
        this.infoStep4 = infoStep4;
        this.infoStep5 = infoStep5;
        this.infoStep6 = infoStep6;
        this.balanceBar = balanceBar;
    }

    @NonNull
    public static MiningHowItWorksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Equivalent to passing DataBindingUtil.getDefaultComponent() explicitly. With a null root
        // there is no parent, so attachToRoot has nothing to attach to.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MiningHowItWorksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes inflateInternal returns the binding created for this layout. With a
        // root and attachToRoot true, the inflated view is added to that root.
        return (MiningHowItWorksBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_mining_how_it_works, root, attachToRoot, component);
    }

    public abstract void setViewModel(@Nullable app.fragment.MiningInfoFragment viewModel);

    @Nullable
    public app.fragment.MiningInfoFragment getViewModel() {
        // Null until a subclass's setViewModel has stored a fragment.
        return viewModel;
    }
}
