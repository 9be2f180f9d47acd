/*
 * Binds the play dashboard layout. Besides passing its public views to the parent, it keeps
 * private references to the root and to the left and right bubble frames and layouts. Its only
 * binding step sizes the two bubble frames through AppBarBindings.applyLinearLayoutHeight, using
 * the bound fragment's Context. Setting the fragment marks a dirty bit and requests a rebind;
 * executeBindings then snapshots the flags, clears them and re-applies the heights. The view model
 * is only stored.
 */
package app.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.tropical_crush.ProgressionPathView;

import app.ads.AppBarBindings;
import app.fragment.HomeDashboardFragment;
import app.viewmodel.RewardsViewModel;

public class FragmentPlayBindingImpl extends FragmentPlayBinding {
	@Nullable
	private static final IncludedLayouts includedLayouts = null;
	/**
	 * Maps view ids to slots 6 through 26 only. Slots 0 to 5 hold views that mapBindings places
	 * through binding tags in the layout.
	 */
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();

	static {
		viewIdMap.put(R.id.weeklyDrawBubble, 6);
		viewIdMap.put(com.galvibex.android.app.R.id.dailyLeaderboardBubble, 7);
		viewIdMap.put(com.galvibex.android.app.R.id.teamRewardBubble, 8);
		viewIdMap.put(R.id.miningBubble, 9);
		viewIdMap.put(R.id.lottoBubble, 10);
		viewIdMap.put(com.galvibex.android.app.R.id.claimingBubble, 11);
		viewIdMap.put(R.id.piggyBankBubble, 12);
		viewIdMap.put(com.galvibex.android.app.R.id.referralRewardBubble, 13);
		viewIdMap.put(com.galvibex.android.app.R.id.luckyGamesBubble, 14);
		viewIdMap.put(com.galvibex.android.app.R.id.fortuneWheelBubble, 15);
		viewIdMap.put(com.galvibex.android.app.R.id.lottoPrizesBubble, 16);
		viewIdMap.put(com.galvibex.android.app.R.id.weeklyPrizesBubble, 17);
		viewIdMap.put(com.galvibex.android.app.R.id.dailyLeaderboardBubblePromo, 18);
		viewIdMap.put(com.galvibex.android.app.R.id.offerwallBubble, 19);
		viewIdMap.put(R.id.userBalanceView, 20);
		viewIdMap.put(R.id.nestedScrollView, 21);
		viewIdMap.put(com.galvibex.android.app.R.id.progressionPath, 22);
		viewIdMap.put(R.id.playButton, 23);
		viewIdMap.put(com.galvibex.android.app.R.id.playButtonText, 24);
		viewIdMap.put(com.galvibex.android.app.R.id.currentLevelText, 25);
		viewIdMap.put(R.id.loadingView, 26);
	}

	@NonNull
	private final FrameLayout rootLayout;

	@NonNull
	private final LinearLayout rightBubbleLayout;

	@NonNull
	private final LinearLayout leftBubbleLayout;

	@NonNull
	private final FrameLayout rightBubbleFrame;

	@NonNull
	private final FrameLayout leftBubbleFrame;

	/**
	 * Bit 1 means the fragment changed and bit 4 means invalidateAll was called. The starting
	 * value -1 has every bit set until the constructor's invalidateAll replaces it with 4.
	 */
	private long dirtyFlags = -1L;

	@Override
	protected void
	executeBindings() {
		// Copies and clears the flags under the lock, so a setter that races with this pass either
		// falls into this snapshot or sets a new bit for the next pass.
		long dirtyFlags = 0L;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		HomeDashboardFragment fragment = this.fragment;

		Context fragmentContext = null;

		// Mask 5 combines bit 1 and bit 4. After construction the flags are 4, and 4 & 5 = 4, so
		// the heights are applied even with no fragment bound, passing a null context.
		if ((dirtyFlags & 5L) != 0 && fragment != null) {
			fragmentContext = fragment.getContext();

		}

		if ((dirtyFlags & 5) != 0) {

			// Runs after the flags are cleared, so a setFragment call during these calls sets bit
			// 1 again and leads to another pass.
			AppBarBindings.applyLinearLayoutHeight(this.leftBubbleFrame, fragmentContext);
			AppBarBindings.applyLinearLayoutHeight(this.rightBubbleFrame, fragmentContext);
		}
	}

