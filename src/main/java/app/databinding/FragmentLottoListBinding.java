/*
 * Exposes the views of the lotto list screen as typed final fields, among them the prize pool and
 * draws-in text, the list, two buttons, a loading view, three onboarding layouts and five finger
 * animations. It also holds two bindable variables, the LottoListFragment and a
 * LottoListViewModel. These are read back through getters and written through abstract setters
 * that LottoListBindingImpl implements. inflate builds an instance from
 * R.layout.fragment_lotto_list, and its three-argument form supplies the default binding
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.MySwipeRefreshLayout;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.button.ButtonView;
import com.galvibex.android.app.view.onboarding.NewFingerAnimationView;

import app.fragment.LottoListFragment;
import app.viewmodel.LottoListViewModel;

/**
 * Field names do not always match constructor parameters; for example, playLottoButton is stored
 * as playLottoBtn.
 */
public abstract class FragmentLottoListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final TextView drawsInText;

  @NonNull
  public final NewFingerAnimationView fingerAnimation1;

  @NonNull
  public final NewFingerAnimationView fingerAnimation2;

  @NonNull
  public final NewFingerAnimationView fingerAnimation3;

  @NonNull
  public final NewFingerAnimationView fingerAnimation4;

  @NonNull
  public final NewFingerAnimationView fingerAnimation5;

  @NonNull
  public final ImageView informationButton;

  @NonNull
  public final MySwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LoadingView loadingView2;

  @NonNull
  public final RecyclerView lottosList;

  @NonNull
  public final ButtonView notAvailableLottoButton;

  @NonNull
  public final FrameLayout onboardingLayout;

  @NonNull
  public final LinearLayout onboardingLayout1;

  @NonNull
  public final LinearLayout onboardingLayout2;

  @NonNull
  public final LinearLayout onboardingLayout3;

  @NonNull
  public final ButtonView playLottoBtn;

  @NonNull
  public final TextView prizePoolText;

  @NonNull
  public final UserBalanceActionBar userBalanceBar2;

  /**
   * Typed as the fragment, not a view model; set through setViewModel and read by getViewModel.
   */
  @Bindable
  protected LottoListFragment lottoListViewModel;

  /**
   * The screen's LottoListViewModel; it starts null and is set through setLottoListModel.
   */
  @Bindable
  protected LottoListViewModel lottoListModel;

  /**
   * The subclass must pass views in exactly this order: the five finger animations in order one to
   * five, then the information button, swipe layout, loading view and list.
   */
  protected FragmentLottoListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout listContainer, TextView drawsInText, NewFingerAnimationView fingerAnimation1,
      NewFingerAnimationView fingerAnimation2, NewFingerAnimationView fingerAnimation3,
      NewFingerAnimationView fingerAnimation4, NewFingerAnimationView fingerAnimation5,
      ImageView informationButton, MySwipeRefreshLayout swipeRefresh, LoadingView loadingView2,
      RecyclerView lottosList, ButtonView notAvailableLottoButton, FrameLayout onboardingLayout,
      LinearLayout onboardingLayout1, LinearLayout onboardingLayout2,
      LinearLayout onboardingLayout3, ButtonView playLottoButton, TextView prizePoolText,
      UserBalanceActionBar userBalanceBar2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listContainer = listContainer;
    this.drawsInText = drawsInText;
    this.fingerAnimation1 = fingerAnimation1;
    this.fingerAnimation2 = fingerAnimation2;
    this.fingerAnimation3 = fingerAnimation3;
    this.fingerAnimation4 = fingerAnimation4;
    this.fingerAnimation5 = fingerAnimation5;
    this.informationButton = informationButton;
    this.swipeRefresh = swipeRefresh;
    this.loadingView2 = loadingView2;
    this.lottosList = lottosList;
    this.notAvailableLottoButton = notAvailableLottoButton;
    this.onboardingLayout = onboardingLayout;
    this.onboardingLayout1 = onboardingLayout1;
    this.onboardingLayout2 = onboardingLayout2;
    this.onboardingLayout3 = onboardingLayout3;
    this.playLottoBtn = playLottoButton;
    this.prizePoolText = prizePoolText;
    this.userBalanceBar2 = userBalanceBar2;
  }

  /**
   * Takes the fragment itself; LottoListBindingImpl stores it in lottoListViewModel without
   * requesting a rebind.
   */
  public abstract void setViewModel(@Nullable LottoListFragment viewModel);

  public abstract void setLottoListModel(@Nullable LottoListViewModel lottoListModel);

  @Nullable
  public LottoListFragment getViewModel() {
    return lottoListViewModel;
  }

  @Nullable
  public LottoListViewModel getLottoListModel() {
    return lottoListModel;
  }

  /**
   * Passes DataBindingUtil's default component, which is null if none was set, to the
   * four-argument form.
   */
  @NonNull
  public static FragmentLottoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.fragment_lotto_list and returns its binding; attachToRoot decides whether
   * the inflated view is added to root.
   */
  @NonNull
  @Deprecated
  public static FragmentLottoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLottoListBinding>inflateInternal(inflater, R.layout.fragment_lotto_list, root, attachToRoot, component);
  }
}
