/*
 * Binds the lotto prizes screen, a static layout with no variables. The constructor maps 52 slots
 * of the view tree and passes 51 of them to the parent: the action bar layout, balance view,
 * scroll view, subtitle, eight prize rows and the got-it button. Nothing is ever written to a
 * view. The dirty flag only tracks whether a rebind is pending, and executeBindings just clears
 * it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.R;
import com.galvibex.android.app.view.LottoBallsView;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.button.ButtonView;

public class PrizesBinding extends LottoPrizesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Rows 1 to 6 each take six consecutive slots in the order title, balls, cash layout, cash,
     * tickets layout, tickets. Rows 7 and 8 have no title and take five. For example, row 3 runs
     * from title3 at 17 to tickets3 at 22, and row 7 from lottoBalls7 at 41 to tickets7 at 45.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(com.galvibex.android.app.solitaire.R.id.actionBarLayout, 1);
        viewIds.put(com.galvibex.android.app.solitaire.R.id.userBalanceView, 2);
        viewIds.put(com.galvibex.android.app.solitaire.R.id.contentLayout, 3);
        viewIds.put(com.galvibex.android.app.solitaire.R.id.subtitle, 4);
        viewIds.put(R.id.title1, 5);
        viewIds.put(R.id.lottoBalls1, 6);
        viewIds.put(R.id.cashLayout1, 7);
        viewIds.put(R.id.cash1, 8);
        viewIds.put(R.id.ticketsLayout1, 9);
        viewIds.put(R.id.tickets1, 10);
        viewIds.put(R.id.title2, 11);
        viewIds.put(R.id.lottoBalls2, 12);
        viewIds.put(R.id.cashLayout2, 13);
        viewIds.put(R.id.cash2, 14);
        viewIds.put(R.id.ticketsLayout2, 15);
        viewIds.put(R.id.tickets2, 16);
        viewIds.put(R.id.title3, 17);
        viewIds.put(R.id.lottoBalls3, 18);
        viewIds.put(R.id.cashLayout3, 19);
        viewIds.put(R.id.cash3, 20);
        viewIds.put(R.id.ticketsLayout3, 21);
        viewIds.put(R.id.tickets3, 22);
        viewIds.put(R.id.title4, 23);
        viewIds.put(R.id.lottoBalls4, 24);
        viewIds.put(R.id.cashLayout4, 25);
        viewIds.put(R.id.cash4, 26);
        viewIds.put(R.id.ticketsLayout4, 27);
        viewIds.put(R.id.tickets4, 28);
        viewIds.put(R.id.title5, 29);
        viewIds.put(R.id.lottoBalls5, 30);
        viewIds.put(R.id.cashLayout5, 31);
        viewIds.put(R.id.cash5, 32);
        viewIds.put(R.id.ticketsLayout5, 33);
        viewIds.put(R.id.tickets5, 34);
        viewIds.put(R.id.title6, 35);
        viewIds.put(R.id.lottoBalls6, 36);
        viewIds.put(R.id.cashLayout6, 37);
        viewIds.put(R.id.cash6, 38);
        viewIds.put(R.id.ticketsLayout6, 39);
        viewIds.put(R.id.tickets6, 40);
        viewIds.put(R.id.lottoBalls7, 41);
        viewIds.put(R.id.cashLayout7, 42);
        viewIds.put(R.id.cash7, 43);
        viewIds.put(R.id.ticketsLayout7, 44);
        viewIds.put(R.id.tickets7, 45);
        viewIds.put(R.id.lottoBalls8, 46);
        viewIds.put(R.id.cashLayout8, 47);
        viewIds.put(R.id.cash8, 48);
        viewIds.put(R.id.ticketsLayout8, 49);
        viewIds.put(R.id.tickets8, 50);
        viewIds.put(R.id.gotItBtn, 51);
    }

    // dirty flags
    private long dirtyFlags = -1L;

    // views
    @NonNull
    private final FrameLayout rootLayout;

    public PrizesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 52 is slot 0 for the root plus the 51 ids mapped above, the highest being gotItBtn at
        // 51.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 52, includedLayouts, viewIds));
    }

    private PrizesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent expects views grouped by kind rather than by row. Slot 1 comes first as the
        // action bar layout, then all cash texts, cash layouts, the scroll view, the button, all
        // balls, the subtitle, tickets texts, tickets layouts, titles, and the balance view last.
        // A swapped index between two views of the same type would compile and bind the wrong
        // view.
        super(bindingComponent, root, 0, (FrameLayout) bindings[1], (TextView) bindings[8], (TextView) bindings[14]
                , (TextView) bindings[20], (TextView) bindings[26], (TextView) bindings[32], (TextView) bindings[38]
                , (TextView) bindings[43], (TextView) bindings[48], (LinearLayout) bindings[7], (LinearLayout) bindings[13]
                , (LinearLayout) bindings[19], (LinearLayout) bindings[25], (LinearLayout) bindings[31], (LinearLayout) bindings[37]
                , (LinearLayout) bindings[42], (LinearLayout) bindings[47], (NestedScrollView) bindings[3], (ButtonView) bindings[51]
                , (LottoBallsView) bindings[6], (LottoBallsView) bindings[12], (LottoBallsView) bindings[18], (LottoBallsView) bindings[24]
                , (LottoBallsView) bindings[30], (LottoBallsView) bindings[36], (LottoBallsView) bindings[41], (LottoBallsView) bindings[46]
                , (TextView) bindings[4], (TextView) bindings[10], (TextView) bindings[16], (TextView) bindings[22]
                , (TextView) bindings[28], (TextView) bindings[34], (TextView) bindings[40], (TextView) bindings[45]
                , (TextView) bindings[50], (LinearLayout) bindings[9], (LinearLayout) bindings[15], (LinearLayout) bindings[21]
                , (LinearLayout) bindings[27], (LinearLayout) bindings[33], (LinearLayout) bindings[39], (LinearLayout) bindings[44]
                , (LinearLayout) bindings[49], (TextView) bindings[5], (TextView) bindings[11], (TextView) bindings[17]
                , (TextView) bindings[23], (TextView) bindings[29], (TextView) bindings[35], (UserBalanceActionBar) bindings[2]
        );
        // root
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1; any non-zero value works here because executeBindings never tests
        // individual bits.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variable id, including ones this layout does not declare, and
        // stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the parent is 0, so no observable is registered and
        // there is never a change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the pending state, so hasPendingBindings returns false until the next
            // invalidateAll.
            this.dirtyFlags = 0;
        }
    }
}
