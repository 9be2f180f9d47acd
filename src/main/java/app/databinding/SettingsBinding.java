/*
 * Binds the profile and settings screen. The constructor maps the view tree into 28 slots and
 * passes all of them to the parent, with slot 0, the SwipeRefreshLayout, serving as the root. The
 * fragment and profile view model arrive through setVariable and are only stored, so no view is
 * updated from them here. executeBindings just clears the dirty flag that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;
import com.galvibex.android.app.view.BezelImageView;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.button.ButtonView;

import app.fragment.MyProfileViewModel;
import app.viewmodel.ProfileViewModel;

public class SettingsBinding extends MyProfileFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Ids come from several R classes, including library ones, so each put must use an id that
     * resolves to the view in this layout; an id that matches nothing leaves that slot null.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.nestedScrollView, 1);
        viewIds.put(com.galvibex.android.app.R.id.headerView, 2);
        viewIds.put(com.galvibex.android.app.R.id.avatarImage, 3);
        viewIds.put(R.id.editBtn, 4);
        viewIds.put(org.prebid.mobile.core.R.id.name, 5);
        viewIds.put(R.id.nickname, 6);
        viewIds.put(com.galvibex.android.app.R.id.saveYourProgressBtn, 7);
        viewIds.put(com.galvibex.android.app.R.id.notificationSwitch, 8);
        viewIds.put(com.galvibex.android.app.R.id.soundSwitch, 9);
        viewIds.put(com.galvibex.android.app.R.id.doYouLikeText, 10);
        viewIds.put(com.galvibex.android.app.R.id.rateAppBtn, 11);
        viewIds.put(com.galvibex.android.app.R.id.socialsLayout, 12);
        viewIds.put(com.galvibex.android.app.R.id.joinFbBtn, 13);
        viewIds.put(com.galvibex.android.app.R.id.joinInstagramBtn, 14);
        viewIds.put(com.galvibex.android.app.R.id.showUserHighscoresBtn, 15);
        viewIds.put(com.galvibex.android.app.R.id.faqsBtn, 16);
        viewIds.put(com.galvibex.android.app.R.id.privacyPolicyBtn, 17);
        viewIds.put(com.galvibex.android.app.R.id.termsAndConditionBtn, 18);
        viewIds.put(com.galvibex.android.app.R.id.contestRulesBtn, 19);
        viewIds.put(com.galvibex.android.app.R.id.logoutDivider, 20);
        viewIds.put(R.id.logoutBtn, 21);
        viewIds.put(com.galvibex.android.app.R.id.deleteAccountBtn, 22);
        viewIds.put(com.galvibex.android.app.R.id.testLayout, 23);
        viewIds.put(com.galvibex.android.app.R.id.gameMissionBtn, 24);
        viewIds.put(com.galvibex.android.app.R.id.testBtn, 25);
        viewIds.put(com.galvibex.android.app.R.id.appVersion, 26);
        viewIds.put(R.id.userBalanceView, 27);
    }

    // dirty flags
    private long dirtyFlags = -1L;

    public SettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 slots: the root at 0 plus the 27 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, includedLayouts, viewIds));
    }

    private SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent's fields, not slot order. Many arguments share a type
        // such as LinearLayout or ButtonView, so a swapped index compiles and binds the wrong
        // view.
        super(bindingComponent, root, 0, (TextView) bindings[26], (BezelImageView) bindings[3]
                , (LinearLayout) bindings[19], (LinearLayout) bindings[22], (TextView) bindings[10]
                , (CardView) bindings[4], (LinearLayout) bindings[16], (LinearLayout) bindings[24]
                , (LinearLayout) bindings[2], (ButtonView) bindings[13], (ButtonView) bindings[14]
                , (LinearLayout) bindings[21], (View) bindings[20], (TextView) bindings[5], (NestedScrollView) bindings[1]
                , (TextView) bindings[6], (SwitchCompat) bindings[8], (LinearLayout) bindings[17]
                , (ButtonView) bindings[11], (ButtonView) bindings[7], (LinearLayout) bindings[15]
                , (LinearLayout) bindings[12], (SwitchCompat) bindings[9], (SwipeRefreshLayout) bindings[0]
                , (LinearLayout) bindings[18], (LinearLayout) bindings[25], (LinearLayout) bindings[23]
                , (UserBalanceActionBar) bindings[27]);
        // root
        refreshLayout.setTag(null);
        // The root here is the SwipeRefreshLayout held by the parent as refreshLayout, not a field
        // of this class. Its tag is cleared through that field before setRootTag stores this
        // binding on it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The value 4 only needs to be non-zero: executeBindings clears it without testing
            // bits.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The two ids are cast to MyProfileViewModel and ProfileViewModel, so an object of another
        // type throws ClassCastException; other ids return false.
        if (BR.fragment == variableId) {
            setProfileViewModel((MyProfileViewModel) variable);
        }
        else if (BR.viewModel == variableId) {
            setProfileData((ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setProfileViewModel(@Nullable MyProfileViewModel profileViewModel) {
        // Stores the reference only; no flag is set and no rebind follows.
        this.profileViewModel = profileViewModel;
    }

    @Override
    public void setProfileData(@Nullable ProfileViewModel profileData) {
        this.profileData = profileData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields no observable is registered, so no change ever arrives here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
