/*
 * Abstract binding for the fragment_game_list layout that exposes five views and two bindable
 * variables. Callers create it with the static inflate methods. The short overload passes the
 * default component to the deprecated overload, which inflates the layout and casts the result to
 * this type. Setters are abstract, and getters read the protected fields directly.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class GameListBinding extends ViewDataBinding {

	@NonNull
	public final com.galvibex.android.app.view.BackActionBarView backActionBar;
	@NonNull
	public final com.galvibex.android.app.view.EndlessRecyclerView recyclerView;
	@NonNull
	public final com.galvibex.android.app.view.LoadingView loadingView;
	@NonNull
	public final android.widget.TextView titleText;
	@NonNull
	public final com.galvibex.android.app.view.MySwipeRefreshLayout refreshLayout;
	/**
	 * Read back by getListViewModel; only a subclass assigns it.
	 */
	@Bindable
	protected app.viewmodel.LeaderboardViewModel listViewModel;
	/**
	 * Despite its name, this is the field behind getViewState and setViewState.
	 */
	@Bindable
	protected app.fragment.HighScoresFragment listItem;

	protected GameListBinding(Object _bindingComponent, View _root, int _localFieldCount
		, com.galvibex.android.app.view.BackActionBarView backActionBar
		, com.galvibex.android.app.view.EndlessRecyclerView recyclerView
		, com.galvibex.android.app.view.LoadingView loadingView
		, android.widget.TextView titleText
		, com.galvibex.android.app.view.MySwipeRefreshLayout refreshLayout
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.backActionBar = backActionBar;
		this.recyclerView = recyclerView;
		this.loadingView = loadingView;
		this.titleText = titleText;
		this.refreshLayout = refreshLayout;
	}


	@NonNull
	public static GameListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}
	@Deprecated
	@NonNull
	public static GameListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
		// The cast holds only when fragment_game_list is a data-binding layout whose binding is a
		// GameListBinding subclass.
		return (GameListBinding) ViewDataBinding.inflateInternal(inflater, com.galvibex.android.app.R.layout.fragment_game_list, root, attachToRoot, bindingComponent);
	}
	public abstract void setListViewModel(@Nullable app.viewmodel.LeaderboardViewModel ListViewModel);

	@Nullable
	public app.viewmodel.LeaderboardViewModel getListViewModel() {
		return listViewModel;
	}

	/**
	 * Receives the fragment as the view state; getViewState returns the stored value unchanged.
	 */
	public abstract void setViewState(@Nullable app.fragment.HighScoresFragment ListItem);

	@Nullable
	public app.fragment.HighScoresFragment getViewState() {
		return listItem;
	}
}
