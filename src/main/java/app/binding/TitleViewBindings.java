package app.binding;

import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;

import com.galvibex.android.app.view.common.TitleView;

/**
 * Binding adapters for TitleView.
 */
public final class TitleViewBindings {
    private TitleViewBindings() {
    }

    /**
     * Shows the bound title; a null title (no variable set yet) shows nothing.
     */
    @BindingAdapter("title")
    public static void setTitle(TitleView view, @Nullable String title) {
        view.setTitle(title == null ? "" : title);
    }
}
