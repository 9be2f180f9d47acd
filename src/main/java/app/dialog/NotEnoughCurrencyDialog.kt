/*
 * Tells the user they lack a given currency, naming it in both the title and the description
 * through format strings. create stores the optional VirtualToken, and bindViews reads its
 * currency name once the base class has supplied the root view. Both the close and submit buttons
 * only dismiss the dialog, and nothing is reported back to the caller.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.util.AppUtils
import com.galvibex.android.app.R
import com.galvibex.android.app.model.VirtualToken
import com.galvibex.android.app.view.DialogTitleView
import com.galvibex.android.app.view.button.ButtonView

class NotEnoughCurrencyDialog : BaseDialogFragment() {

    lateinit var root: View
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Nullable because create accepts null; both reads go through safe calls.
     */
    private var virtualToken: VirtualToken? = null

    fun clearViewCache() {
        viewCache.clear()
    }

    companion object {
        private val TAG = AppUtils.simpleNameOf(NotEnoughCurrencyDialog::class.java)
        fun getTag(): String {
            return TAG
        }

        fun create(currency: VirtualToken?): NotEnoughCurrencyDialog {
            val dialog = NotEnoughCurrencyDialog()
            dialog.setVirtualToken(currency)
            return dialog
        }
    }

    override fun onPrepare() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_not_enough_currency
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        root = super.onCreateView(inflater, container, savedInstanceState)!!
        bindViews()
        return root
    }

    private fun bindViews() {
        // If the token or its currency is null, the safe-call chain yields null, and that null is
        // what getString receives as the format argument.
        root.findViewById<DialogTitleView>(R.id.dialogTitle).setTitle(getString(R.string.text_not_enough_x,
            virtualToken?.currency?.name))
        root.findViewById<TextView>(R.id.description).text = getString(R.string.text_try_to_get_more_x, virtualToken?.currency?.name)
        root.findViewById<ImageView>(R.id.closeBtn).setOnClickListener ( this::onCloseClicked )
        root.findViewById<ButtonView>(R.id.submitBtn).setOnClickListener ( this::onSubmitClicked )
    }

    private fun onSubmitClicked(view: View) {
        // Same effect as close; no callback is involved.
        dismissAllowingStateLoss()
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    fun setVirtualToken(token: VirtualToken?) {
        this.virtualToken = token
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
