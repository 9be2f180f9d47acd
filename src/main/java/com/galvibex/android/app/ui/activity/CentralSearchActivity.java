/*
 * Search screen that turns text typed into a number-only field into game results, shown in a view
 * pager of result fragments. Each text change cancels queued work and schedules a search half a
 * second later. When it fires, the query is dropped unless it still equals searchPhase, which
 * debounces typing. Online, the text is parsed as a game id and fetched from the API. Offline, as
 * decided once in onCreate, recent games are filtered by name prefix. searchPending marks a search
 * in flight, so onResume can reschedule one that onPause cut off by clearing the handler.
 */
package com.galvibex.android.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.galvibex.android.app.R;
import com.galvibex.android.app.client.ApiManager;
import com.galvibex.android.app.client.rpc.request.GetGameRpcRequest;
import com.galvibex.android.app.client.rpc.response.GetGameRpcResponse;
import com.galvibex.android.app.model.NewGame;
import com.galvibex.android.app.model.section.SectionItem;
import com.galvibex.android.app.model.section.search.GameItem;

import java.util.ArrayList;
import java.util.List;

import com.galvibex.android.app.adapter.SearchPagerAdapter;
import app.billing.AuthBaseActivity;
import app.fragment.SearchResultsFragment;
import io.reactivex.disposables.Disposable;
import app.util.AppUtils;
import app.util.DebugLog;

public class CentralSearchActivity extends AuthBaseActivity {

    private static final String TAG = AppUtils.simpleNameOf(CentralSearchActivity.class);

