/*
 * Concrete binding for a result dialog that shows two texts taken from a view model's observable
 * string fields. Setting the view model sets bit 0x8 and requests a rebind. executeBindings then
 * re-registers listeners on the two observables and copies their current values into titleText2
 * and subtitleText2. When either observable changes, onFieldChange marks only its own bit, so the
 * next pass refreshes only the matching text. The fragment variable is stored, but nothing in this
 * class reads it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;

public class ResultDialogBinding extends SquadMemberBinding  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		// The ids use slots 3 to 15; slots 0 to 2 are the root container and the two text views,
		// located by tag.
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.darkLayout, 3);
		sViewsWithIds.put(com.galvibex.android.app.R.id.resultDialogContent, 4);
		sViewsWithIds.put(R.id.avatar2, 5);
		sViewsWithIds.put(R.id.avatar3, 6);
		sViewsWithIds.put(R.id.avatar1, 7);
		sViewsWithIds.put(butterknife.R.id.title, 8);
		sViewsWithIds.put(R.id.rewardBox, 9);
		sViewsWithIds.put(com.galvibex.android.app.R.id.understandLayout, 10);
		sViewsWithIds.put(com.galvibex.android.app.R.id.understandBtn, 11);
		sViewsWithIds.put(R.id.rewardedVideoButtonsView, 12);
		sViewsWithIds.put(R.id.userBalanceView, 13);
		sViewsWithIds.put(R.id.lottieView, 14);
		sViewsWithIds.put(R.id.viewKonfetti, 15);
	}
	// views
	@NonNull
	private final android.widget.TextView titleText2;
	@NonNull
	private final android.widget.TextView subtitleText2;

	public ResultDialogBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
	}
	private ResultDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Two observable slots: slot 0 for the getDailyLimitText field and slot 1 for
		// getYouEarnText, as registered in executeBindings.
		super(bindingComponent, root, 2
			, (com.galvibex.android.app.view.BezelImageView) bindings[7]
			, (com.galvibex.android.app.view.BezelImageView) bindings[5]
			, (com.galvibex.android.app.view.BezelImageView) bindings[6]
			, (android.view.View) bindings[3]
			, (com.airbnb.lottie.LottieAnimationView) bindings[14]
			, (android.widget.FrameLayout) bindings[0]
			, (android.widget.LinearLayout) bindings[4]
			, (com.galvibex.android.app.view.RewardBoxView) bindings[9]
			, (com.galvibex.android.app.view.RewardedVideoButtonsView) bindings[12]
			, (android.widget.TextView) bindings[8]
			, (android.widget.TextView) bindings[11]
			, (android.widget.LinearLayout) bindings[10]
			, (com.galvibex.android.app.view.UserBalanceActionBar) bindings[13]
			, (nl.dionsegijn.konfetti.KonfettiView) bindings[15]
			);
		this.rewardContainer.setTag(null);
		this.titleText2 = (android.widget.TextView) bindings[1];
		this.titleText2.setTag(null);
		this.subtitleText2 = (android.widget.TextView) bindings[2];
		this.subtitleText2.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Bit 0x10 is the full-refresh bit; it lies in every mask executeBindings tests,
				// so both texts are rebound.
				mDirtyFlags = 0x10L;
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
		if (BR.fragment == variableId) {
			setSquadMemberViewModel((app.fragment.SquadMemberFragment) variable);
		}
		else 		if (BR.viewModel == variableId) {
			setViewModel((app.viewmodel.SquadTicketsViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setSquadMemberViewModel(@Nullable app.fragment.SquadMemberFragment SquadMemberViewModel) {
		// Stores the fragment only, with no dirty bit, notification or rebind.
		this.squadMemberViewModel = SquadMemberViewModel;
	}

	@Override
	public void setViewModel(@Nullable app.viewmodel.SquadTicketsViewModel SquadInfo) {
		this.squadInfo = SquadInfo;
		synchronized(this) {
			// Bit 0x8 lies in masks 0x19 and 0x1a, so a new view model refreshes both texts and
			// moves both listener registrations.
			mDirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(BR.viewModel);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object  , int fieldId) {
		// localFieldId is the slot passed to updateRegistration: slot 0 carries the
		// getDailyLimitText field shown in subtitleText2, and slot 1 carries getYouEarnText shown
		// in titleText2.
		switch (localFieldId) {
			case 0 :
				return onTitleChanged((androidx.databinding.ObservableField<String>) object, fieldId);
			case 1 :
				return onSubtitleChanged((androidx.databinding.ObservableField<String>) object, fieldId);
		}
		return false;
	}
	private boolean onTitleChanged(androidx.databinding.ObservableField<String> SquadInfoTitle, int fieldId) {
		// ObservableField.set reports its change as field id 0; any other id returns false, so no
		// rebind is requested.
		if (fieldId == 0) {
			synchronized(this) {
				// Bit 0x1 falls only in mask 0x19, so only the subtitle is refreshed.
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	private boolean onSubtitleChanged(androidx.databinding.ObservableField<String> SquadInfoSubtitle, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				// Bit 0x2 falls only in mask 0x1a, so only the title is refreshed.
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		app.viewmodel.SquadTicketsViewModel squadInfo = this.squadInfo;
		java.lang.String squadInfoTitleGet = null;
		java.lang.String squadInfoSubtitleGet = null;
		androidx.databinding.ObservableField<java.lang.String> squadInfoSubtitle = null;
		androidx.databinding.ObservableField<java.lang.String> squadInfoTitle = null;

		// 0x1b is the union of both text masks. Worked case: flags of 0x1 pass this test and the
		// 0x19 test but fail 0x1a, so only the subtitle is read and set.
		if ((dirtyFlags & 0x1bL) != 0) {


			if ((dirtyFlags & 0x19L) != 0) {

					if (squadInfo != null) {
						squadInfoSubtitle = squadInfo.getDailyLimitText();
					}
					// Replaces the listener on slot 0 with one on the current field, so a previous
					// view model's field no longer triggers rebinds; a null field just drops the
					// listener.
					updateRegistration(0, squadInfoSubtitle);


					if (squadInfoSubtitle != null) {
						squadInfoSubtitleGet = squadInfoSubtitle.get();
					}
			}
			if ((dirtyFlags & 0x1aL) != 0) {

					if (squadInfo != null) {
						squadInfoTitle = squadInfo.getYouEarnText();
					}
					updateRegistration(1, squadInfoTitle);


					if (squadInfoTitle != null) {
						squadInfoTitleGet = squadInfoTitle.get();
					}
			}
		}
		if ((dirtyFlags & 0x1aL) != 0) {

			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText2, squadInfoTitleGet);
		}
		if ((dirtyFlags & 0x19L) != 0) {

			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText2, squadInfoSubtitleGet);
		}
	}
	// dirty flag
	private  long mDirtyFlags = 0xffffffffffffffffL;
}
