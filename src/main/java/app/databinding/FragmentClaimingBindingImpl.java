/*
 * Concrete binding for the claiming layout. The public constructor has mapBindings walk the
 * inflated tree into a six-slot array, and the private constructor casts those slots into the
 * parent's view fields. executeBindings updates no view and only clears the dirty flags. Both
 * setters just store their argument, without marking anything dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;
import com.galvibex.android.app.view.ClaimingView;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.button.ButtonView;

import app.fragment.ClaimingFragment;
import app.viewmodel.RewardsViewModel2;

public class FragmentClaimingBindingImpl extends FragmentClaimingBinding {
	@Nullable
	private static final IncludedLayouts includedLayouts = null;
	/**
	 * Maps each view id to its slot in the bindings array. Slot 0 is not listed because the root
	 * is placed through its layout tag.
	 */
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();

	static {
		viewIdMap.put(R.id.userBalanceView, 1);
		viewIdMap.put(R.id.claimingView, 2);
		viewIdMap.put(com.galvibex.android.app.R.id.loading, 3);
		viewIdMap.put(com.galvibex.android.app.R.id.nothingToClaimLayout, 4);
		viewIdMap.put(R.id.keepPlayingButton, 5);
	}

	@NonNull
	private final LinearLayout rootLayout;

	/**
	 * Starts at -1, with every bit set, so the binding reports pending work until the first pass;
	 * the constructor's invalidateAll then sets it to 4.
	 */
	private long dirtyFlags = -1L;

	@Override
	protected void
	executeBindings() {
		synchronized (this) {
			dirtyFlags = 0L;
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
		// BR.fragment is routed to setListener, so the layout variable named fragment ends up in
		// the listener field.
		if (BR.fragment == variableId) {
			setListener((ClaimingFragment) variable);
		} else if (BR.viewModel == variableId) {
			setViewModel((RewardsViewModel2) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void
	setListener(@Nullable ClaimingFragment Listener) {
		this.listener = Listener;
	}

	@Override
	public void
	setViewModel(@Nullable RewardsViewModel2 ViewModel) {
		this.viewModel = ViewModel;
	}

	public
	FragmentClaimingBindingImpl(
			@Nullable DataBindingComponent bindingComponent,
			@NonNull View root) {
		// The count 6 is one more than the highest slot in viewIdMap, which is 5.
		this(bindingComponent,
				root,
				mapBindings(bindingComponent,
						root,
						6,
						includedLayouts,
						viewIdMap));
	}
	private
	FragmentClaimingBindingImpl(
			@Nullable DataBindingComponent bindingComponent,
			@NonNull View root,
			@Nullable Object[] bindings) {
		super(bindingComponent,
				root,
				0,
				(ClaimingView) bindings[2],

				(ButtonView) bindings[5],
				(LoadingView) bindings[3],
				(LinearLayout) bindings[4],
				(UserBalanceActionBar) bindings[1]
		);
		// The outermost layout element must be a LinearLayout for this cast to succeed. Clearing
		// its tag removes the marker that mapBindings used to place it in slot 0.
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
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
