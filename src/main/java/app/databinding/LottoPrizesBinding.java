/*
 * Holds the views of the lotto prize screen as 51 public final fields. They are set once by a
 * constructor that a generated subclass calls with the views it found by id. Callers get the
 * binding through inflate, which inflates fragment_how_lotto_works and lets DataBindingUtil's
 * mapper build the concrete subclass. Row views are grouped by kind and numbered by row, so the
 * same suffix across moneyText, moneyContainer, ballsView, ticketsText and ticketsContainer
 * belongs to one prize row.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.LottoBallsView;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.button.ButtonView;

/**
 * Base of the binding of fragment_how_lotto_works (PrizesBinding): the prize table's views, found by
 * id and passed in the generated constructor's order. The layout's rows run from the top prize
 * down, so its row 1 is the fields' row 7 and its row 8 their row 0; rows 1 and 0 have no match
 * text. The layout has no variables.
 */
public abstract class LottoPrizesBinding extends ViewDataBinding {
  /**
   * Every field is final and non-null and is set once in the constructor; there is no setter to
   * replace a view later.
   */
  @NonNull
  public final FrameLayout actionBarLayout;

  /**
   * The suffix is the field row, so moneyText7 is the first row shown and moneyText0 the last.
   */
  @NonNull
  public final TextView moneyText7;

  @NonNull
  public final TextView moneyText6;

  @NonNull
  public final TextView moneyText5;

  @NonNull
  public final TextView moneyText4;

  @NonNull
  public final TextView moneyText3;

  @NonNull
  public final TextView moneyText2;

  @NonNull
  public final TextView moneyText1;

  @NonNull
  public final TextView moneyText0;

  @NonNull
  public final LinearLayout moneyContainer7;

  @NonNull
  public final LinearLayout moneyContainer6;

  @NonNull
  public final LinearLayout moneyContainer5;

  @NonNull
  public final LinearLayout moneyContainer4;

  @NonNull
  public final LinearLayout moneyContainer3;

  @NonNull
  public final LinearLayout moneyContainer2;

  @NonNull
  public final LinearLayout moneyContainer1;

  @NonNull
  public final LinearLayout moneyContainer0;

  @NonNull
  public final NestedScrollView contentLayout;

  @NonNull
  public final ButtonView backButton;

  /**
   * The ball views also run from 7 to 0, so ballsView7 belongs with moneyText7 and ticketsText7.
   */
  @NonNull
  public final LottoBallsView ballsView7;

  @NonNull
  public final LottoBallsView ballsView6;

  @NonNull
  public final LottoBallsView ballsView5;

  @NonNull
  public final LottoBallsView ballsView4;

  @NonNull
  public final LottoBallsView ballsView3;

  @NonNull
  public final LottoBallsView ballsView2;

  @NonNull
  public final LottoBallsView ballsView1;

  @NonNull
  public final LottoBallsView ballsView0;

  @NonNull
  public final TextView titleText;

  /**
   * The ticket texts and containers mirror the money groups, with one view per row and the same
   * 7-to-0 suffixes.
   */
  @NonNull
  public final TextView ticketsText7;

  @NonNull
  public final TextView ticketsText6;

  @NonNull
  public final TextView ticketsText5;

  @NonNull
  public final TextView ticketsText4;

  @NonNull
  public final TextView ticketsText3;

  @NonNull
  public final TextView ticketsText2;

  @NonNull
  public final TextView ticketsText1;

  @NonNull
  public final TextView ticketsText0;

  @NonNull
  public final LinearLayout ticketsContainer7;

  @NonNull
  public final LinearLayout ticketsContainer6;

  @NonNull
  public final LinearLayout ticketsContainer5;

  @NonNull
  public final LinearLayout ticketsContainer4;

  @NonNull
  public final LinearLayout ticketsContainer3;

  @NonNull
  public final LinearLayout ticketsContainer2;

  @NonNull
  public final LinearLayout ticketsContainer1;

  @NonNull
  public final LinearLayout ticketsContainer0;

  /**
   * A loop that sets all eight rows must skip rows 1 and 0 for this group, since only matchText7
   * to matchText2 exist.
   */
  @NonNull
  public final TextView matchText7;

  @NonNull
  public final TextView matchText6;

  @NonNull
  public final TextView matchText5;

  @NonNull
  public final TextView matchText4;

  @NonNull
  public final TextView matchText3;

  @NonNull
  public final TextView matchText2;

  @NonNull
  public final UserBalanceActionBar balanceBar;

