/*
 * Binds the mining screen layout to a MiningDetailFragment. The static id table tells mapBindings
 * which array slot each id-bearing view goes into, and the constructor casts those slots into the
 * views held by the MiningBinding base class. Setting the fragment through setVariable or
 * setViewModel marks a dirty bit and requests a rebind. executeBindings later takes a snapshot of
 * the bits, reads the fragment's Context and passes it with ivCaps to
 * AppBarBindings.applyLinearLayoutHeight. The setters and the binding pass share mDirtyFlags and
 * touch it only under the instance lock.
 */
package app.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.R;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.button.ButtonView;
import com.galvibex.android.app.view.onboarding.NewFingerAnimationView;
import com.google.android.flexbox.FlexboxLayout;

import app.ads.AppBarBindings;
import app.fragment.MiningDetailFragment;

public class MiningFragmentBinding extends MiningBinding {
  /**
   * No included layouts are declared, so mapBindings receives null for them.
   */
  @Nullable
  private static final IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its index in the bindings array. The ids come from two different R
   * classes, and each index must stay unique and below the array size given to mapBindings.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 0 and 1 have no id entry here, so mapBindings must find those views through their
    // binding tags; the constructor later clears the tags on slot 0 and on ivCaps.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.contentLayout, 2);
    sViewsWithIds.put(R.id.prizePoolValue, 3);
    sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.prizePoolImage, 4);
    sViewsWithIds.put(R.id.prizePoolCurrency, 5);
    sViewsWithIds.put(R.id.startedMiningLayout, 6);
    sViewsWithIds.put(R.id.minedPercentage, 7);
    sViewsWithIds.put(R.id.endTimestamp, 8);
    sViewsWithIds.put(R.id.miningDuration, 9);
    sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.infoBtn, 10);
    sViewsWithIds.put(R.id.miningStartedHeaderLayout, 11);
    sViewsWithIds.put(R.id.totalMinedValue, 12);
    sViewsWithIds.put(R.id.totalMinedImage, 13);
    sViewsWithIds.put(R.id.totalMinedCurrency, 14);
    sViewsWithIds.put(R.id.miningInProgressLayout, 15);
    sViewsWithIds.put(R.id.miningProgressTitle, 16);
    sViewsWithIds.put(R.id.miningCapacityReachedProgressTitle, 17);
    sViewsWithIds.put(R.id.minedValue, 18);
    sViewsWithIds.put(R.id.miningProgressBar, 19);
    sViewsWithIds.put(R.id.maxMinedValue, 20);
    sViewsWithIds.put(R.id.miningRateInfo, 21);
    sViewsWithIds.put(R.id.miningRate, 22);
    sViewsWithIds.put(R.id.mininingRateIcon, 23);
    sViewsWithIds.put(R.id.usersLayout, 24);
    sViewsWithIds.put(R.id.activeFriendsIcon, 25);
    sViewsWithIds.put(R.id.activeFriends, 26);
    sViewsWithIds.put(R.id.allFriends, 27);
    sViewsWithIds.put(R.id.upgradesLayout, 28);
    sViewsWithIds.put(R.id.activeUpgrades, 29);
    sViewsWithIds.put(R.id.allUpgrades, 30);
    sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.boosterLayout, 31);
    sViewsWithIds.put(R.id.boosterMultiplier, 32);
    sViewsWithIds.put(R.id.boosterTimer2, 33);
    sViewsWithIds.put(R.id.fullyMinedLayout, 34);
    sViewsWithIds.put(R.id.fullyMinedDescription, 35);
    sViewsWithIds.put(R.id.maxToClaimReachedLayout, 36);
    sViewsWithIds.put(R.id.minToClaimNotReachedLayout, 37);
    sViewsWithIds.put(R.id.minToClaimNotReachedText, 38);
    sViewsWithIds.put(R.id.minToClaimNotReachedIcon, 39);
    sViewsWithIds.put(R.id.minToClaimNotReachedCurrency, 40);
    sViewsWithIds.put(R.id.miningNotStartedHeaderLayout, 41);
    sViewsWithIds.put(R.id.prizePoolValue2, 42);
    sViewsWithIds.put(R.id.prizePoolImage2, 43);
    sViewsWithIds.put(R.id.prizePoolCurrency2, 44);
    sViewsWithIds.put(R.id.miningStartsIn, 45);
    sViewsWithIds.put(R.id.maxToClaimReachedLayout2, 46);
    sViewsWithIds.put(R.id.maxToClaimReachedText, 47);
    sViewsWithIds.put(R.id.startedMiningLayout2, 48);
    sViewsWithIds.put(R.id.boostStorageText, 49);
    sViewsWithIds.put(R.id.upgradeStorageButton, 50);
    sViewsWithIds.put(R.id.maxStorageCapacityReached, 51);
    sViewsWithIds.put(R.id.boostRateText, 52);
    sViewsWithIds.put(R.id.boostRateDurationText, 53);
    sViewsWithIds.put(R.id.boostMiningRateButton, 54);
    sViewsWithIds.put(R.id.boosterTimer, 55);
    sViewsWithIds.put(R.id.nameAndDescriptionMiningLayout, 56);
    sViewsWithIds.put(R.id.miningName, 57);
    sViewsWithIds.put(R.id.miningDescription, 58);
    sViewsWithIds.put(R.id.learnMoreBtn, 59);
    sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.actionBarLayout, 60);
    sViewsWithIds.put(R.id.miningInProgressErrorLayout, 61);
    sViewsWithIds.put(R.id.minToClaimLayout, 62);
    sViewsWithIds.put(R.id.minToClaimText, 63);
    sViewsWithIds.put(R.id.minToClaimIcon, 64);
    sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.maxSpeedReachedLayout, 65);
    sViewsWithIds.put(R.id.miningButton, 66);
    sViewsWithIds.put(R.id.notifyMeButton, 67);
    sViewsWithIds.put(R.id.weWillNotifyYouLayout, 68);
    sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.closeBtn, 69);
    sViewsWithIds.put(R.id.inviteFriendsLayout, 70);
    sViewsWithIds.put(R.id.inviteFriendsRate, 71);
    sViewsWithIds.put(R.id.inviteFriendsIcon, 72);
    sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.upgradeLayout, 73);
    sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.upgradeRate, 74);
    sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.upgradeIcon, 75);
    sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.onboardingLayout, 76);
    sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.onboardingLayout1, 77);
    sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.fingerAnimation1, 78);
    sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.onboardingLayout2, 79);
    sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.fingerAnimation2, 80);
    sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.onboardingLayout3, 81);
    sViewsWithIds.put(R.id.onboardingUpgradeText, 82);
    sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.fingerAnimation3, 83);
    sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.loadingView, 84);
  }

  // views
  @NonNull
  private final FrameLayout rootFrame;

  // umbrella field
  private long mDirtyFlags = -1L;

  /**
   * Public entry point: mapBindings walks the inflated tree and returns an array of 85 slots, one
   * more than the highest index (84) in the id table. The private constructor then unpacks that
   * array.
   */
  public MiningFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 85, sIncludes, sViewsWithIds));
  }

  private MiningFragmentBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Passes a local-field count of 0, since no observable fields are tracked, which matches
    // onFieldChange returning false. Each view is cast to its expected type, and the argument
    // order follows the base constructor rather than slot order: slot 60 comes first, and slot 1,
    // the action bar, is third from last. A view of another type in a slot fails here with
    // ClassCastException.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[60]
        , (TextView) bindings[26]
        , (ImageView) bindings[25]
        , (TextView) bindings[29]
        , (TextView) bindings[27]
        , (TextView) bindings[30]
        , (ButtonView) bindings[54]
        , (TextView) bindings[53]
        , (TextView) bindings[52]
        , (TextView) bindings[49]
        , (LinearLayout) bindings[31]
        , (TextView) bindings[32]
        , (TextView) bindings[55]
        , (TextView) bindings[33]
        , (ButtonView) bindings[69]
        , (NestedScrollView) bindings[2]
        , (TextView) bindings[8]
        , (NewFingerAnimationView) bindings[78]
        , (NewFingerAnimationView) bindings[80]
        , (NewFingerAnimationView) bindings[83]
        , (TextView) bindings[35]
        , (LinearLayout) bindings[34]
        , (ImageView) bindings[10]
        , (ImageView) bindings[72]
        , (FlexboxLayout) bindings[70]
        , (TextView) bindings[71]
        , (TextView) bindings[59]
        , (LoadingView) bindings[84]
        , (TextView) bindings[20]
        , (LinearLayout) bindings[65]
        , (ImageView) bindings[51]
        , (LinearLayout) bindings[36]
        , (LinearLayout) bindings[46]
        , (TextView) bindings[47]
        , (ImageView) bindings[64]
        , (LinearLayout) bindings[62]
        , (TextView) bindings[40]
        , (ImageView) bindings[39]
        , (LinearLayout) bindings[37]
        , (TextView) bindings[38]
        , (TextView) bindings[63]
        , (TextView) bindings[7]
        , (TextView) bindings[18]
        , (ButtonView) bindings[66]
        , (LinearLayout) bindings[17]
        , (TextView) bindings[58]
        , (TextView) bindings[9]
        , (LinearLayout) bindings[61]
        , (LinearLayout) bindings[15]
        , (TextView) bindings[57]
        , (LinearLayout) bindings[41]
        , (ProgressBar) bindings[19]
        , (TextView) bindings[16]
        , (TextView) bindings[22]
        , (LinearLayout) bindings[21]
        , (LinearLayout) bindings[11]
        , (TextView) bindings[45]
        , (ImageView) bindings[23]
        , (LinearLayout) bindings[56]
        , (ButtonView) bindings[67]
        , (FrameLayout) bindings[76]
        , (LinearLayout) bindings[77]
        , (LinearLayout) bindings[79]
        , (LinearLayout) bindings[81]
        , (TextView) bindings[82]
        , (TextView) bindings[5]
        , (TextView) bindings[44]
        , (ImageView) bindings[4]
        , (ImageView) bindings[43]
        , (TextView) bindings[3]
        , (TextView) bindings[42]
        , (LinearLayout) bindings[6]
        , (LinearLayout) bindings[48]
        , (TextView) bindings[14]
        , (ImageView) bindings[13]
        , (TextView) bindings[12]
        , (ImageView) bindings[75]
        , (FlexboxLayout) bindings[73]
        , (TextView) bindings[74]
        , (ButtonView) bindings[50]
        , (LinearLayout) bindings[28]
        , (UserBalanceActionBar) bindings[1]
        , (LinearLayout) bindings[24]
        , (LinearLayout) bindings[68]
        );
    // Slot 0 is held by this class, not by the base class.
    this.rootFrame = (FrameLayout) bindings[0];
    // Clears the tags that mapBindings used to locate these views. setRootTag then ties this
    // binding to root, so it can be looked up from the view.
    this.rootFrame.setTag(null);
    this.ivCaps.setTag(null);
    setRootTag(root);
    // Marks the whole binding dirty, so the first pass runs even before any fragment is set.
    invalidateAll();
  }

  /**
   * Replaces all flags with 0x2 (full refresh) rather than OR-ing them, then schedules a pass. The
   * field's initial -1L is overwritten here because the constructor calls this method.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  /**
   * Any non-zero bit, whether 0x2 from invalidateAll or 0x1 from setViewModel, means
   * executeBindings has not consumed it yet.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * Only BR.fragment is recognised, and its value must be a MiningDetailFragment or null, or the
   * cast throws. Returning false for any other id tells the caller that the variable does not
   * belong to this layout.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (BR.fragment == variableId) {
          setViewModel((MiningDetailFragment) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
  }

  /**
   * Stores the fragment before setting the dirty bit, so the pass started by requestRebind reads
   * the new value. notifyPropertyChanged informs observers registered for BR.fragment.
   */
  @Override
  public void setViewModel(@Nullable MiningDetailFragment ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
        // 0x1 marks the view model as changed.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.fragment);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so a field change never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and zeroing the flags under the same lock means a setter that runs during this pass
    // sets its bit for the next pass instead of losing it.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
        // localize variables for thread safety
        // viewModel == null ? (null) : (viewModel.getContext())
        Context viewModelContext = null;
        // viewModel
        Fragment viewModel = mViewModel;

    // Mask 0x3 covers both the fragment bit 0x1 and the full-refresh bit 0x2. For example, right
    // after construction plus setViewModel the flags are 0x3 and this block runs, while with flags
    // 0 nothing is applied.
    if ((dirtyFlags & 0x3L) != 0) {

            // A null fragment leaves the context null, and that null is still passed on below.
            if (viewModel != null) {
                viewModelContext = viewModel.getContext();
            }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

        // Re-applied on every pass that had either bit set, so a newly set fragment's context
        // reaches ivCaps.
        AppBarBindings.applyLinearLayoutHeight(this.ivCaps, viewModelContext);
    }
  }
}
