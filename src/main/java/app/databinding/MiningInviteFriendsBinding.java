/*
 * Concrete binding for the mining invite-friends layout, with one variable, a
 * MiningFriendsFragment stored as viewModel. The constructor locates two root containers and
 * twenty id-tagged views through mapBindings, sends the tagged views to the base class and marks
 * everything dirty. Setting the fragment sets dirty bit 0x1 and requests a rebind. executeBindings
 * then takes and clears the flags under the lock, reads the fragment's Context and passes it with
 * linearRoot to AppBarBindings.applyFrameLayoutHeight.
 */
package app.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.button.ButtonView;
import com.galvibex.android.app.view.mining.MiningFriendsPanelView;

import app.ads.AppBarBindings;
import app.fragment.MiningFriendsFragment;

public class MiningInviteFriendsBinding extends AbstractMiningInviteFriendsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers start at 2 because slots 0 and 1 hold the frame and linear roots, which
        // mapBindings finds by tag rather than by id; the constructor's casts depend on these
        // exact numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentLayout, 2);
        sViewsWithIds.put(com.galvibex.android.app.R.id.rewardForFriend, 3);
        sViewsWithIds.put(com.galvibex.android.app.R.id.increaseMiningRate, 4);
        sViewsWithIds.put(com.galvibex.android.app.R.id.increaseMiningRateIcon, 5);
        sViewsWithIds.put(R.id.maxSpeedReachedLayout, 6);
        sViewsWithIds.put(com.galvibex.android.app.R.id.invitedUsersLayout, 7);
        sViewsWithIds.put(com.galvibex.android.app.R.id.activeFriendsIcon, 8);
        sViewsWithIds.put(com.galvibex.android.app.R.id.activeFriends, 9);
        sViewsWithIds.put(com.galvibex.android.app.R.id.allFriends, 10);
        sViewsWithIds.put(com.galvibex.android.app.R.id.allFriendsReward, 11);
        sViewsWithIds.put(com.galvibex.android.app.R.id.allFriendsRewardIcon, 12);
        sViewsWithIds.put(com.galvibex.android.app.R.id.friendsLayout, 13);
        sViewsWithIds.put(com.galvibex.android.app.R.id.noFriendsLayout, 14);
        sViewsWithIds.put(com.galvibex.android.app.R.id.shareOnSocialsBtn, 15);
        sViewsWithIds.put(R.id.infoBtn, 16);
        sViewsWithIds.put(R.id.shareUrlLayout, 17);
        sViewsWithIds.put(R.id.shareUrl, 18);
        sViewsWithIds.put(com.galvibex.android.app.R.id.inviteFriendsBtn, 19);
        sViewsWithIds.put(R.id.loadingView, 20);
        sViewsWithIds.put(R.id.userBalanceView, 21);
    }

    /**
     * Bit 0x1 marks the fragment as changed and bit 0x2 means invalidate everything; the initial
     * -1 keeps the binding pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout frameRoot;
    @NonNull
    private final LinearLayout linearRoot;

    public MiningInviteFriendsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private MiningInviteFriendsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's parameter order, not slot order, so slot 9 comes
        // first; changing a slot number above means changing the matching cast here.
        super(bindingComponent, root, 0, (TextView) bindings[9]
                , (ImageView) bindings[8]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (ImageView) bindings[12]
                , (NestedScrollView) bindings[2]
                , (MiningFriendsPanelView) bindings[13]
                , (TextView) bindings[4]
                , (ImageView) bindings[5]
                , (ImageView) bindings[16]
                , (ButtonView) bindings[19]
                , (LinearLayout) bindings[7]
                , (LoadingView) bindings[20]
                , (LinearLayout) bindings[6]
                , (FrameLayout) bindings[14]
                , (TextView) bindings[3]
                , (LinearLayout) bindings[15]
                , (TextView) bindings[18]
                , (FrameLayout) bindings[17]
                , (UserBalanceActionBar) bindings[21]
        );
        this.frameRoot = (FrameLayout) bindings[0];
        this.frameRoot.setTag(null);
        this.linearRoot = (LinearLayout) bindings[1];
        this.linearRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.fragment is recognised; a value of another type fails the cast with
        // ClassCastException, and any other id returns false so the caller knows it was not
        // consumed.
        if (BR.fragment == variableId) {
            setFragment((MiningFriendsFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable MiningFriendsFragment ViewModel) {
        // The field is assigned before the bit is set, so executeBindings, which reads the field
        // after taking the flags, sees the new fragment.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers of BR.fragment, then schedules executeBindings for the next
        // frame instead of running it now.
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                break;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and zeroes the flags in one locked step, so a setFragment arriving during the
            // rebind sets a fresh bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Fragment viewModel = this.viewModel;
        android.content.Context viewModelContext = null;

        // Mask 0x3 covers both the fragment bit and the invalidate-all bit; after setFragment
        // alone the flags are 0x1, 0x1 & 0x3 is nonzero, and the context is read.
        if ((dirtyFlags & 0x3L) != 0) {


            // With no fragment set, viewModelContext stays null and null is what gets passed on.
            if (viewModel != null) {
                // read viewModel.context
                viewModelContext = viewModel.getContext();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            AppBarBindings.applyFrameLayoutHeight(this.linearRoot, viewModelContext);
        }
    }
}