	@Override
	public boolean
	hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0L) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void
	invalidateAll() {
		synchronized (this) {
			dirtyFlags = 4L;
		}
		requestRebind();
	}

	@Override
	public boolean
	setVariable(
			int variableId,
			@Nullable Object variable) {
		boolean variableSet = true;
		if (BR.fragment == variableId) {
			setFragment((HomeDashboardFragment) variable);
		} else if (BR.viewModel == variableId) {
			setViewModel((RewardsViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void
	setFragment(@Nullable HomeDashboardFragment Fragment) {
		// Unlike setViewModel, this sets bit 1, notifies observers of BR.fragment and schedules a
		// rebind, so replacing the fragment re-runs the height step with the new fragment's
		// context.
		this.fragment = Fragment;
		synchronized (this) {
			dirtyFlags |= 1L;
		}
		notifyPropertyChanged(BR.fragment);
		super.requestRebind();
	}

	@Override
	public void
	setViewModel(@Nullable RewardsViewModel ViewModel) {
		// Only stores the view model; no flag is set, so changing it alone triggers no rebind.
		this.viewModel = ViewModel;
	}

	public
	FragmentPlayBindingImpl(
			@Nullable DataBindingComponent bindingComponent,
			@NonNull View root) {
		this(bindingComponent,
				root,
				mapBindings(bindingComponent,
						root,
						27,
						includedLayouts,
						viewIdMap));
	}
	private
	FragmentPlayBindingImpl(
			@Nullable DataBindingComponent bindingComponent,
			@NonNull View root,
			@Nullable Object[] bindings) {
		super(bindingComponent,
				root,
				0,
				(View) bindings[11],
				(TextView) bindings[25],
				(View) bindings[7],
				(View) bindings[18],
				(View) bindings[15],
				(FrameLayout) bindings[26],
				(View) bindings[10],

				(View) bindings[16],
				(View) bindings[14],
				(View) bindings[9],
				(NestedScrollView) bindings[21],
				(View) bindings[19],
				(View) bindings[12],
				(FrameLayout) bindings[23],
				(TextView) bindings[24],
				(ProgressionPathView) bindings[22],
				(LinearLayout) bindings[4],
				(View) bindings[13],
				(View) bindings[8],
				(UserBalanceActionBar) bindings[20],
				(View) bindings[6],
				(View) bindings[17]
		);
		this.rootLayout = (FrameLayout) bindings[0];
		this.rootLayout.setTag(null);
		// Slots 1, 2, 3 and 5 are private frames and layouts placed through binding tags. Each tag
		// is cleared right after the view is taken, which leaves the views untagged.
		this.leftBubbleFrame = (FrameLayout) bindings[1];
		this.leftBubbleFrame.setTag(null);
		this.leftBubbleLayout = (LinearLayout) bindings[2];
		this.leftBubbleLayout.setTag(null);
		this.rightBubbleLayout = (LinearLayout) bindings[3];
		this.rightBubbleLayout.setTag(null);
		this.rightBubbleFrame = (FrameLayout) bindings[5];
		this.rightBubbleFrame.setTag(null);
		// bubbleContainer comes from slot 4, which was also placed through a binding tag, so its
		// tag is cleared the same way, through the parent's field.
		bubbleContainer.setTag(null);

		setRootTag(root);

		invalidateAll();
	}

	@Override
	protected boolean
	onFieldChange(
			int localFieldId,
			Object object,
			int fieldId) {
		return false;
	}
}
