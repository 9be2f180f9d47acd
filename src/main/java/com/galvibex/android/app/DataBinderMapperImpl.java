package com.galvibex.android.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.WheelOfCashBinding;
import app.databinding.MiningFragmentBinding;
import app.databinding.InviteFriendsBinding;
import app.databinding.LastWinnersFragmentBinding;
import app.databinding.MiningSummaryBinding;
import app.databinding.ResultDialogBinding;
import app.databinding.MainBinding;
import app.databinding.HighscoresBinding;
import app.databinding.MiningNotificationBinding;
import app.databinding.RewardDialogBinding;
import app.databinding.EditProfileBindingImpl;
import app.databinding.HowDailyLeaderboardWorksBindingImpl;
import app.databinding.MiningInviteFriendsBinding;
import app.databinding.SwipeListBinding;
import app.databinding.VisitWebsiteBinding;
import app.databinding.HowDrawWorksBinding;
import app.databinding.ListFragmentBinding;
import app.databinding.LuckyWheelBinding;
import app.databinding.AchievementDetailBinding;
import app.databinding.PrizesBinding;
import app.databinding.SettingsBinding;
import app.databinding.WithdrawBinding;
import app.databinding.AchievementsBinding;
import app.databinding.RewardsBindingImpl;
import app.databinding.GameBindingImpl;
import app.databinding.WithdrawFormBindingImpl;
import app.databinding.BattleScreenBindingImpl;
import app.databinding.HowToWinTicketsBindingImpl;
import app.databinding.NewGameMatch3BindingImpl;
import app.databinding.AvatarBindingImpl;
import app.databinding.BoosterBindingImpl;
import app.databinding.LeaderboardFragmentBindingImpl;
import app.databinding.NotMyProfileFragmentBindingImpl;
import app.databinding.AvatarItemBindingImpl;
import app.databinding.LottoResultDialogBindingImpl;
import app.databinding.LevelUpFragmentBindingImpl;
import app.databinding.LevelProgressViewBindingImpl;
import app.databinding.ShopItemBindingImpl;
import app.databinding.ClaimRaffleFragmentBindingImpl;
import app.databinding.FragmentClaimingBindingImpl;
import app.databinding.FragmentLottoBindingImpl;
import app.databinding.FragmentPlayBindingImpl;
import app.databinding.ItemCardBindingImpl;
import app.databinding.LottoListBindingImpl;
import app.databinding.QuestTesterBindingImpl;
import app.databinding.ContestDetailsBindingImpl;
import app.databinding.LuckyGameFragmentBindingImpl;
import app.databinding.ShopFragmentBindingImpl;
import app.databinding.FragmentContestInfoBinding;
import app.databinding.ChangePasswordBinding;
import app.databinding.ShopItemCardBindingImpl;
import app.databinding.ShopListBindingImpl;
import app.databinding.MiningFriendItemBindingImpl;
import app.databinding.MiningCardBinding;
import app.databinding.AvatarBinding;
import app.databinding.RibbonTitleBinding;
import app.databinding.SpaceBinding;
import app.databinding.TitleBindingImpl;
import app.databinding.TitleBarBindingImpl;
import app.databinding.AvatarsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps layout resource ids to their ViewDataBinding classes for the data binding runtime. It also
 * maps root-view tags back to layout ids and BR ids to property names. The same layouts appear in
 * four places: the LAYOUT_ constants, INTERNAL_LAYOUT_ID_LOOKUP, the switch in one of the lookup
 * methods, and InnerLayoutIdLookup. Adding, removing or renaming a layout means changing all four
 * together.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids run densely from 1 to 60 in the same order as the lookup table and the switch
   * cases. 0 is reserved for "not found", and the value decides which lookup method handles the
   * layout (see getDataBinder).
   */
  private static final int LAYOUT_ACTIVITYCHANGEPASSWORD = 1;

  private static final int LAYOUT_ACTIVITYHOME = 2;

  private static final int LAYOUT_ACTIVITYPROFILEEDIT = 3;

  private static final int LAYOUT_FRAGMENTABOUTGMEETOKEN = 4;

  private static final int LAYOUT_FRAGMENTACHIEVEMENT = 5;

  private static final int LAYOUT_FRAGMENTACHIEVEMENTS = 6;

  private static final int LAYOUT_FRAGMENTBATTLE = 7;

  private static final int LAYOUT_FRAGMENTBOOSTER = 8;

  private static final int LAYOUT_FRAGMENTCLAIMLOTTO = 9;

  private static final int LAYOUT_FRAGMENTCLAIMRAFFLE = 10;

  private static final int LAYOUT_FRAGMENTCLAIMING = 11;

  private static final int LAYOUT_FRAGMENTCONTEST = 12;

  private static final int LAYOUT_FRAGMENTCONTESTINFO = 13;

  private static final int LAYOUT_FRAGMENTDAILYREWARD = 14;

  private static final int LAYOUT_FRAGMENTDISCOVER = 15;

  private static final int LAYOUT_FRAGMENTGAMELIST = 16;

  private static final int LAYOUT_FRAGMENTHOWDAILYLEADERBOARDWORKS = 17;

  private static final int LAYOUT_FRAGMENTHOWDRAWWORKS = 18;

  private static final int LAYOUT_FRAGMENTHOWLOTTOWORKS = 19;

  private static final int LAYOUT_FRAGMENTHOWTOWINCASH = 20;

  private static final int LAYOUT_FRAGMENTHOWTOWINTICKETS = 21;

  private static final int LAYOUT_FRAGMENTLEADERBOARD = 22;

  private static final int LAYOUT_FRAGMENTLEVELUP = 23;

  private static final int LAYOUT_FRAGMENTLOTTO = 24;

  private static final int LAYOUT_FRAGMENTLOTTOLIST = 25;

  private static final int LAYOUT_FRAGMENTLUCKYGAME = 26;

  private static final int LAYOUT_FRAGMENTMINING = 27;

  private static final int LAYOUT_FRAGMENTMININGHOWITWORKS = 28;

  private static final int LAYOUT_FRAGMENTMININGLIST = 29;

  private static final int LAYOUT_FRAGMENTMININGTEAM = 30;

  private static final int LAYOUT_FRAGMENTMULTIPLIER = 31;

  private static final int LAYOUT_FRAGMENTMYPROFILE = 32;

  private static final int LAYOUT_FRAGMENTNEWGAME = 33;

  private static final int LAYOUT_FRAGMENTNEWGAMEMATCH3 = 34;

  private static final int LAYOUT_FRAGMENTNOTMYPROFILE = 35;

  private static final int LAYOUT_FRAGMENTOFFERWALL = 36;

  private static final int LAYOUT_FRAGMENTPLAY = 37;

  private static final int LAYOUT_FRAGMENTQUESTTESTER = 38;

  private static final int LAYOUT_FRAGMENTSHOP = 39;

  private static final int LAYOUT_FRAGMENTSQUAD = 40;

  private static final int LAYOUT_FRAGMENTSQUADMEMBER = 41;

  private static final int LAYOUT_FRAGMENTTEAMEARNINGS = 42;

  private static final int LAYOUT_FRAGMENTVOUCHERS = 43;

  private static final int LAYOUT_FRAGMENTWHEEL = 44;

  private static final int LAYOUT_FRAGMENTWITHDRAW = 45;

  private static final int LAYOUT_FRAGMENTWITHDRAWFORM = 46;

  private static final int LAYOUT_LAYOUTAVATARROW = 47;

  private static final int LAYOUT_LAYOUTFRIENDROW = 48;

  private static final int LAYOUT_LAYOUTITEMINSHOPBIGROW = 49;

  private static final int LAYOUT_LAYOUTITEMINSHOPOFFERWALLROW = 50;

  private static final int LAYOUT_LAYOUTITEMINSHOPROW = 51;

  private static final int LAYOUT_LAYOUTITEMSINSHOPROW = 52;

  private static final int LAYOUT_LAYOUTMININGFRIENDROW = 53;

  private static final int LAYOUT_LAYOUTMININGROW = 54;

  private static final int LAYOUT_LAYOUTPICKIMAGEROW = 55;

  private static final int LAYOUT_LAYOUTRIBBONSTITLEROW = 56;

  private static final int LAYOUT_LAYOUTSPACEROW = 57;

  private static final int LAYOUT_LAYOUTTITLEROW = 58;

  private static final int LAYOUT_LAYOUTTITLEWITHQUESTIONICONROW = 59;

  private static final int LAYOUT_VIEWAVATARS = 60;

  /**
   * The initial capacity of 60 equals the number of entries put below. Going over it only makes
   * the array grow; it is not a limit.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(60);

  static {
    // Keys are R.layout resource ids and values are the internal ids above. A layout that has a
    // case in a lookup method but no entry here is never reached, and getDataBinder returns null
    // for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_password, LAYOUT_ACTIVITYCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile_edit, LAYOUT_ACTIVITYPROFILEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about_gmee_token, LAYOUT_FRAGMENTABOUTGMEETOKEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_achievement, LAYOUT_FRAGMENTACHIEVEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_achievements, LAYOUT_FRAGMENTACHIEVEMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_battle, LAYOUT_FRAGMENTBATTLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_booster, LAYOUT_FRAGMENTBOOSTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_claim_lotto, LAYOUT_FRAGMENTCLAIMLOTTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_claim_raffle, LAYOUT_FRAGMENTCLAIMRAFFLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_claiming, LAYOUT_FRAGMENTCLAIMING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contest, LAYOUT_FRAGMENTCONTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contest_info, LAYOUT_FRAGMENTCONTESTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_daily_reward, LAYOUT_FRAGMENTDAILYREWARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_discover, LAYOUT_FRAGMENTDISCOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_game_list, LAYOUT_FRAGMENTGAMELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_how_daily_leaderboard_works, LAYOUT_FRAGMENTHOWDAILYLEADERBOARDWORKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_how_draw_works, LAYOUT_FRAGMENTHOWDRAWWORKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_how_lotto_works, LAYOUT_FRAGMENTHOWLOTTOWORKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_how_to_win_cash, LAYOUT_FRAGMENTHOWTOWINCASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_how_to_win_tickets, LAYOUT_FRAGMENTHOWTOWINTICKETS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_leaderboard, LAYOUT_FRAGMENTLEADERBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_level_up, LAYOUT_FRAGMENTLEVELUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lotto, LAYOUT_FRAGMENTLOTTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lotto_list, LAYOUT_FRAGMENTLOTTOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lucky_game, LAYOUT_FRAGMENTLUCKYGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mining, LAYOUT_FRAGMENTMINING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mining_how_it_works, LAYOUT_FRAGMENTMININGHOWITWORKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mining_list, LAYOUT_FRAGMENTMININGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mining_team, LAYOUT_FRAGMENTMININGTEAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_multiplier, LAYOUT_FRAGMENTMULTIPLIER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_profile, LAYOUT_FRAGMENTMYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_game, LAYOUT_FRAGMENTNEWGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_game_match3, LAYOUT_FRAGMENTNEWGAMEMATCH3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_not_my_profile, LAYOUT_FRAGMENTNOTMYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_offerwall, LAYOUT_FRAGMENTOFFERWALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_play, LAYOUT_FRAGMENTPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_quest_tester, LAYOUT_FRAGMENTQUESTTESTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_shop, LAYOUT_FRAGMENTSHOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_squad, LAYOUT_FRAGMENTSQUAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_squad_member, LAYOUT_FRAGMENTSQUADMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_team_earnings, LAYOUT_FRAGMENTTEAMEARNINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_vouchers, LAYOUT_FRAGMENTVOUCHERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wheel, LAYOUT_FRAGMENTWHEEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_withdraw, LAYOUT_FRAGMENTWITHDRAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_withdraw_form, LAYOUT_FRAGMENTWITHDRAWFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_avatar_row, LAYOUT_LAYOUTAVATARROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_friend_row, LAYOUT_LAYOUTFRIENDROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_item_in_shop_big_row, LAYOUT_LAYOUTITEMINSHOPBIGROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_item_in_shop_offerwall_row, LAYOUT_LAYOUTITEMINSHOPOFFERWALLROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_item_in_shop_row, LAYOUT_LAYOUTITEMINSHOPROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_items_in_shop_row, LAYOUT_LAYOUTITEMSINSHOPROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_mining_friend_row, LAYOUT_LAYOUTMININGFRIENDROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_mining_row, LAYOUT_LAYOUTMININGROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_pick_image_row, LAYOUT_LAYOUTPICKIMAGEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_ribbons_title_row, LAYOUT_LAYOUTRIBBONSTITLEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_space_row, LAYOUT_LAYOUTSPACEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_title_row, LAYOUT_LAYOUTTITLEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_title_with_question_icon_row, LAYOUT_LAYOUTTITLEWITHQUESTIONICONROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_avatars, LAYOUT_VIEWAVATARS);
  }

  /**
   * Builds the binding for internal ids 1 to 50, once the root view is known to carry a non-null
   * tag. Each case accepts only the exact tag "layout/<layout name>_0". Any other tag, including a
   * non-String object, throws IllegalArgumentException with the tag in the message.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view, int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_ACTIVITYCHANGEPASSWORD: {
        // equals is called on the string literal, so a tag of any type is compared safely. Only a
        // String with exactly this text is accepted.
        if ("layout/activity_change_password_0".equals(tag)) {
          return new ChangePasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_change_password is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHOME: {
        if ("layout/activity_home_0".equals(tag)) {
          return new MainBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPROFILEEDIT: {
        if ("layout/activity_profile_edit_0".equals(tag)) {
          // The binding class is chosen by this case, not by a naming rule. Here
          // activity_profile_edit gets EditProfileBindingImpl, so check this switch before assuming
          // which class a layout produces.
          return new EditProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_profile_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTABOUTGMEETOKEN: {
        if ("layout/fragment_about_gmee_token_0".equals(tag)) {
          return new VisitWebsiteBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_about_gmee_token is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTACHIEVEMENT: {
        if ("layout/fragment_achievement_0".equals(tag)) {
          return new AchievementDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_achievement is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTACHIEVEMENTS: {
        if ("layout/fragment_achievements_0".equals(tag)) {
          return new AchievementsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_achievements is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBATTLE: {
        if ("layout/fragment_battle_0".equals(tag)) {
          return new BattleScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_battle is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBOOSTER: {
        if ("layout/fragment_booster_0".equals(tag)) {
          return new BoosterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_booster is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCLAIMLOTTO: {
        if ("layout/fragment_claim_lotto_0".equals(tag)) {
          return new LottoResultDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_claim_lotto is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCLAIMRAFFLE: {
        if ("layout/fragment_claim_raffle_0".equals(tag)) {
          return new ClaimRaffleFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_claim_raffle is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCLAIMING: {
        if ("layout/fragment_claiming_0".equals(tag)) {
          return new FragmentClaimingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_claiming is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONTEST: {
        if ("layout/fragment_contest_0".equals(tag)) {
          return new ContestDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_contest is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONTESTINFO: {
        if ("layout/fragment_contest_info_0".equals(tag)) {
          return new FragmentContestInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_contest_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDAILYREWARD: {
        if ("layout/fragment_daily_reward_0".equals(tag)) {
          return new WheelOfCashBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_daily_reward is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDISCOVER: {
        if ("layout/fragment_discover_0".equals(tag)) {
          return new LastWinnersFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_discover is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGAMELIST: {
        if ("layout/fragment_game_list_0".equals(tag)) {
          return new HighscoresBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_game_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOWDAILYLEADERBOARDWORKS: {
        if ("layout/fragment_how_daily_leaderboard_works_0".equals(tag)) {
          return new HowDailyLeaderboardWorksBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_how_daily_leaderboard_works is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOWDRAWWORKS: {
        if ("layout/fragment_how_draw_works_0".equals(tag)) {
          return new HowDrawWorksBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_how_draw_works is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOWLOTTOWORKS: {
        if ("layout/fragment_how_lotto_works_0".equals(tag)) {
          return new PrizesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_how_lotto_works is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOWTOWINCASH: {
        if ("layout/fragment_how_to_win_cash_0".equals(tag)) {
          return new RewardsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_how_to_win_cash is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOWTOWINTICKETS: {
        if ("layout/fragment_how_to_win_tickets_0".equals(tag)) {
          return new HowToWinTicketsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_how_to_win_tickets is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLEADERBOARD: {
        if ("layout/fragment_leaderboard_0".equals(tag)) {
          return new LeaderboardFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_leaderboard is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLEVELUP: {
        if ("layout/fragment_level_up_0".equals(tag)) {
          return new LevelUpFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_level_up is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOTTO: {
        if ("layout/fragment_lotto_0".equals(tag)) {
          return new FragmentLottoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_lotto is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOTTOLIST: {
        if ("layout/fragment_lotto_list_0".equals(tag)) {
          return new LottoListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_lotto_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLUCKYGAME: {
        if ("layout/fragment_lucky_game_0".equals(tag)) {
          return new LuckyGameFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_lucky_game is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMINING: {
        if ("layout/fragment_mining_0".equals(tag)) {
          return new MiningFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mining is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMININGHOWITWORKS: {
        if ("layout/fragment_mining_how_it_works_0".equals(tag)) {
          return new MiningSummaryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mining_how_it_works is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMININGLIST: {
        if ("layout/fragment_mining_list_0".equals(tag)) {
          return new MiningNotificationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mining_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMININGTEAM: {
        if ("layout/fragment_mining_team_0".equals(tag)) {
          return new MiningInviteFriendsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mining_team is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMULTIPLIER: {
        if ("layout/fragment_multiplier_0".equals(tag)) {
          return new ListFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_multiplier is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMYPROFILE: {
        if ("layout/fragment_my_profile_0".equals(tag)) {
          return new SettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWGAME: {
        if ("layout/fragment_new_game_0".equals(tag)) {
          return new GameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_game is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWGAMEMATCH3: {
        if ("layout/fragment_new_game_match3_0".equals(tag)) {
          return new NewGameMatch3BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_game_match3 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNOTMYPROFILE: {
        if ("layout/fragment_not_my_profile_0".equals(tag)) {
          return new NotMyProfileFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_not_my_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOFFERWALL: {
        if ("layout/fragment_offerwall_0".equals(tag)) {
          // fragment_offerwall is bound by LevelProgressViewBindingImpl. Layout names and binding
          // class names do not line up, so this case is the only place that ties them together.
          return new LevelProgressViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_offerwall is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPLAY: {
        if ("layout/fragment_play_0".equals(tag)) {
          return new FragmentPlayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_play is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTQUESTTESTER: {
        if ("layout/fragment_quest_tester_0".equals(tag)) {
          return new QuestTesterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_quest_tester is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHOP: {
        if ("layout/fragment_shop_0".equals(tag)) {
          return new ShopFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_shop is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSQUAD: {
        if ("layout/fragment_squad_0".equals(tag)) {
          return new InviteFriendsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_squad is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSQUADMEMBER: {
        if ("layout/fragment_squad_member_0".equals(tag)) {
          return new ResultDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_squad_member is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTEAMEARNINGS: {
        if ("layout/fragment_team_earnings_0".equals(tag)) {
          return new RewardDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_team_earnings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVOUCHERS: {
        if ("layout/fragment_vouchers_0".equals(tag)) {
          return new SwipeListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_vouchers is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWHEEL: {
        if ("layout/fragment_wheel_0".equals(tag)) {
          return new LuckyWheelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_wheel is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWITHDRAW: {
        if ("layout/fragment_withdraw_0".equals(tag)) {
          return new WithdrawBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_withdraw is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWITHDRAWFORM: {
        if ("layout/fragment_withdraw_form_0".equals(tag)) {
          return new WithdrawFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_withdraw_form is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTAVATARROW: {
        if ("layout/layout_avatar_row_0".equals(tag)) {
          return new AvatarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_avatar_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTFRIENDROW: {
        if ("layout/layout_friend_row_0".equals(tag)) {
          return new AvatarItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_friend_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTITEMINSHOPBIGROW: {
        if ("layout/layout_item_in_shop_big_row_0".equals(tag)) {
          return new ShopItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_item_in_shop_big_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTITEMINSHOPOFFERWALLROW: {
        if ("layout/layout_item_in_shop_offerwall_row_0".equals(tag)) {
          return new ItemCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_item_in_shop_offerwall_row is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId has no case in this method. getDataBinder sends only ids 1 to
    // 50 here, and each of those has a case.
    return null;
  }

  /**
   * Builds the binding for internal ids 51 to 60, with the same exact-tag rule as the first lookup
   * method. New layouts with ids up to 100 belong in this switch.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view, int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_LAYOUTITEMINSHOPROW: {
        if ("layout/layout_item_in_shop_row_0".equals(tag)) {
          return new ShopItemCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_item_in_shop_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTITEMSINSHOPROW: {
        if ("layout/layout_items_in_shop_row_0".equals(tag)) {
          return new ShopListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_items_in_shop_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTMININGFRIENDROW: {
        if ("layout/layout_mining_friend_row_0".equals(tag)) {
          return new MiningFriendItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_mining_friend_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTMININGROW: {
        if ("layout/layout_mining_row_0".equals(tag)) {
          return new MiningCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_mining_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPICKIMAGEROW: {
        if ("layout/layout_pick_image_row_0".equals(tag)) {
          return new AvatarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_pick_image_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRIBBONSTITLEROW: {
        if ("layout/layout_ribbons_title_row_0".equals(tag)) {
          return new RibbonTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_ribbons_title_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSPACEROW: {
        if ("layout/layout_space_row_0".equals(tag)) {
          return new SpaceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_space_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTITLEROW: {
        if ("layout/layout_title_row_0".equals(tag)) {
          return new TitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_title_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTITLEWITHQUESTIONICONROW: {
        if ("layout/layout_title_with_question_icon_row_0".equals(tag)) {
          return new TitleBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_title_with_question_icon_row is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWAVATARS: {
        if ("layout/view_avatars_0".equals(tag)) {
          return new AvatarsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_avatars is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId has no case in this method. getDataBinder sends ids 51 to 100
    // here, and only 51 to 60 have cases at present.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Converts the framework resource id into this class's dense internal id. That id drives both
    // the group choice and the case match.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // SparseIntArray.get returns 0 for a resource id that is not in the table, so 0 means "not
    // ours" and the internal ids start at 1. That start at 1 is also why the group switch
    // subtracts 1 before dividing by 50.
    if(localizedLayoutId > 0) {
      // The tag is checked for null here, before dispatch, so a view with no tag fails with
      // RuntimeException. A view whose tag is present but does not match gets
      // IllegalArgumentException inside the lookup method instead.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are handled in groups of 50 per lookup method
      switch((localizedLayoutId-1)/50) {
        // Internal ids 1 to 50 give (id - 1) / 50 == 0 and go to the first lookup method. For
        // example, id 50 gives 49 / 50 = 0, id 51 gives 50 / 50 = 1, and id 60 gives 59 / 50 = 1.
        // An id of 101 or more would give 2, match no case and fall through to return null, so a
        // third lookup method and case are needed before the table grows past 100 entries.
        case 0:
        {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1:
        {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Returned for layout ids this mapper does not know, so the data binding runtime can try
    // another mapper such as the dependency from collectDependencies.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // For a layout bound from several root views, only views[0] must carry a tag. A null or empty
    // array skips the check. This overload always returns null, so no layout here is bound through
    // it; it only reports a missing tag on a known layout.
    if(views != null && views.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag cannot be a HashMap key lookup we care about, so it returns 0 at once, the same
    // "not found" value used for unknown tags.
    if (tag == null) {
      return 0;
    }
    // The tags in InnerLayoutIdLookup must be the exact strings tested in the lookup methods.
    // Otherwise a tag that getDataBinder accepts would map to 0 here, or the reverse.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so an unknown tag returns 0
    // explicitly.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so callers get null for any BR id
    // outside 0 to 5.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper from the data binding library is listed as a dependency, so its
    // layouts and BR ids are looked up as well as the ones in this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the BR id to property name table. It is a nested class so the table is built the first
   * time convertBrIdToString touches it, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 6 matches the entries below, ids 0 to 5 with no gaps.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // Id 0 is "_all", the entry that stands for every property at once. The named properties
      // start at 1.
      sKeys.put(0, "_all");
      sKeys.put(1, "context");
      sKeys.put(2, "fragment");
      sKeys.put(3, "model");
      sKeys.put(4, "view");
      sKeys.put(5, "viewModel");
    }
  }

  /**
   * Holds the tag to layout resource id table used by getLayoutId. It is a nested class so the
   * 60-entry map is built only when a tag is first looked up.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Capacity 60 equals the number of layouts. HashMap resizes once the size passes about three
     * quarters of its capacity, so filling it to 60 costs one resize. This affects speed only, not
     * results.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(60);

    static {
      // Every tag ends in "_0" and matches the literal checked in the corresponding lookup method
      // case. Each key must stay unique; a duplicate put would silently replace the earlier layout
      // id.
      sKeys.put("layout/activity_change_password_0", R.layout.activity_change_password);
      sKeys.put("layout/activity_home_0", R.layout.activity_home);
      sKeys.put("layout/activity_profile_edit_0", R.layout.activity_profile_edit);
      sKeys.put("layout/fragment_about_gmee_token_0", R.layout.fragment_about_gmee_token);
      sKeys.put("layout/fragment_achievement_0", R.layout.fragment_achievement);
      sKeys.put("layout/fragment_achievements_0", R.layout.fragment_achievements);
      sKeys.put("layout/fragment_battle_0", R.layout.fragment_battle);
      sKeys.put("layout/fragment_booster_0", R.layout.fragment_booster);
      sKeys.put("layout/fragment_claim_lotto_0", R.layout.fragment_claim_lotto);
      sKeys.put("layout/fragment_claim_raffle_0", R.layout.fragment_claim_raffle);
      sKeys.put("layout/fragment_claiming_0", R.layout.fragment_claiming);
      sKeys.put("layout/fragment_contest_0", R.layout.fragment_contest);
      sKeys.put("layout/fragment_contest_info_0", R.layout.fragment_contest_info);
      sKeys.put("layout/fragment_daily_reward_0", R.layout.fragment_daily_reward);
      sKeys.put("layout/fragment_discover_0", R.layout.fragment_discover);
      sKeys.put("layout/fragment_game_list_0", R.layout.fragment_game_list);
      sKeys.put("layout/fragment_how_daily_leaderboard_works_0", R.layout.fragment_how_daily_leaderboard_works);
      sKeys.put("layout/fragment_how_draw_works_0", R.layout.fragment_how_draw_works);
      sKeys.put("layout/fragment_how_lotto_works_0", R.layout.fragment_how_lotto_works);
      sKeys.put("layout/fragment_how_to_win_cash_0", R.layout.fragment_how_to_win_cash);
      sKeys.put("layout/fragment_how_to_win_tickets_0", R.layout.fragment_how_to_win_tickets);
      sKeys.put("layout/fragment_leaderboard_0", R.layout.fragment_leaderboard);
      sKeys.put("layout/fragment_level_up_0", R.layout.fragment_level_up);
      sKeys.put("layout/fragment_lotto_0", R.layout.fragment_lotto);
      sKeys.put("layout/fragment_lotto_list_0", R.layout.fragment_lotto_list);
      sKeys.put("layout/fragment_lucky_game_0", R.layout.fragment_lucky_game);
      sKeys.put("layout/fragment_mining_0", R.layout.fragment_mining);
      sKeys.put("layout/fragment_mining_how_it_works_0", R.layout.fragment_mining_how_it_works);
      sKeys.put("layout/fragment_mining_list_0", R.layout.fragment_mining_list);
      sKeys.put("layout/fragment_mining_team_0", R.layout.fragment_mining_team);
      sKeys.put("layout/fragment_multiplier_0", R.layout.fragment_multiplier);
      sKeys.put("layout/fragment_my_profile_0", R.layout.fragment_my_profile);
      sKeys.put("layout/fragment_new_game_0", R.layout.fragment_new_game);
      sKeys.put("layout/fragment_new_game_match3_0", R.layout.fragment_new_game_match3);
      sKeys.put("layout/fragment_not_my_profile_0", R.layout.fragment_not_my_profile);
      sKeys.put("layout/fragment_offerwall_0", R.layout.fragment_offerwall);
      sKeys.put("layout/fragment_play_0", R.layout.fragment_play);
      sKeys.put("layout/fragment_quest_tester_0", R.layout.fragment_quest_tester);
      sKeys.put("layout/fragment_shop_0", R.layout.fragment_shop);
      sKeys.put("layout/fragment_squad_0", R.layout.fragment_squad);
      sKeys.put("layout/fragment_squad_member_0", R.layout.fragment_squad_member);
      sKeys.put("layout/fragment_team_earnings_0", R.layout.fragment_team_earnings);
      sKeys.put("layout/fragment_vouchers_0", R.layout.fragment_vouchers);
      sKeys.put("layout/fragment_wheel_0", R.layout.fragment_wheel);
      sKeys.put("layout/fragment_withdraw_0", R.layout.fragment_withdraw);
      sKeys.put("layout/fragment_withdraw_form_0", R.layout.fragment_withdraw_form);
      sKeys.put("layout/layout_avatar_row_0", R.layout.layout_avatar_row);
      sKeys.put("layout/layout_friend_row_0", R.layout.layout_friend_row);
      sKeys.put("layout/layout_item_in_shop_big_row_0", R.layout.layout_item_in_shop_big_row);
      sKeys.put("layout/layout_item_in_shop_offerwall_row_0", R.layout.layout_item_in_shop_offerwall_row);
      sKeys.put("layout/layout_item_in_shop_row_0", R.layout.layout_item_in_shop_row);
      sKeys.put("layout/layout_items_in_shop_row_0", R.layout.layout_items_in_shop_row);
      sKeys.put("layout/layout_mining_friend_row_0", R.layout.layout_mining_friend_row);
      sKeys.put("layout/layout_mining_row_0", R.layout.layout_mining_row);
      sKeys.put("layout/layout_pick_image_row_0", R.layout.layout_pick_image_row);
      sKeys.put("layout/layout_ribbons_title_row_0", R.layout.layout_ribbons_title_row);
      sKeys.put("layout/layout_space_row_0", R.layout.layout_space_row);
      sKeys.put("layout/layout_title_row_0", R.layout.layout_title_row);
      sKeys.put("layout/layout_title_with_question_icon_row_0", R.layout.layout_title_with_question_icon_row);
      sKeys.put("layout/view_avatars_0", R.layout.view_avatars);
    }
  }
}
