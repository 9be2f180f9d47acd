package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.UserBalanceActionBar;

import app.fragment.ContestFragment;

/**
 * Base binding for fragment_contest_info. It holds three text views, the balance bar and one
 * bindable ContestFragment.
 */
public abstract class ContestInfoFragmentBinding extends ViewDataBinding {
    @Bindable
    protected ContestFragment mContestData;

    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView linkText;
    @NonNull
    public final UserBalanceActionBar userBalanceView;

    protected ContestInfoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText, TextView descriptionText, TextView linkText
        , UserBalanceActionBar userBalanceView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.linkText = linkText;
        this.userBalanceView = userBalanceView;
    }

    public abstract void setContestData(@Nullable ContestFragment contestData);

    @Nullable
    public ContestFragment getContestData() {
        return mContestData;
    }

    @NonNull
    public static ContestInfoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ContestInfoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ContestInfoFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_contest_info, root, attachToRoot, bindingComponent);
    }

}
