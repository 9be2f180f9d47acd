/*
 * Concrete binding for the lotto layout. The public constructor has mapBindings collect the view
 * tree into 36 slots by way of viewIdMap. The private constructor casts each slot to its view type
 * and hands the views to the parent in parameter order. No view is updated from the variables:
 * executeBindings only clears the dirty flags, and the setters store values without marking
 * anything dirty.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.LottoNumberView;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.button.ButtonView;
import com.galvibex.android.app.view.onboarding.NewFingerAnimationView;

import app.fragment.LottoListener;
import app.viewmodel.LottoViewModel2;

public class FragmentLottoBindingImpl extends FragmentLottoBinding {
	@Nullable
	private static final IncludedLayouts includedLayouts = null;
	/**
	 * Assigns slots 1 to 35 by view id. Slot 0 is left for the root, which mapBindings places
	 * through its layout tag.
	 */
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();

	static {
		viewIdMap.put(R.id.userBalanceView, 1);
		viewIdMap.put(com.galvibex.android.app.R.id.informationButton, 2);
		viewIdMap.put(com.galvibex.android.app.R.id.jackpot, 3);
		viewIdMap.put(com.galvibex.android.app.R.id.nextDrawText, 4);
		viewIdMap.put(com.facebook.R.id.scrollView, 5);
		viewIdMap.put(com.galvibex.android.app.R.id.numbersPicked, 6);
		viewIdMap.put(com.galvibex.android.app.R.id.selectedNumbersTitle, 7);
		viewIdMap.put(R.id.selectedNumbersLayout, 8);
		viewIdMap.put(R.id.pickedNumber1, 9);
		viewIdMap.put(R.id.pickedNumber2, 10);
		viewIdMap.put(R.id.pickedNumber3, 11);
		viewIdMap.put(R.id.pickedNumber4, 12);
		viewIdMap.put(R.id.pickedNumber5, 13);
		viewIdMap.put(R.id.pickedLuckyNumber, 14);
		viewIdMap.put(com.galvibex.android.app.R.id.selectedNumbersDescription, 15);
		viewIdMap.put(com.galvibex.android.app.R.id.pickingNumbers, 16);
		viewIdMap.put(com.galvibex.android.app.R.id.firstPick, 17);
		viewIdMap.put(com.galvibex.android.app.R.id.secondPick, 18);
		viewIdMap.put(R.id.list, 19);
		viewIdMap.put(com.galvibex.android.app.R.id.pickedBottomLayout, 20);
		viewIdMap.put(R.id.confirmBtn, 21);
		viewIdMap.put(com.galvibex.android.app.R.id.pickedBottomLayout2, 22);
		viewIdMap.put(com.galvibex.android.app.R.id.okBtn2, 23);
		viewIdMap.put(com.galvibex.android.app.R.id.bottomLayout, 24);
		viewIdMap.put(com.galvibex.android.app.R.id.secondTitle, 25);
		viewIdMap.put(R.id.number1, 26);
		viewIdMap.put(R.id.number2, 27);
		viewIdMap.put(R.id.number3, 28);
		viewIdMap.put(R.id.number4, 29);
		viewIdMap.put(R.id.number5, 30);
		viewIdMap.put(R.id.luckyNumber, 31);
		viewIdMap.put(com.galvibex.android.app.R.id.actionButton, 32);
		viewIdMap.put(R.id.fingerAnimation1, 33);
		viewIdMap.put(R.id.fingerAnimation2, 34);
		viewIdMap.put(R.id.loadingView, 35);
	}

	@NonNull
	private final CoordinatorLayout rootLayout;

	/**
	 * Starts with every bit set, so hasPendingBindings is true from the moment of construction
	 * until the first executeBindings pass.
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
			// 4 is the only value this class writes besides 0. Because the setters leave
			// dirtyFlags alone, after a pass only invalidateAll makes hasPendingBindings return
			// true again.
			dirtyFlags = 4L;
		}
		requestRebind();
	}

	@Override
	public boolean
	setVariable(
			int variableId,
			@Nullable Object variable) {
		// Returns false for any id other than BR.fragment or BR.viewModel, which tells the caller
		// the variable does not belong to this layout. A value of the wrong type throws
		// ClassCastException at the cast.
		boolean variableSet = true;
		if (BR.fragment == variableId) {
			setListener((LottoListener) variable);
		} else if (BR.viewModel == variableId) {
			setViewModel((LottoViewModel2) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void
	setListener(@Nullable LottoListener Listener) {
		this.listener = Listener;
	}

	@Override
	public void
	setViewModel(@Nullable LottoViewModel2 ViewModel) {
		this.viewModel = ViewModel;
	}

	public
	FragmentLottoBindingImpl(
			@Nullable DataBindingComponent bindingComponent,
			@NonNull View root) {
		// The count 36 is one more than the highest slot in viewIdMap, which is 35.
		this(bindingComponent,
				root,
				mapBindings(bindingComponent,
						root,
						36,
						includedLayouts,
						viewIdMap));
	}
	private
	FragmentLottoBindingImpl(
			@Nullable DataBindingComponent bindingComponent,
			@NonNull View root,
			@Nullable Object[] bindings) {
		// Each slot must line up with viewIdMap. For example, slot 32, registered for
		// actionButton, is passed first because actionButton is the parent's first view parameter.
		// Slot 21, registered for confirmBtn, lands in the confirmButton field.
		super(bindingComponent,
				root,
				0,
				(ButtonView) bindings[32],
				(FrameLayout) bindings[24],
				(ButtonView) bindings[21],
				(NewFingerAnimationView) bindings[33],
				(NewFingerAnimationView) bindings[34],
				(LinearLayout) bindings[17],
				(ImageView) bindings[2],
				(TextView) bindings[3],
				(RecyclerView) bindings[19],
				(LoadingView) bindings[35],
				(LottoNumberView) bindings[31],
				(TextView) bindings[4],
				(LottoNumberView) bindings[26],
				(LottoNumberView) bindings[27],
				(LottoNumberView) bindings[28],
				(LottoNumberView) bindings[29],
				(LottoNumberView) bindings[30],
				(LinearLayout) bindings[6],

				(ButtonView) bindings[23],
				(LinearLayout) bindings[20],
				(LinearLayout) bindings[22],
				(LottoNumberView) bindings[14],
				(LottoNumberView) bindings[9],
				(LottoNumberView) bindings[10],
				(LottoNumberView) bindings[11],
				(LottoNumberView) bindings[12],
				(LottoNumberView) bindings[13],
				(LinearLayout) bindings[16],
				(NestedScrollView) bindings[5],
				(LinearLayout) bindings[18],
				(TextView) bindings[25],
				(TextView) bindings[15],
				(FrameLayout) bindings[8],
				(TextView) bindings[7],
				(UserBalanceActionBar) bindings[1]
		);
		// The outermost layout element must be a CoordinatorLayout for this cast to succeed.
		this.rootLayout = (CoordinatorLayout) bindings[0];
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
		// The constructor passes 0 as the local field count, so no observed field exists and every
		// change notification is declined.
		return false;
	}
}
