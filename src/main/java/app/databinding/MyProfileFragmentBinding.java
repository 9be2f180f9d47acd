/*
 * Defines the view references and two bindable variables for bindings of the my-profile layout,
 * plus inflate entry points that build them from R.layout.fragment_my_profile. A subclass gathers
 * the twenty-eight views and passes them to the protected constructor. The constructor stores each
 * one in a public final field that cannot be reassigned later. The setters for the profile view
 * model and the profile data are left to that subclass, and the four-argument inflate casts
 * whatever inflateInternal returns to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.BezelImageView;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.button.ButtonView;

import app.fragment.MyProfileViewModel;
import app.viewmodel.ProfileViewModel;

public abstract class MyProfileFragmentBinding extends ViewDataBinding {

    @Bindable
    protected MyProfileViewModel profileViewModel;
    /**
     * Gets its own BR id the same way; setProfileData is the setter a subclass implements for it.
     */
    @Bindable
    protected ProfileViewModel profileData;

    /**
     * Each view field is set once by the constructor from the parameter of the same name, and none
     * is checked for null here.
     */
    public final TextView nameText;
    public final BezelImageView avatarImage;
    public final LinearLayout accountLayout;
    public final LinearLayout statsLayout;
    public final TextView levelText;
    public final CardView cardView;
    public final LinearLayout walletLayout;
    public final LinearLayout settingsLayout;
    public final LinearLayout buttonsLayout;
    public final ButtonView logoutButton;
    public final ButtonView deleteButton;
    public final LinearLayout referralLayout;
    public final View divider;
    public final TextView versionText;
    public final NestedScrollView scrollView;
    public final TextView emailText;
    public final SwitchCompat notificationSwitch;
    public final LinearLayout socialLayout;
    public final ButtonView linkButton;
    public final ButtonView shareButton;
    public final LinearLayout infoLayout;
    public final LinearLayout actionsLayout;
    public final SwitchCompat soundSwitch;
    public final SwipeRefreshLayout refreshLayout;
    public final LinearLayout squadLayout;
    public final LinearLayout optionsLayout;
    public final LinearLayout bottomLayout;
    public final UserBalanceActionBar balanceActionBar;

    /**
     * Parameters are positional and many share a type: twelve LinearLayouts, four TextViews, four
     * ButtonViews and two SwitchCompats. A subclass that passes two views of the same type in
     * swapped order, such as soundSwitch and notificationSwitch, still compiles but binds each
     * field to the wrong view.
     */
    protected MyProfileFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView nameText
            , BezelImageView avatarImage
            , LinearLayout accountLayout
            , LinearLayout statsLayout
            , TextView levelText
            , CardView cardView
            , LinearLayout walletLayout
            , LinearLayout settingsLayout
            , LinearLayout buttonsLayout
            , ButtonView logoutButton
            , ButtonView deleteButton
            , LinearLayout referralLayout
            , View divider
            , TextView versionText
            , NestedScrollView scrollView
            , TextView emailText
            , SwitchCompat notificationSwitch
            , LinearLayout socialLayout
            , ButtonView linkButton
            , ButtonView shareButton
            , LinearLayout infoLayout
            , LinearLayout actionsLayout
            , SwitchCompat soundSwitch
            , SwipeRefreshLayout refreshLayout
            , LinearLayout squadLayout
            , LinearLayout optionsLayout
            , LinearLayout bottomLayout
            , UserBalanceActionBar balanceActionBar
    ) {
        // The superclass is set up first. _localFieldCount sizes its table of observed local
        // fields for the subclass.
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.avatarImage = avatarImage;
        this.accountLayout = accountLayout;
        this.statsLayout = statsLayout;
        this.levelText = levelText;
        this.cardView = cardView;
        this.walletLayout = walletLayout;
        this.settingsLayout = settingsLayout;
        this.buttonsLayout = buttonsLayout;
        this.logoutButton = logoutButton;
        this.deleteButton = deleteButton;
        this.referralLayout = referralLayout;
        this.divider = divider;
        this.versionText = versionText;
        this.scrollView = scrollView;
        this.emailText = emailText;
        this.notificationSwitch = notificationSwitch;
        this.socialLayout = socialLayout;
        this.linkButton = linkButton;
        this.shareButton = shareButton;
        this.infoLayout = infoLayout;
        this.actionsLayout = actionsLayout;
        this.soundSwitch = soundSwitch;
        this.refreshLayout = refreshLayout;
        this.squadLayout = squadLayout;
        this.optionsLayout = optionsLayout;
        this.bottomLayout = bottomLayout;
        this.balanceActionBar = balanceActionBar;
    }

    /**
     * Implemented by the subclass; the annotation allows a null argument.
     */
    public abstract void setProfileViewModel(@Nullable MyProfileViewModel profileViewModel);

    /**
     * Also left to the subclass; a null argument is allowed here too.
     */
    public abstract void setProfileData(@Nullable ProfileViewModel profileData);

    @NonNull
    public static MyProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MyProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on the binding built for fragment_my_profile extending this class.
        // attachToRoot decides whether the inflated view is added to root.
        return (MyProfileFragmentBinding)inflateInternal(inflater, R.layout.fragment_my_profile, root, attachToRoot, bindingComponent);
    }
}
