/*
 * Concrete binding whose single variable is a fragment, used to size the content LinearLayout.
 * Setting the fragment stores it, sets dirty bit 0x1, notifies observers and requests a rebind.
 * executeBindings then reads the fragment's Context, or null when no fragment is set, and passes
 * it to AppBarBindings.applyFrameLayoutHeight. No observable fields are tracked, so only
 * setViewModel and invalidateAll trigger that work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;

import app.ads.AppBarBindings;

public class MiningSummaryBinding extends MiningHowItWorksBinding  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		sIncludes = null;
		// The ids fill slots 2 through 11; slots 0 and 1 are the root and the content
		// LinearLayout, found by tag rather than by id.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.contentLayout, 2);
		sViewsWithIds.put(com.galvibex.android.app.R.id.miningSessionView, 3);
		sViewsWithIds.put(com.galvibex.android.app.R.id.rewardView, 4);
		sViewsWithIds.put(com.galvibex.android.app.R.id.teamView, 5);
		sViewsWithIds.put(com.galvibex.android.app.R.id.speedView, 6);
		sViewsWithIds.put(com.galvibex.android.app.R.id.activeFriendsView, 7);
		sViewsWithIds.put(com.galvibex.android.app.R.id.miningCapView, 8);
		sViewsWithIds.put(com.galvibex.android.app.R.id.miningUpgradeView, 9);
		sViewsWithIds.put(R.id.userBalanceView, 10);
		sViewsWithIds.put(R.id.closeBtn, 11);
	}
	// views
	@NonNull
	private final android.widget.FrameLayout rootLayout;
	@NonNull
	private final android.widget.LinearLayout contentLayout;

	public MiningSummaryBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// Twelve slots: the root, the tagged LinearLayout and the ten ids above.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
	}
	private MiningSummaryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (com.galvibex.android.app.view.common.InfoView) bindings[7]
			, (com.galvibex.android.app.view.button.ButtonView) bindings[11]
			, (androidx.core.widget.NestedScrollView) bindings[2]
			, (com.galvibex.android.app.view.common.InfoView) bindings[8]
			, (com.galvibex.android.app.view.common.InfoView) bindings[3]
			, (com.galvibex.android.app.view.common.InfoView) bindings[9]
			, (com.galvibex.android.app.view.common.InfoView) bindings[4]
			, (com.galvibex.android.app.view.common.InfoView) bindings[6]
			, (com.galvibex.android.app.view.common.InfoView) bindings[5]
			, (com.galvibex.android.app.view.UserBalanceActionBar) bindings[10]
			);
		this.rootLayout = (android.widget.FrameLayout) bindings[0];
		this.rootLayout.setTag(null);
		// Slot 1 is the view that executeBindings resizes; the NestedScrollView from slot 2 goes
		// to the superclass instead.
		this.contentLayout = (android.widget.LinearLayout) bindings[1];
		this.contentLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				mDirtyFlags = 0x2L;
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
		// The fragment is registered under BR.fragment even though its setter is setViewModel;
		// passing any other type fails at the cast.
		if (BR.fragment == variableId) {
			setViewModel((app.fragment.MiningInfoFragment) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setViewModel(@Nullable app.fragment.MiningInfoFragment ViewModel) {
		this.viewModel = ViewModel;
		synchronized(this) {
			// Bit 0x1 means the fragment changed; invalidateAll uses 0x2, and executeBindings
			// tests both through mask 0x3.
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(BR.fragment);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object  , int fieldId) {
		return false;
	}


	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Copies and clears the flags under the lock, so a setter that runs during the pass
			// sets bits for the next pass and none are lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		@Nullable
		android.content.Context viewModelContext = null;
		app.fragment.MiningInfoFragment viewModel = this.viewModel;

		// Example: after construction the flags are 0x2, and 0x2 & 0x3 is nonzero, so the height
		// is applied once even with no fragment, using a null context.
		if ((dirtyFlags & 0x3L) != 0) {
			if (viewModel != null) {
				viewModelContext = viewModel.getContext();
			}
			AppBarBindings.applyFrameLayoutHeight(this.contentLayout, viewModelContext);
		}
	}
	// dirty flag
	private  long mDirtyFlags = 0xffffffffffffffffL;
}
