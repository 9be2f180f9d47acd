/*
 * Binds the squad invite screen to a SquadInviteFragment. The constructor resolves sixteen view
 * slots with mapBindings, passes fourteen of them to SquadFragmentBinding and keeps the root
 * FrameLayout and slot 1 as its own fields. Setting the fragment, through setVariable or
 * setViewModel, marks bit 0x1 and requests a rebind. executeBindings then takes the fragment's
 * Context and passes it with contentLayout to AppBarBindings.applyFrameLayoutHeight. mDirtyFlags
 * is shared by the setters and the binding pass and is touched only under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;

import app.fragment.SquadInviteFragment;

public class InviteFriendsBinding extends SquadFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids start at slot 2 because slots 0 and 1 hold the root and the inner LinearLayout,
        // which have no entry here. Every number must match a cast in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentLayout, 2);
        sViewsWithIds.put(R.id.ticketReward, 3);
        sViewsWithIds.put(com.galvibex.android.app.R.id.referralReward, 4);
        sViewsWithIds.put(com.galvibex.android.app.R.id.cashDivider, 5);
        sViewsWithIds.put(R.id.cashRewardLayout, 6);
        sViewsWithIds.put(R.id.cashReward, 7);
        sViewsWithIds.put(R.id.description1, 8);
        sViewsWithIds.put(com.galvibex.android.app.R.id.friendsLayout, 9);
        sViewsWithIds.put(com.galvibex.android.app.R.id.noFriendsLayout, 10);
        sViewsWithIds.put(com.galvibex.android.app.R.id.shareOnSocialsBtn, 11);
        sViewsWithIds.put(R.id.infoBtn, 12);
        sViewsWithIds.put(com.galvibex.android.app.R.id.inviteFriendsBtn, 13);
        sViewsWithIds.put(R.id.loadingView, 14);
        sViewsWithIds.put(R.id.userBalanceView, 15);
    }

    // views
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final LinearLayout contentLayout;

    // bit 0x1: view model changed, bit 0x2: full rebind requested
    private long mDirtyFlags = -1;

    public InviteFriendsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private InviteFriendsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.view.View) bindings[5]
                , (android.widget.TextView) bindings[7]
                , (android.widget.LinearLayout) bindings[6]
                , (androidx.core.widget.NestedScrollView) bindings[2]
                , (android.widget.TextView) bindings[8]
                , (com.galvibex.android.app.view.FriendsPanelView) bindings[9]
                , (android.widget.ImageView) bindings[12]
                , (com.galvibex.android.app.view.button.ButtonView) bindings[13]
                , (com.galvibex.android.app.view.LoadingView) bindings[14]
                , (android.widget.FrameLayout) bindings[10]
                , (android.widget.TextView) bindings[4]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.TextView) bindings[3]
                , (com.galvibex.android.app.view.UserBalanceActionBar) bindings[15]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 1 is kept here because executeBindings passes it to applyFrameLayoutHeight.
        // R.id.contentLayout itself maps to slot 2, the NestedScrollView handed to the superclass.
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);

        setRootTag(root);
        // Leaves only bit 0x2 set. The first pass then runs even if no fragment is ever set, and
        // applies the height with a null Context.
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
        // Any other id returns false so the caller knows it was not taken. A
        // non-SquadInviteFragment value throws ClassCastException.
        if (BR.fragment == variableId) {
            setViewModel((SquadInviteFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SquadInviteFragment viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // OR-ing keeps a pending 0x2. Set right after construction, the flags become 0x3, and
            // executeBindings still takes its branch.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fragment);
        // requestRebind schedules executeBindings rather than running it, so several setter calls
        // before the next frame merge into one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock. A setter that runs during this pass
            // then sets fresh bits and gets its own rebind instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fragment is read once into a local, so the Context below comes from the same
        // fragment even if setViewModel runs meanwhile.
        androidx.fragment.app.Fragment viewModel = this.viewModel;
        android.content.Context viewModelContext = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // Mask 0x3 covers both the fragment bit and the full-rebind bit. With no fragment, the
            // Context stays null.
            viewModelContext = viewModel == null ? null : viewModel.getContext();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            app.ads.AppBarBindings.applyFrameLayoutHeight(this.contentLayout, viewModelContext);
        }
    }
}
