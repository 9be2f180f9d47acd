/*
 * Binds the quest tester layout's back action bar, quest list and loading view to typed fields,
 * and holds two bindable variables: a MissionsFragment and a MissionsViewModel.
 * QuestTesterBindingImpl fills the views and implements setThis_ and setModel. inflate builds an
 * instance from R.layout.fragment_quest_tester.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.BackActionBarView;
import com.galvibex.android.app.view.LoadingView;

import app.fragment.MissionsFragment;
import app.viewmodel.MissionsViewModel;

public abstract class FragmentQuestTesterBinding extends ViewDataBinding {
  @NonNull
  public final BackActionBarView actionBar;

  @NonNull
  public final RecyclerView questList;

  @NonNull
  public final LoadingView loadingView;

  /**
   * Typed MissionsFragment. It is set through setThis_.
   */
  @Bindable
  protected MissionsFragment questTesterViewModel;

  /**
   * MissionsViewModel for the screen; written by setModel and returned by getModel.
   */
  @Bindable
  protected MissionsViewModel questTesterModel;

  /**
   * The argument order is action bar, list, loading view, and the subclass must cast its found
   * views to match.
   */
  protected FragmentQuestTesterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BackActionBarView actionBar, RecyclerView questList, LoadingView loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.questList = questList;
    this.loadingView = loadingView;
  }

  public abstract void setThis_(@Nullable MissionsFragment viewModel);

  public abstract void setModel(@Nullable MissionsViewModel model);

  @Nullable
  public MissionsFragment getThis_() {
    return questTesterViewModel;
  }

  @Nullable
  public MissionsViewModel getModel() {
    return questTesterModel;
  }

  /**
   * Passes DataBindingUtil's default component on to the four-argument overload.
   */
  @NonNull
  public static FragmentQuestTesterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout and adds it to root only when attachToRoot is true.
   */
  @NonNull
  @Deprecated
  public static FragmentQuestTesterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentQuestTesterBinding>inflateInternal(inflater, R.layout.fragment_quest_tester, root, attachToRoot, component);
  }
}
