/*
 * Binds the wheel-of-cash screen. The id table and the tagged views fill a 15-slot array, which
 * the constructor unpacks into the DailyRewardBinding views before creating two click listeners.
 * setData stores a WheelOfCashHandler and marks bit 0x1. executeBindings reads the handler's
 * Context for AppBarBindings.applyLinearLayoutHeight on frameContainer, and attaches the listeners
 * to spin and moreSpinsBtn only on a full refresh (bit 0x4). Clicks come back through
 * onCallbackClick, which routes them to whichever handler is current at click time.
 */
package app.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.button.ButtonView;
import com.galvibex.android.app.view.lucky_wheel.LuckyWheelView;
import com.galvibex.android.app.view.lucky_wheel.WheelOfCashProgressView;
import com.galvibex.android.app.view.onboarding.NewFingerAnimationView;

import app.ads.AppBarBindings;
import app.callback.ClickCallbacks;
import app.fragment.WheelOfCashHandler;
import app.viewmodel.SpinWheelViewModel;

public class WheelOfCashBinding extends DailyRewardBinding implements ClickCallbacks.ClickCallback {
  @Nullable
  private static final IncludedLayouts sIncludes = null;

  /**
   * Indices 4 to 14 are reached by id, and 14 is one below the array size 15. Slots 0 to 3 have no
   * entry here and are found through their tags.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.userBalanceView, 4);
    sViewsWithIds.put(R.id.luckyWheel, 5);
    sViewsWithIds.put(com.galvibex.android.app.R.id.rootView, 6);
    sViewsWithIds.put(R.id.loadingView, 7);
    sViewsWithIds.put(R.id.contentLayout, 8);
    sViewsWithIds.put(com.galvibex.android.app.R.id.progressToWheelOfCashView, 9);
    sViewsWithIds.put(com.galvibex.android.app.R.id.maxStreakWocCardView, 10);
    sViewsWithIds.put(R.id.spinning, 11);
    sViewsWithIds.put(com.galvibex.android.app.R.id.wofLocked, 12);
    sViewsWithIds.put(R.id.lottieView, 13);
    sViewsWithIds.put(R.id.fingerAnimation, 14);
  }

  // views
  @NonNull
  private final FrameLayout frameContainer;

  @Nullable
  private final View.OnClickListener mCallback1;

  @Nullable
  private final View.OnClickListener mCallback2;

  // umbrella field
  private long mDirtyFlags = -1L;

  public WheelOfCashBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private WheelOfCashBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The local-field count 0 matches onFieldChange returning false. Slot 0, a FrameLayout, goes
    // to the base class, while slot 1 stays here as frameContainer.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[8]
        , (NewFingerAnimationView) bindings[14]
        , (LoadingView) bindings[7]
        , (LottieAnimationView) bindings[13]
        , (LuckyWheelView) bindings[5]
        , (CardView) bindings[10]
        , (ButtonView) bindings[3]
        , (WheelOfCashProgressView) bindings[9]
        , (FrameLayout) bindings[0]
        , (FrameLayout) bindings[6]
        , (ButtonView) bindings[2]
        , (CardView) bindings[11]
        , (UserBalanceActionBar) bindings[4]
        , (ButtonView) bindings[12]
        );
    this.frameContainer = (FrameLayout) bindings[1];
    // Clears the tags that mapBindings used on these views; setRootTag then associates this
    // binding with root.
    this.frameContainer.setTag(null);
    this.spin.setTag(null);
    this.loadingView.setTag(null);
    this.moreSpinsBtn.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new ClickCallbacks(this, 1);
    // Each listener carries its source id, 1 or 2, which selects the branch in onCallbackClick.
    // Both listeners exist before invalidateAll, so the first pass can attach them.
    mCallback2 = new ClickCallbacks(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites the flags with 0x4 (full refresh), the only bit that also reattaches the
        // click listeners.
        mDirtyFlags = 0x4L;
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

  /**
   * BR.fragment expects a WheelOfCashHandler and BR.viewModel a SpinWheelViewModel. A value of
   * another type throws on the cast, and any other id returns false.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (BR.fragment == variableId) {
          setData((WheelOfCashHandler) variable);
      }
      else if (BR.viewModel == variableId) {
          setViewModel((SpinWheelViewModel) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
  }

  /**
   * The handler is stored before its bit is set, so the requested pass sees it. For example,
   * starting from 0, setData leaves the flags at 0x1, which matches the 0x5 mask but not 0x4, so
   * only the height is reapplied.
   */
  @Override
  public void setData(@Nullable WheelOfCashHandler Data) {
    this.mData = Data;
    synchronized(this) {
        // 0x1 marks data as changed.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.fragment);
    super.requestRebind();
  }

  /**
   * Only stores the view model: no dirty bit, notification or rebind request follows, so setting
   * it alone starts no binding pass.
   */
  @Override
  public void setViewModel(@Nullable SpinWheelViewModel ViewModel) {
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Reads mData once into a local, so a concurrent setData cannot change it between the null check
   * and the call. If no handler is set, the click is dropped, and unknown source ids fall through
   * the switch with no effect.
   */
  @Override
  public final void onCallbackClick(int sourceId, View callbackArg) {
    switch(sourceId) {
      case 1: {
        // localize variables for thread safety
        // data != null
        boolean dataNotNull = false;
        // data
        WheelOfCashHandler data = mData;


        dataNotNull = (data) != (null);
        if (dataNotNull) {


            // Source 1 is moreSpinsBtn's listener.
            data.onSpinClicked();
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        // data != null
        boolean dataNotNull = false;
        // data
        WheelOfCashHandler data = mData;


        dataNotNull = (data) != (null);
        if (dataNotNull) {


            // Source 2 is spin's listener.
            data.startSpinning();
        }
        break;
      }
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Takes and clears the flags under the lock, so a setter running during this pass marks
        // the next pass instead.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
        // localize variables for thread safety
        // data.getContext()
        Context dataContext = null;
        // data
        Fragment data = mData;

    // Mask 0x5 joins the data bit 0x1 and the full-refresh bit 0x4. The handler is read as a
    // Fragment to get its Context.
    if ((dirtyFlags & 0x5L) != 0) {

            // With no handler the context stays null and is still passed on below.
            if (data != null) {
                // read data.getContext()
                dataContext = data.getContext();
            }
    }
    // batch finished
    if ((dirtyFlags & 0x5L) != 0) {

        AppBarBindings.applyLinearLayoutHeight(this.frameContainer, dataContext);
    }
    // Runs only on a full refresh, such as flags 0x4 after construction, and not on later setData
    // passes with flags 0x1. The listeners read mData at click time, so they need no reattaching.
    if ((dirtyFlags & 0x4L) != 0) {

        this.spin.setOnClickListener(mCallback2);
        this.moreSpinsBtn.setOnClickListener(mCallback1);
    }
  }
}
