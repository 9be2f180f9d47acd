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
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.model.Contest;
import com.galvibex.android.app.solitaire.R;
import com.galvibex.android.app.view.ContestInfoRowView;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.ManualContestInfoRowView;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.button.ButtonView;
import com.galvibex.android.app.view.onboarding.NewFingerAnimationView;

import app.fragment.ContestPresenter;
import app.viewmodel.ContestViewModel;

/**
 * Binds the contest details layout to a ContestViewModel. Each of the model's three observable
 * fields owns one dirty bit, so a change to one field refreshes only the views that read it.
 */
public class ContestDetailsBindingImpl extends FragmentContestBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts contestSIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slots 0 to 7 are found by their binding tags
     * and slots 8 to 27 by id, which is why mapBindings is given 28 slots.
     */
    @Nullable
    private static final SparseIntArray contestSViewsWithIds = new SparseIntArray();
    static {
        contestSViewsWithIds.put(R.id.layoutSwipe, 8);
        contestSViewsWithIds.put(com.facebook.R.id.scrollView, 9);
        contestSViewsWithIds.put(com.galvibex.android.app.R.id.contestImage, 10);
        contestSViewsWithIds.put(com.galvibex.android.app.R.id.contestLink, 11);
        contestSViewsWithIds.put(com.galvibex.android.app.R.id.entryFee, 12);
        contestSViewsWithIds.put(R.id.usersCount, 13);
        contestSViewsWithIds.put(com.galvibex.android.app.R.id.firstPrizeTitle, 14);
        contestSViewsWithIds.put(com.galvibex.android.app.R.id.secondaryLayout, 15);
        contestSViewsWithIds.put(com.galvibex.android.app.R.id.autoContestInfoView, 16);
        contestSViewsWithIds.put(com.galvibex.android.app.R.id.manualContestInfoView, 17);
        contestSViewsWithIds.put(R.id.continueBtn, 18);
        contestSViewsWithIds.put(R.id.userBalanceActionBar, 19);
        contestSViewsWithIds.put(R.id.onboardingLayout, 20);
        contestSViewsWithIds.put(R.id.onboardingLayout1, 21);
        contestSViewsWithIds.put(R.id.fingerAnimation1, 22);
        contestSViewsWithIds.put(R.id.onboardingLayout2, 23);
        contestSViewsWithIds.put(R.id.fingerAnimation2, 24);
        contestSViewsWithIds.put(R.id.fingerAnimation3, 25);
        contestSViewsWithIds.put(com.galvibex.android.app.R.id.fingerAnimation4, 26);
        contestSViewsWithIds.put(R.id.loadingView, 27);
    }
    // views
    @NonNull
    private final CoordinatorLayout coordinatorRoot;

    public ContestDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 is one more than the highest slot index used, 27.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, contestSIncludes, contestSViewsWithIds));
    }
    private ContestDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable fields this binding listens to, matching local ids 0 to 2
        // in onFieldChange.
        super(bindingComponent, root, 3
            , (ContestInfoRowView) bindings[16]
            , (TextView) bindings[2]
            , (ImageView) bindings[10]
            , (LinearLayout) bindings[11]
            , (TextView) bindings[1]
            , (ButtonView) bindings[18]
            , (TextView) bindings[6]
            , (TextView) bindings[12]
            , (NewFingerAnimationView) bindings[22]
            , (NewFingerAnimationView) bindings[24]
            , (NewFingerAnimationView) bindings[25]
            , (NewFingerAnimationView) bindings[26]
            , (TextView) bindings[4]
            , (TextView) bindings[14]
            , (SwipeRefreshLayout) bindings[8]
            , (LoadingView) bindings[27]
            , (ManualContestInfoRowView) bindings[17]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (FrameLayout) bindings[20]
            , (LinearLayout) bindings[21]
            , (LinearLayout) bindings[23]
            , (NestedScrollView) bindings[9]
            , (LinearLayout) bindings[15]
            , (TextView) bindings[7]
            , (UserBalanceActionBar) bindings[19]
            , (TextView) bindings[13]
            );
        // Clears the tags that mapBindings used to locate these views.
        this.contestNameText.setTag(null);
        this.entryFeeText.setTag(null);
        this.timeLeftText.setTag(null);
        this.prizeText.setTag(null);
        this.coordinatorRoot = (CoordinatorLayout) bindings[0];
        this.coordinatorRoot.setTag(null);
        this.descriptionText.setTag(null);
        this.titleText.setTag(null);
        this.balanceText.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, replacing the all-ones start value of mDirtyFlags with
        // just the full-refresh bit.
        invalidateAll();
    }

    /**
     * Bit 0x20 is the full-refresh bit. Every mask in executeBindings includes it, so this call
     * re-reads and rebinds every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
        // Ids 2 and 5 are the only variables this layout accepts. Any other id returns false and
        // changes nothing.
        boolean variableSet = true;
        if (BR.fragment == variableId) {
            setViewModel((ContestPresenter) variable);
        }
        else if (BR.viewModel == variableId) {
            setContest((ContestViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the presenter. No dirty bit is set and no rebind is requested, so no view
     * changes because of this call.
     */
    @Override
    public void setViewModel(@Nullable ContestPresenter viewModel) {
        this.mViewModel = viewModel;
    }
    @Override
    public void setContest(@Nullable ContestViewModel contest) {
        // Bit 0x10 marks a new view model. It is in every mask, so all three fields are re-read
        // and re-registered against the new object.
        this.mContest = contest;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Local ids are the slots passed to updateRegistration: 0 is the name, 1 the contest, 2 the
     * prize text. Unknown ids report no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onNameChanged((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onContestChanged((ObservableField<Contest>) object, fieldId);
            case 2 :
                return onSubtitleChanged((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onNameChanged(ObservableField<java.lang.String> Contest$Name, int fieldId) {
        // Field id 0 means the whole observable changed, which is what ObservableField.set
        // reports. Other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onContestChanged(ObservableField<Contest> Contest, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onSubtitleChanged(ObservableField<java.lang.String> Contest$Subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the flags under the lock. A change arriving mid-bind then sets fresh
        // bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContestViewModel contest = mContest;
        java.lang.String contestName = null;
        java.lang.String contestObjGetUrl = null;
        java.lang.String contestObjGetName = null;
        java.lang.String contestPrizeText = null;
        java.lang.String contestObjGetDescription = null;

        // 0x37 is the union of the three masks below. For example, dirtyFlags 0x2 enters this
        // block but only the contest branch (0x32).
        if ((dirtyFlags & 0x37L) != 0) {

                if ((dirtyFlags & 0x31L) != 0) {
                        ObservableField<java.lang.String> contestNameField = null;
                        if (contest != null) {
                            // read contest.timeLeftText
                            contestNameField = contest.getTimeLeftText();
                        }
                        // Moves listener slot 0 to the current name field and drops the old one.
                        // With a null model or field nothing is observed and the title text
                        // becomes null.
                        updateRegistration(0, contestNameField);

                        if (contestNameField != null) {
                            // read contest.timeLeftText.get()
                            contestName = contestNameField.get();
                        }
                }
                if ((dirtyFlags & 0x32L) != 0) {
                        ObservableField<Contest> contestObj = null;
                        if (contest != null) {
                            // read contest.contest
                            contestObj = contest.getContestObservable();
                        }
                        updateRegistration(1, contestObj);

                        Contest contestObjGet = null;
                        if (contestObj != null) {
                            // read contest.contest.get()
                            contestObjGet = contestObj.get();
                        }


                        // With no contest set, url, description and name stay null, and the five
                        // views below get null text.
                        if (contestObjGet != null) {
                            // read contest.contest.get().url
                            contestObjGetUrl = contestObjGet.getUrl();
                            // read contest.contest.get().description
                            contestObjGetDescription = contestObjGet.getDescription();
                            // read contest.contest.get().name
                            contestObjGetName = contestObjGet.getName();
                        }
                }
                if ((dirtyFlags & 0x34L) != 0) {
                        ObservableField<java.lang.String> contestPrizeText1 = null;
                        if (contest != null) {
                            // read contest.prizeText
                            contestPrizeText1 = contest.getPrizeText();
                        }
                        updateRegistration(2, contestPrizeText1);


                        if (contestPrizeText1 != null) {
                            // read contest.prizeText.get()
                            contestPrizeText = contestPrizeText1.get();
                        }
                }
        }

        // Uses the same 0x32 mask as the read above, so these values were filled in during this
        // pass.
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.contestNameText, contestObjGetDescription);
            TextViewBindingAdapter.setText(this.entryFeeText, contestObjGetName);
            TextViewBindingAdapter.setText(this.timeLeftText, contestObjGetDescription);
            TextViewBindingAdapter.setText(this.descriptionText, contestObjGetName);
            TextViewBindingAdapter.setText(this.balanceText, contestObjGetUrl);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.prizeText, contestPrizeText);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, contestName);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