    /**
     * Created in setupViewPager from onCreate; every result method reads fragments from it, so
     * they all assume onCreate has run.
     */
    private SearchPagerAdapter pagerAdapter;
    /**
     * Last successful lookup; reset to null when the field is emptied.
     */
    private GetGameRpcResponse gameResponse;
    /**
     * Built on the thread that creates the activity, so the delayed searches run there;
     * cancelPendingSearch clears all of its messages.
     */
    private final Handler handler = new Handler();

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.layout_viewPager)
    FrameLayout mViewPagerLinearLayout;

    @BindView(R.id.input_search_phase)
    EditText mSearchEditText;

    @BindView(R.id.btn_clean_search)
    ImageButton mSearchCleanButton;

    @BindView(R.id.btn_go_back)
    ImageButton mSearchBackButton;

    /**
     * Current text of the field. A delayed run proceeds only if its query still equals this value.
     */
    private String searchPhase = "";
    /**
     * True from the first scheduled search until a result, an error, a failed parse or an emptied
     * field sets it false.
     */
    private boolean searchPending = false;
    private boolean wasSearchPending = false;
    /**
     * Games filtered by the offline prefix search and shown as RECENT items when searching
     * locally.
     */
    private ArrayList<NewGame> recentGames = new ArrayList<>();

    /**
     * Set in onCreate from network availability. True routes searches to filterLocalGames instead
     * of the API.
     */
    private boolean useLocalSearch = false;

    /**
     * Wraps the response's single game, if present, in a one-item list. A null result gives an
     * empty list, not null, so showSearchResult still passes a list to the fragment.
     */
    @SuppressWarnings("RedundantTypeArguments")
    private List<SectionItem> buildSectionItems(GetGameRpcResponse response, GameItem.Type type) {
        ArrayList<NewGame> games = new ArrayList<NewGame>();
        if (response.getResult() != null) {
            games.add(response.getResult().game);
        }
        return toGameItems(games, type);
    }

    /**
     * One GameItem per game, in input order, all tagged with the given type.
     */
    private List<SectionItem> toGameItems(ArrayList<NewGame> query, GameItem.Type type) {
        List<SectionItem> gameItems = new ArrayList<>();
        for (NewGame game : query) {
            gameItems.add(new GameItem(this, game, type));
        }
        return gameItems;
    }

    /**
     * Fragments are told to show progress only on the first call of a burst; later calls just post
     * another delayed run. Each run carries its own query: typing 1 then 12 posts a run for 1 and
     * one for 12, but afterTextChanged clears the first before posting the second.
     */
    private void scheduleSearch(final String query) {
        if (!searchPending) {
            searchPending = true;
            notifyFragmentsSearching();
        }
        handler.postDelayed(() -> runSearch(query), 500);
    }

    /**
     * Case-sensitive prefix match: query 12 keeps a game named 123, but not 312 or 1.
     */
    private void filterLocalGames(String query) {
        ArrayList<NewGame> result = new ArrayList<>();
        for (NewGame game : recentGames) {
            // The length test comes first, so substring never reaches past the end of a shorter
            // name.
            boolean match = query.length() <= game.getName().length() && TextUtils.equals(query, game.getName().substring(0, query.length()));
            if (match) {
                result.add(game);
            }
        }

        searchPending = false;
        List<SectionItem> listResult = toGameItems(result, GameItem.Type.QUERY);
        // Local results go to the page currently shown, while online results always go to page 0.
        int index = mViewPager.getCurrentItem();
        showListResult(query, listResult, index);
    }

    /**
     * The query must parse as an int game id. Text such as 99999999999 overflows and, like any
     * non-number, clears the pending flag and shows an empty result on page 0 without sending a
     * request.
     */
    private void performSearch(final String query) {
        final int gameId;
        try {
            gameId = Integer.parseInt(query);
        } catch (NumberFormatException e) {
            searchPending = false;
            showEmptyResult(0);
            return;
        }
        ApiManager.execute(apiService.getGame(new GetGameRpcRequest(gameId)),
                new ApiManager.SimpleCallback<GetGameRpcResponse>() {
                    @Override
                    public void onNext(GetGameRpcResponse response) {
                        app.log.Logger.debug("Search performed successfully");
                        // A response for text that has since changed is ignored and leaves
                        // searchPending as it is, since a newer search now owns that flag.
                        if (!query.equals(searchPhase)) return;
                        searchPending = false;
                        gameResponse = response;
                        showSearchResult(query, gameResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        app.log.Logger.error("Unable to perform search");
                        // Only the flag changes here; no fragment is updated.
                        searchPending = false;
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Hands the subscription to addPendingRequest from the base activity.
                        addPendingRequest(disposable);
                    }
                });
    }

    private void runSearch(final String query) {
        // Debounce check: a run whose query no longer matches the field does nothing.
        if (!query.equals(searchPhase)) return;

        DebugLog.logDebug(TAG, "Search will be performed for phase: " + searchPhase);
        if (!useLocalSearch) {
            performSearch(searchPhase);
        } else {
            filterLocalGames(searchPhase);
        }
    }

    /**
     * Only Enter on key down acts, by hiding the keyboard. Returning false lets the field handle
     * the key as well.
     */
    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    AppUtils.hideKeyboard(CentralSearchActivity.this, mSearchEditText);
                    break;
            }
        }
        return false;
    }

    /**
     * Opens the screen with a null query extra.
     */
    public static void start(Context context) {
        start(context, new Intent(context, CentralSearchActivity.class), null);
    }

    public static void start(Context context, Intent starter, String query) {
        // SINGLE_TOP reuses an instance already at the top of the task instead of stacking another
        // one.
        starter.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        starter.putExtra("extra_search_query", query);
        context.startActivity(starter);
    }

    private void setupSearchListeners() {
        mSearchEditText.addTextChangedListener(new TextWatcher() {

            // Lets afterTextChanged skip callbacks where the text did not actually change, such as
            // setting the same value again.
            private String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.equals(s.toString(), previousText)) return;
                previousText = s.toString();

                searchPhase = String.valueOf(s);
                // Any queued run is removed before the new one is posted, so only the latest
                // text's run stays queued.
                cancelPendingSearch();
                if (searchPhase.length() >= 1) {
                    scheduleSearch(String.valueOf(s));
                } else {
                    // Empty field: no search is made, the pending flag and last response are
                    // cleared, and the recent list is reloaded.
                    searchPending = false;
                    gameResponse = null;
                    refreshRecentGames();
                }
                // The clear button shows only while there is text.
                mSearchCleanButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });

        mSearchEditText.setOnKeyListener((v, keyCode, event) -> onSearchKey(v, keyCode, event));

        mSearchEditText.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));

        // Numeric keyboard, matching performSearch's need for an integer id.
        mSearchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

        mSearchBackButton.setImageDrawable(ContextCompat.getDrawable(CentralSearchActivity.this, R.drawable.ic_back_dark));
        mSearchBackButton.setOnClickListener(view -> onBackClicked(view));

        mSearchCleanButton.setOnClickListener(view -> onCleanClicked(view));
    }

    private void setupViewPager() {
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setPadding(0, 0, 0, 0);

        mSearchEditText.setHint(R.string.text_query_search_games);

        setupSearchListeners();
    }

    /**
     * Only fragments already added are updated. Online, they load recent games themselves;
     * offline, they get the local list as RECENT items.
     */
    private void refreshRecentGames() {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment instanceof SearchResultsFragment && fragment.isAdded()) {
                if (!useLocalSearch) {
                    ((SearchResultsFragment) fragment).loadRecentGames();
                } else {
                    ((SearchResultsFragment) fragment).showRecentGames(toGameItems(recentGames, GameItem.Type.RECENT));
                }
            }
        }
    }

    /**
     * Passes null results and a null query to the fragment at the given page.
     */
    private void showEmptyResult(int index) {
        Fragment fragment = pagerAdapter.getItem(index);
        if (fragment instanceof SearchResultsFragment) {
            ((SearchResultsFragment) fragment).showResults(null, null);
        }
    }

    /**
     * Shows progress on every result fragment that is already added.
     */
    private void notifyFragmentsSearching() {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment instanceof SearchResultsFragment && fragment.isAdded()) {
                ((SearchResultsFragment) fragment).showProgress();
            }
        }
    }

    /**
     * Results are built for page 0 only; a null response shows the empty state there.
     */
    private void showSearchResult(String query, GetGameRpcResponse response) {
        if (response == null) {
            showEmptyResult(0);
            return;
        }
        Fragment fragment = pagerAdapter.getItem(0);
        if (fragment instanceof SearchResultsFragment) {
            ((SearchResultsFragment) fragment).showResults(buildSectionItems(response, GameItem.Type.QUERY), query);
        }
    }

    /**
     * toGameItems never returns null, so the empty branch is reached only if a caller passes null.
     */
    private void showListResult(String query, List<SectionItem> result, int index) {
        if (result == null) {
            showEmptyResult(index);
            return;
        }
        Fragment fragment = pagerAdapter.getItem(index);
        if (fragment instanceof SearchResultsFragment) {
            ((SearchResultsFragment) fragment).showResults(result, query);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViewPager();

        // Chosen once, after the pager and listeners are set up; connectivity changes later in the
        // screen's life do not switch the mode.
        useLocalSearch = !AppUtils.isNetworkAvailable();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_central_search;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mViewPager) {
            mViewPager.clearOnPageChangeListeners();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the handler drops a queued run but leaves searchPending true, which onResume
        // uses to reschedule it.
        cancelPendingSearch();

        // Transitions are turned off on every pause; when finishing, the no-motion animation set
        // is applied instead.
        overridePendingTransition(0, 0);
        if (isFinishing()) {
            overridePendingTransition(R.anim.animation_activity_none, R.anim.animation_activity_none);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts a search that onPause cut off, using the current text.
        if (searchPending && searchPhase.length() >= 1) {
            scheduleSearch(searchPhase);
        }
        // With an empty field, the recent list is refreshed instead.
        if (searchPhase != null && searchPhase.length() < 1) {
            refreshRecentGames();
        }
        // Focus and the keyboard are requested on every resume, so typing can continue at once.
        mSearchEditText.setCursorVisible(true);
        mSearchEditText.performClick();
        mSearchEditText.requestFocus();
        AppUtils.showKeyboard(CentralSearchActivity.this, mSearchEditText);
    }

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(R.anim.animation_activity_none, R.anim.animation_activity_none);
    }

    private void cancelPendingSearch() {
        handler.removeCallbacksAndMessages(null);
    }

    private void onFocusChanged(View v, boolean hasFocus) {
        mSearchEditText.setCursorVisible(hasFocus);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onCleanClicked(View view) {
        mSearchEditText.setText("");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
