/*
 * Abstract binding for fragment_team_earnings that holds ten resolved views and two bindable
 * variables, a reward view model and a dialog fragment. Static inflate creates the concrete
 * subclass for that layout. Setters are abstract and getters return the protected fields directly,
 * so what a set triggers depends on the subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class TeamEarningsBinding extends ViewDataBinding {

	@NonNull
	public final android.widget.LinearLayout rootLayout;
	@NonNull
	public final android.view.View dividerView;
	/**
	 * Filled from the constructor's contentFrame parameter, which has a different name from this
	 * field.
	 */
	@NonNull
	public final android.widget.FrameLayout dialogContent;
	@NonNull
	public final com.galvibex.android.app.view.LoadingView loadingView;
	@NonNull
	public final com.airbnb.lottie.LottieAnimationView animationView;
	@NonNull
	public final android.widget.FrameLayout rewardFrame;
	@NonNull
	public final com.galvibex.android.app.view.RewardBoxView rewardBox;
	@NonNull
	public final com.galvibex.android.app.view.RewardedVideoButtonsView videoButtons;
	@NonNull
	public final com.galvibex.android.app.view.DialogTitleView titleView;
	@NonNull
	public final com.galvibex.android.app.view.UserBalanceActionBar balanceBar;
	@Bindable
	protected app.viewmodel.SquadRewardViewModel viewModel;
	@Bindable
	protected app.fragment.RewardDialogFragment teamEarnings;

	/**
	 * The parameters are positional, and several share a type, including two FrameLayouts. The
	 * subclass must pass them in exactly this order, or views are swapped without a compile error.
	 */
	protected TeamEarningsBinding(Object _bindingComponent, View _root, int _localFieldCount
		, android.widget.LinearLayout rootLayout
		, android.view.View dividerView
		, android.widget.FrameLayout contentFrame
		, com.galvibex.android.app.view.LoadingView loadingView
		, com.airbnb.lottie.LottieAnimationView animationView
		, android.widget.FrameLayout rewardFrame
		, com.galvibex.android.app.view.RewardBoxView rewardBox
		, com.galvibex.android.app.view.RewardedVideoButtonsView videoButtons
		, com.galvibex.android.app.view.DialogTitleView titleView
		, com.galvibex.android.app.view.UserBalanceActionBar balanceBar
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.rootLayout = rootLayout;
		this.dividerView = dividerView;
		this.dialogContent = contentFrame;
		this.loadingView = loadingView;
		this.animationView = animationView;
		this.rewardFrame = rewardFrame;
		this.rewardBox = rewardBox;
		this.videoButtons = videoButtons;
		this.titleView = titleView;
		this.balanceBar = balanceBar;
	}


	@NonNull
	public static TeamEarningsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
		// Uses the default component from DataBindingUtil; prefer this overload to the deprecated
		// one.
		return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}
	@Deprecated
	@NonNull
	public static TeamEarningsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
		// Inflates the layout through the library and casts the result, so the layout must be a
		// data-binding layout that yields this type.
		return (TeamEarningsBinding) ViewDataBinding.inflateInternal(inflater, com.galvibex.android.app.R.layout.fragment_team_earnings, root, attachToRoot, bindingComponent);
	}
	/**
	 * The subclass decides whether setting this also schedules a rebind.
	 */
	public abstract void setViewModel(@Nullable app.viewmodel.SquadRewardViewModel ViewModel);

	@Nullable
	public app.fragment.RewardDialogFragment getTeamEarnings() {
		return teamEarnings;
	}

	/**
	 * The subclass implements this; getTeamEarnings reads teamEarnings back with no further
	 * processing.
	 */
	public abstract void setTeamEarnings(@Nullable app.fragment.RewardDialogFragment TeamEarnings);

	@Nullable
	public app.viewmodel.SquadRewardViewModel getViewModel() {
		return viewModel;
	}
}
