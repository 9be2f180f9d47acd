/*
 * Sets up the common frame for the app's screens: onCreate injects dependencies, wraps the
 * subclass layout from getLayoutResId in a full-size FrameLayout, binds views with ButterKnife and
 * requests an app invite. The activity registers with the default EventBus in onResume and
 * unregisters in onDestroy, so its main-thread handlers for level-up, logout, preference clearing,
 * unsupported-version and rating events run only in that window. Reward and raffle dialogs are
 * added over android.R.id.content and kept in nullable fields. Back presses close the first open
 * overlay before normal back handling, and the injected PopupManager shows level-up and other
 * popups, gated by the paused flag.
 */
package com.galvibex.android.app.ui.activity.base;

import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.galvibex.android.app.AppController;
import com.galvibex.android.app.client.ApiNewService;
import com.galvibex.android.app.common.SharedPrefsHelper;
import com.galvibex.android.app.model.Raffle;
import com.galvibex.android.app.model.RaffleReward;
import com.galvibex.android.app.ui.activity.HomeActivity;
import com.galvibex.android.app.ui.activity.NewGameActivity;
import com.galvibex.android.app.ui.activity.UnsupportedVersionActivity;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.common.api.GoogleApiClient;

import javax.inject.Inject;

import app.log.Logger;

import app.ads.InAppReview;
import app.ads.PopupManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.LevelUpEvent;
import app.event.LogoutRequest;
import app.event.RatingDialogEvent;
import app.event.UnsupportedVersionEvent;

import app.fragment.ClaimRaffleViewModel;
import app.fragment.LevelUpDialogFragment;
import app.fragment.RewardDialogFragment;
import app.fragment.SquadMemberFragment;
import app.fragment.WinnersDrawFragment;

import app.dialog.BattleSuccessDialog;
import app.dialog.NewAchievementDialog;
import app.dialog.TicketsLeaderboardClaimDialog;