  /**
   * The 51 views arrive in the generated subclass's order, and each row group runs from 7 down to
   * 0. Many parameters share a type, so two swapped TextViews still compile but show a value in
   * the wrong row; this list and the subclass's call must change together.
   */
  protected LottoPrizesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout actionBarLayout,
      TextView moneyText7,
      TextView moneyText6,
      TextView moneyText5,
      TextView moneyText4,
      TextView moneyText3,
      TextView moneyText2,
      TextView moneyText1,
      TextView moneyText0,
      LinearLayout moneyContainer7,
      LinearLayout moneyContainer6,
      LinearLayout moneyContainer5,
      LinearLayout moneyContainer4,
      LinearLayout moneyContainer3,
      LinearLayout moneyContainer2,
      LinearLayout moneyContainer1,
      LinearLayout moneyContainer0,
      NestedScrollView contentLayout,
      ButtonView backButton,
      LottoBallsView ballsView7,
      LottoBallsView ballsView6,
      LottoBallsView ballsView5,
      LottoBallsView ballsView4,
      LottoBallsView ballsView3,
      LottoBallsView ballsView2,
      LottoBallsView ballsView1,
      LottoBallsView ballsView0,
      TextView titleText,
      TextView ticketsText7,
      TextView ticketsText6,
      TextView ticketsText5,
      TextView ticketsText4,
      TextView ticketsText3,
      TextView ticketsText2,
      TextView ticketsText1,
      TextView ticketsText0,
      LinearLayout ticketsContainer7,
      LinearLayout ticketsContainer6,
      LinearLayout ticketsContainer5,
      LinearLayout ticketsContainer4,
      LinearLayout ticketsContainer3,
      LinearLayout ticketsContainer2,
      LinearLayout ticketsContainer1,
      LinearLayout ticketsContainer0,
      TextView matchText7,
      TextView matchText6,
      TextView matchText5,
      TextView matchText4,
      TextView matchText3,
      TextView matchText2,
      UserBalanceActionBar balanceBar) {
    // Java requires the base constructor first; _localFieldCount tells ViewDataBinding how many
    // observable local fields it must track.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBarLayout = actionBarLayout;
    this.moneyText7 = moneyText7;
    this.moneyText6 = moneyText6;
    this.moneyText5 = moneyText5;
    this.moneyText4 = moneyText4;
    this.moneyText3 = moneyText3;
    this.moneyText2 = moneyText2;
    this.moneyText1 = moneyText1;
    this.moneyText0 = moneyText0;
    this.moneyContainer7 = moneyContainer7;
    this.moneyContainer6 = moneyContainer6;
    this.moneyContainer5 = moneyContainer5;
    this.moneyContainer4 = moneyContainer4;
    this.moneyContainer3 = moneyContainer3;
    this.moneyContainer2 = moneyContainer2;
    this.moneyContainer1 = moneyContainer1;
    this.moneyContainer0 = moneyContainer0;
    this.contentLayout = contentLayout;
    this.backButton = backButton;
    this.ballsView7 = ballsView7;
    this.ballsView6 = ballsView6;
    this.ballsView5 = ballsView5;
    this.ballsView4 = ballsView4;
    this.ballsView3 = ballsView3;
    this.ballsView2 = ballsView2;
    this.ballsView1 = ballsView1;
    this.ballsView0 = ballsView0;
    this.titleText = titleText;
    this.ticketsText7 = ticketsText7;
    this.ticketsText6 = ticketsText6;
    this.ticketsText5 = ticketsText5;
    this.ticketsText4 = ticketsText4;
    this.ticketsText3 = ticketsText3;
    this.ticketsText2 = ticketsText2;
    this.ticketsText1 = ticketsText1;
    this.ticketsText0 = ticketsText0;
    this.ticketsContainer7 = ticketsContainer7;
    this.ticketsContainer6 = ticketsContainer6;
    this.ticketsContainer5 = ticketsContainer5;
    this.ticketsContainer4 = ticketsContainer4;
    this.ticketsContainer3 = ticketsContainer3;
    this.ticketsContainer2 = ticketsContainer2;
    this.ticketsContainer1 = ticketsContainer1;
    this.ticketsContainer0 = ticketsContainer0;
    // The match group has six fields, so its assignments end at 2, while the other row groups end
    // at 0.
    this.matchText7 = matchText7;
    this.matchText6 = matchText6;
    this.matchText5 = matchText5;
    this.matchText4 = matchText4;
    this.matchText3 = matchText3;
    this.matchText2 = matchText2;
    this.balanceBar = balanceBar;
  }

  @NonNull
  public static LottoPrizesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which stays null unless the app set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LottoPrizesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_how_lotto_works and returns the binding DataBindingUtil
    // builds for it, cast to this type. With attachToRoot true the view is added to root; with
    // false, root only supplies layout params.
    return ViewDataBinding.<LottoPrizesBinding>inflateInternal(inflater, R.layout.fragment_how_lotto_works, root, attachToRoot, component);
  }
}
