/*
 * Exposes the lotto screen's views as final fields: a balance bar, the jackpot and next-draw
 * texts, two sets of six number views, a list, several buttons and layouts, two finger animations
 * and a loading view. It carries a LottoListener and a LottoViewModel2 as bindable variables, each
 * with a public getter. Instances come from inflate, which inflates the fragment_lotto layout. A
 * subclass supplies every view through the protected constructor and implements both setters.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.LottoNumberView;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.button.ButtonView;
import com.galvibex.android.app.view.onboarding.NewFingerAnimationView;

import app.fragment.LottoListener;
import app.viewmodel.LottoViewModel2;

public abstract class FragmentLottoBinding extends ViewDataBinding {
  @NonNull
  public final ButtonView actionButton;

  @NonNull
  public final FrameLayout bottomLayout;

  @NonNull
  public final ButtonView confirmButton;

  @NonNull
  public final NewFingerAnimationView fingerAnimation1;

  @NonNull
  public final NewFingerAnimationView fingerAnimation2;

  @NonNull
  public final LinearLayout firstPick;

  @NonNull
  public final ImageView informationButton;

  @NonNull
  public final TextView jackpotText;

  /**
   * A RecyclerView, so its rows come from whatever adapter the caller attaches; nothing in this
   * binding sets one.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final LottoNumberView luckyNumber;

  @NonNull
  public final TextView nextDrawText;

  @NonNull
  public final LottoNumberView number1;

  @NonNull
  public final LottoNumberView number2;

  @NonNull
  public final LottoNumberView number3;

  @NonNull
  public final LottoNumberView number4;

  @NonNull
  public final LottoNumberView number5;

  @NonNull
  public final LinearLayout numbersPicked;

  @NonNull
  public final ButtonView okBtn2;

  @NonNull
  public final LinearLayout pickedBottomLayout;

  @NonNull
  public final LinearLayout pickedBottomLayout2;

  @NonNull
  public final LottoNumberView pickedLuckyNumber;

  @NonNull
  public final LottoNumberView pickedNumber1;

  @NonNull
  public final LottoNumberView pickedNumber2;

  @NonNull
  public final LottoNumberView pickedNumber3;

  @NonNull
  public final LottoNumberView pickedNumber4;

  @NonNull
  public final LottoNumberView pickedNumber5;

  @NonNull
  public final LinearLayout pickingNumbers;

  /**
   * A NestedScrollView, which by the library's rule can host at most one direct child.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout secondPick;

  @NonNull
  public final TextView secondTitle;

  @NonNull
  public final TextView selectedNumbersDescription;

  @NonNull
  public final FrameLayout selectedNumbersLayout;

  @NonNull
  public final TextView selectedNumbersTitle;

  @NonNull
  public final UserBalanceActionBar userBalanceView;

  /**
   * Typed as the LottoListener interface, so any implementer can be bound here, not only a
   * fragment.
   */
  @Bindable
  protected LottoListener listener;

  @Bindable
  protected LottoViewModel2 viewModel;

  /**
   * Arguments are positional and many share a type: number1 to number5 and pickedNumber1 to
   * pickedNumber5 are all LottoNumberView. A subclass must therefore pass the views in exactly
   * this order, because no cast would catch two swapped views of the same type.
   */
  protected FragmentLottoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ButtonView actionButton, FrameLayout bottomLayout, ButtonView confirmButton,
      NewFingerAnimationView fingerAnimation1, NewFingerAnimationView fingerAnimation2,
      LinearLayout firstPick, ImageView informationButton, TextView jackpotText, RecyclerView list,
      LoadingView loadingView, LottoNumberView luckyNumber, TextView nextDrawText,
      LottoNumberView number1, LottoNumberView number2, LottoNumberView number3,
      LottoNumberView number4, LottoNumberView number5, LinearLayout numbersPicked,
      ButtonView okButton2, LinearLayout pickedBottomLayout, LinearLayout pickedBottomLayout2,
      LottoNumberView pickedLuckyNumber, LottoNumberView pickedNumber1, LottoNumberView pickedNumber2,
      LottoNumberView pickedNumber3, LottoNumberView pickedNumber4, LottoNumberView pickedNumber5,
      LinearLayout pickingNumbers, NestedScrollView scrollView, LinearLayout secondPick,
      TextView secondTitle, TextView selectedNumbersDescription, FrameLayout selectedNumbersLayout,
      TextView selectedNumbersTitle, UserBalanceActionBar userBalanceView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.bottomLayout = bottomLayout;
    this.confirmButton = confirmButton;
    this.fingerAnimation1 = fingerAnimation1;
    this.fingerAnimation2 = fingerAnimation2;
    this.firstPick = firstPick;
    this.informationButton = informationButton;
    this.jackpotText = jackpotText;
    this.list = list;
    this.loadingView = loadingView;
    this.luckyNumber = luckyNumber;
    this.nextDrawText = nextDrawText;
    this.number1 = number1;
    this.number2 = number2;
    this.number3 = number3;
    this.number4 = number4;
    this.number5 = number5;
    this.numbersPicked = numbersPicked;
    // The parameter okButton2 is stored in the field okBtn2; this is the only place where a
    // parameter and its field have different names.
    this.okBtn2 = okButton2;
    this.pickedBottomLayout = pickedBottomLayout;
    this.pickedBottomLayout2 = pickedBottomLayout2;
    this.pickedLuckyNumber = pickedLuckyNumber;
    this.pickedNumber1 = pickedNumber1;
    this.pickedNumber2 = pickedNumber2;
    this.pickedNumber3 = pickedNumber3;
    this.pickedNumber4 = pickedNumber4;
    this.pickedNumber5 = pickedNumber5;
    this.pickingNumbers = pickingNumbers;
    this.scrollView = scrollView;
    this.secondPick = secondPick;
    this.secondTitle = secondTitle;
    this.selectedNumbersDescription = selectedNumbersDescription;
    this.selectedNumbersLayout = selectedNumbersLayout;
    this.selectedNumbersTitle = selectedNumbersTitle;
    this.userBalanceView = userBalanceView;
  }

  /**
   * Abstract, so each implementation decides whether storing the listener also marks the binding
   * dirty or schedules a rebind.
   */
  public abstract void setListener(@Nullable LottoListener listener);

  public abstract void setViewModel(@Nullable LottoViewModel2 viewModel);

  /**
   * Returns whatever was last stored in listener, which is null before any listener is set.
   */
  @Nullable
  public LottoListener getListener() {
    return listener;
  }

  @Nullable
  public LottoViewModel2 getViewModel() {
    return viewModel;
  }

  /**
   * Inflates with the default binding component. root supplies layout parameters and, when
   * attachToRoot is true, also becomes the parent, as with LayoutInflater.
   */
  @NonNull
  public static FragmentLottoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use this form when passing a binding component explicitly. inflateInternal inflates
   * R.layout.fragment_lotto and returns the binding that the data binding library maps to it.
   */
  @Deprecated
  @NonNull
  public static FragmentLottoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLottoBinding>inflateInternal(inflater, R.layout.fragment_lotto, root, attachToRoot, component);
  }
}