import app.util.AppUtils;
import app.util.DebugLog;
import app.util.GameCache;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Filled by the app component inside onCreate and null until then; the logout and
     * clear-preferences handlers both call clear on it.
     */
    @Inject
    public SharedPrefsHelper sharedPrefsHelper;

    /**
     * Injected in onCreate; every popup method below delegates to it, so they need onCreate to
     * have run first.
     */
    @Inject
    public PopupManager presenter;

    /**
     * This and the fragment fields below stay null until assigned; a non-null one counts as open
     * only while isAdded is true, and handleBackPress checks this one first.
     */
    @Nullable
    public LevelUpDialogFragment overlayFragment;

    @Nullable
    public WinnersDrawFragment sheetFragment;

    @Nullable
    public SquadMemberFragment panelFragment;

    /**
     * Set by showContentFragment, whose isAdded check on it keeps a second reward dialog from
     * stacking on the first.
     */
    @Nullable
    public RewardDialogFragment contentFragment;

    @Nullable
    public TicketsLeaderboardClaimDialog stateFragment;

    @Nullable
    public BattleSuccessDialog dataFragment;

    @Nullable
    public NewAchievementDialog listFragment;

    /**
     * Set by showRaffleDialog and checked last in handleBackPress.
     */
    @Nullable
    public ClaimRaffleViewModel raffleFragment;

    /**
     * Stays null when the subclass layout has no view with this id; every use here checks for
     * null.
     */
    @Nullable
    @BindView(com.galvibex.android.app.R.id.progress)
    public ProgressBar mProgressBar;

    /**
     * Resolves to the wrapper FrameLayout that onCreate creates with this id.
     */
    @Nullable
    @BindView(com.galvibex.android.app.R.id.windowRoot)
    FrameLayout mWindowRoot;

    /**
     * Built anew in each onCreate; auto-manage ties its connection to this activity's lifecycle.
     */
    protected GoogleApiClient googleApiClient;

    protected final long timeoutMillis = 100;

    private boolean paused = false;

    @LayoutRes
    protected abstract int getLayoutResId();

    /**
     * Asks the AppInvite API for a pending invitation with deep-link auto-launch turned on; the
     * result callback only logs whether one was found.
     */
    private void checkDeepLink() {
        googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, null)
                .addApi(AppInvite.API)
                .build();

        AppInvite.AppInviteApi.getInvitation(googleApiClient, this, true)
                .setResultCallback(
                        result -> handleInvitationResult(result));
    }

    private static void handleInvitationResult(AppInviteInvitationResult result) {
        if (result.getStatus().isSuccess()) {
            Logger.debug("Activity received deep link");
        } else {
            Logger.warn("getInvitation: no deep link found");
        }
    }

    /**
     * Returns quietly when there is no action bar, no custom view, or no title view inside it, so
     * calling it before setActionBarCustomView has no effect; a null or empty title is written as
     * "".
     */
    protected final void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar == null) {
            return;
        }

        View actionBarView = actionBar.getCustomView();

        if (actionBarView == null) {
            return;
        }

        TextView textTitle = actionBarView.findViewById(R.id.title);
        if (textTitle == null) {
            return;
        }

        textTitle.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    /**
     * The custom view is installed first because setActionBarTitle looks the title view up inside
     * it; the activity title is then copied in.
     */
    protected final void setActionBarCustomView(int layoutResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(layoutResId);
            CharSequence title = getTitle();
            setActionBarTitle(title.toString());
        }
    }

    /**
     * Does nothing while a reward dialog from an earlier call is still added; otherwise a fresh
     * one gets the listener and position and is laid over the window content.
     * commitAllowingStateLoss avoids an exception when called after state is saved, at the cost
     * that the add may not survive a restore.
     */
    public void showContentFragment(RewardDialogFragment.FinishListener listener, int position) {
        if (contentFragment != null && contentFragment.isAdded()) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        contentFragment = new RewardDialogFragment();

        contentFragment.setRewardParams(listener, position);
        transaction.add(android.R.id.content, contentFragment);

        transaction.commitAllowingStateLoss();
    }

    protected final void setHomeAsUpEnabled(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    /**
     * Events arriving while paused are dropped here; onResume calls checkLevelUp itself for most
     * screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkAndShowLevelUpEvent(LevelUpEvent event) {
        if (!paused) {
            presenter.showLevelUpPopup(this);
        }
    }

    /**
     * Clears preferences, the on-disk games directory and the in-memory game cache, then opens the
     * home screen and finishes this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logout(LogoutRequest logoutRequest) {
        // delete SharedPrefs
        sharedPrefsHelper.clear();

        GameCache.clearGamesDirectory();
        GameCache.clear();

        // go home
        HomeActivity.Companion.start(this, false);

        // close current activity
        finish();
    }

    /**
     * Unlike logout, only clears preferences and leaves the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearSharedPreferencesEvent(SharedPrefsHelper.ClearSharedPreferencesEvent clearSharedPreferencesEvent) {
        Logger.debug("onClearSharedPreferencesEvent");
        sharedPrefsHelper.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, then the next line injects the fields that the popup methods
        // rely on.
        super.onCreate(savedInstanceState);
        ((AppController) getApplication()).getAppComponent().inject(this);

        // The wrapper carries R.id.windowRoot so mWindowRoot can bind to it; wrapper and inflated
        // layout both fill the window.
        FrameLayout rootLayout = new FrameLayout(this);
        rootLayout.setId(com.galvibex.android.app.R.id.windowRoot);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Inflated with a null parent, so the XML root's layout attributes are not applied;
        // match-parent FrameLayout params replace them.
        View inflated = getLayoutInflater().inflate(getLayoutResId(), null);
        inflated.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        rootLayout.addView(inflated);
        setContentView(rootLayout);


        // Must follow setContentView, since it searches the hierarchy just installed; optional
        // fields missing from the layout stay null.
        ButterKnife.bind(this);

        if (mProgressBar != null) {
            // mutate gives this bar its own drawable state, so the white SRC_IN tint does not
            // spread to other views sharing that drawable.
            mProgressBar.getIndeterminateDrawable().mutate().setColorFilter(
                    AppUtils.getColorCompat(com.galvibex.android.app.R.color.white),
                    PorterDuff.Mode.SRC_IN);
        }


        checkDeepLink();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onResume, so handlers stop receiving events once the
        // activity is destroyed.
        super.onDestroy();
        // unregister event
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes the toolbar up button through onBackPressed, so it closes open overlays as the
        // back key does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // paused is set only after super.onPause returns normally; if it throws, the stack trace
        // is printed and paused keeps its value.
        try {
            super.onPause();
            paused = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, and only for logging; an empty result array counts as
        // not granted.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            DebugLog.logDebug(BaseActivity.class.getSimpleName(), "User didn't grant permission");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs on every return to the screen, and EventBus throws when an already
        // registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            // register in EventBus if needed
            EventBus.getDefault().register(this);
        }

        paused = false;

        // NewGameActivity skips the level-up check on resume.
        if (!(this instanceof NewGameActivity)) {
            checkLevelUp();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnsupportedVersionEvent(UnsupportedVersionEvent unsupportedVersionEvent) {
        Logger.debug("onUnsupportedVersionEvent");
        UnsupportedVersionActivity.start(this);
        // close current activity
        finish();
    }

    /**
     * Uses commit, so calling this after state is saved throws; the fragment is kept off the back
     * stack, so back does not remove it.
     */
    protected void addFragment(@IdRes int containerViewId, @NonNull Fragment fragment, @NonNull String fragmentTag) {
        getSupportFragmentManager().beginTransaction().add(containerViewId, fragment, fragmentTag).disallowAddToBackStack().commit();
    }

    /**
     * Marks the presenter pending and points it at this activity before loading startup data;
     * attachServiceLegacy differs only in calling loadPopupData.
     */
    public void attachService(ApiNewService service) {
        presenter.setPending(true);
        presenter.setActivity(this);
        presenter.loadStartupData(service, sharedPrefsHelper);
    }

    public void attachServiceLegacy(ApiNewService service) {
        presenter.setPending(true);
        presenter.setActivity(this);
        presenter.loadPopupData(service, sharedPrefsHelper);
    }

    /**
     * Same guard as showContentFragment: a raffle dialog still added blocks a second one. Raffle,
     * listener and reward are set before the add, so they are in place when the fragment starts.
     */
    public void showRaffleDialog(Raffle raffle, RaffleReward raffleReward, ClaimRaffleViewModel.DismissListener listener) {
        if (raffleFragment != null && raffleFragment.isAdded()) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        raffleFragment = new ClaimRaffleViewModel();
        raffleFragment.raffle = raffle;
        raffleFragment.setDismissListener(listener);
        raffleFragment.setReward(raffleReward);
        transaction.add(android.R.id.content, raffleFragment);

        transaction.commitAllowingStateLoss();
    }

    public final void hideProgressBar() {
        if (mProgressBar != null) {
            AppUtils.hideViews(mProgressBar);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs only when handleBackPress reports that no overlay was closed.
        if (handleBackPress()) {
            super.onBackPressed();
        }
    }

    /**
     * Closes the first of four overlays that is still added and returns false, so one back press
     * closes one overlay; true means none was open. The reward, claim, battle and achievement
     * fields are not consulted, and subclasses may override this to add their own.
     */
    protected boolean handleBackPress() {
        if (overlayFragment != null && overlayFragment.isAdded()) {
            overlayFragment.dismissDialog();

            return false;
        }

        if (sheetFragment != null && sheetFragment.isAdded()) {
            sheetFragment.dismissFromOutside();

            return false;
        }

        if (panelFragment != null && panelFragment.isAdded()) {
            panelFragment.close();

            return false;
        }

        if (raffleFragment != null && raffleFragment.isAdded()) {
            raffleFragment.close();

            return false;
        }

        return true;
    }

    /**
     * Asks the presenter regardless of paused, unlike the event handler.
     */
    public void checkLevelUp() {
        presenter.showLevelUpPopup(this);
    }

    public void checkPending() {
        presenter.showPopups(this);
    }

    /**
     * Starts an in-app review request from this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showRatingDialogEvent(RatingDialogEvent event) {
        InAppReview.Companion.requestReview(this);
    }
}
