/*
 * Abstract binding for fragment_mining_list that holds nine resolved views, a bindable view model
 * and a bindable fragment. Callers create it with inflate. The subclass implements setMiningItem,
 * and getMiningItem returns the stored fragment. The view model field has no accessor in this
 * class, so only subclasses reach it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class MiningListBinding extends ViewDataBinding {

	@NonNull
	public final android.widget.LinearLayout rootLayout;
	@NonNull
	public final com.galvibex.android.app.view.button.ButtonView playButton;
	@NonNull
	public final com.galvibex.android.app.view.LoadingView loadingView;
	@NonNull
	public final android.widget.LinearLayout contentLayout;
	@NonNull
	public final android.widget.FrameLayout pagerFrame;
	@NonNull
	public final com.galvibex.android.app.view.button.ButtonView claimButton;
	@NonNull
	public final androidx.recyclerview.widget.RecyclerView miningList;
	@NonNull
	public final com.galvibex.android.app.view.UserBalanceActionBar balanceBar;
	@NonNull
	public final android.widget.LinearLayout footerLayout;
	@Bindable
	protected app.viewmodel.MiningViewModel2 viewModel;
	@Bindable
	protected app.fragment.MiningFragment miningItem;

	/**
	 * Three LinearLayout and two ButtonView parameters share types, so reordering them in the
	 * subclass's super call would compile but assign the wrong views.
	 */
	protected MiningListBinding(Object _bindingComponent, View _root, int _localFieldCount
		, android.widget.LinearLayout rootLayout
		, com.galvibex.android.app.view.button.ButtonView playButton
		, com.galvibex.android.app.view.LoadingView loadingView
		, android.widget.LinearLayout contentLayout
		, android.widget.FrameLayout pagerFrame
		, com.galvibex.android.app.view.button.ButtonView claimButton
		, androidx.recyclerview.widget.RecyclerView miningList
		, com.galvibex.android.app.view.UserBalanceActionBar balanceBar
		, android.widget.LinearLayout footerLayout
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.rootLayout = rootLayout;
		this.playButton = playButton;
		this.loadingView = loadingView;
		this.contentLayout = contentLayout;
		this.pagerFrame = pagerFrame;
		this.claimButton = claimButton;
		this.miningList = miningList;
		this.balanceBar = balanceBar;
		this.footerLayout = footerLayout;
	}


	@NonNull
	public static MiningListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
		// Passes DataBindingUtil's default component; use this overload because the four-argument
		// one is deprecated.
		return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}
	@Deprecated
	@NonNull
	public static MiningListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
		// Inflates fragment_mining_list through the library and casts the result, which must be
		// the MiningListBinding subclass for that layout.
		return (MiningListBinding) ViewDataBinding.inflateInternal(inflater, com.galvibex.android.app.R.layout.fragment_mining_list, root, attachToRoot, bindingComponent);
	}
	/**
	 * The concrete binding implements this; getMiningItem returns whatever that implementation
	 * stored in miningItem.
	 */
	public abstract void setMiningItem(@Nullable app.fragment.MiningFragment MiningItem);

	@Nullable
	public app.fragment.MiningFragment getMiningItem() {
		return miningItem;
	}
}
