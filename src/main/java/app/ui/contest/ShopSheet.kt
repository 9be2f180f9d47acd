/*
 * Shows the shop as a bottom-sheet dialog that lists shop items grouped into titled sections. A
 * caller builds it through create, which stores the item list and a click callback on the fragment
 * before it is shown. When the view is created, setupViews wires the close button and the
 * RecyclerView, then populateAdapter filters the stored items, splits them by type into four
 * lists, sorts each one and passes them to buildSection. The resulting rows replace the adapter's
 * contents. The adapter, the item list and the callback are shared state that populateAdapter and
 * buildSection read while the view is being built.
 */
package app.ui.contest

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.galvibex.android.app.R
import com.galvibex.android.app.model.ShopItem
import com.galvibex.android.app.model.ShopItem.Type
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.adapter.BindingAdapter2
import com.galvibex.android.app.adapter.base.ListItem
import com.galvibex.android.app.ui.adapter.SpacerItem
import app.shop.ui.ItemsInShopViewType
import app.shop.ui.RibbonsTitleViewType
import app.shop.ui.ItemInShopViewType.ItemInShopCallback as ShopItemCallback
import app.shop.ui.ShopItemBigRow
import app.util.AppPrefs
import app.util.AppUtils
import kotlinx.android.synthetic.main.bottom_sheet_shop.*

class ShopSheet : ExpandableBottomSheetFragment() {
    // Created on first access and then reused: setupRecycler attaches this instance to the list
    // and populateAdapter fills it.
    private val adapter by lazy { BindingAdapter2<ListItem<*>>() }

    private var items: ArrayList<ShopItem> = arrayListOf()

    // Passed into every row that buildSection creates, so it must be set before the view is
    // created for the rows to get it.
    private var listener : ShopItemCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate so that the theme is already set when onCreateDialog builds the
        // dialog.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Replaces the dialog window's default background with a transparent one.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        expandOnShow(dialog)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_shop, container, false)
    }

    private fun populateAdapter() {
        val newItems: ArrayList<ListItem<*>> = arrayListOf()

        // Local list of items that pass the filter, which then replaces the stored field.
        val items = arrayListOf<ShopItem>()

        // external items are shown only once their store details are loaded
        this.items.forEach {
            if (it.isExternal) {
                if (it.productDetails != null) {
                    items.add(it)
                }
            } else {
                items.add(it)
            }
        }

        // Items that were dropped here are gone from the stored list, so a later call cannot bring
        // them back.
        this.items = items

        val adsItems: ArrayList<ShopItem> = arrayListOf()
        val adsOnlyItems: ArrayList<ShopItem> = arrayListOf()
        val gemsItems: ArrayList<ShopItem> = arrayListOf()
        val livesItems: ArrayList<ShopItem> = arrayListOf()

        items.forEach {
            // Every combined offer, including GEMS_AND_LIVES and GEMS_AND_INF_LIVES without ads,
            // goes to the special-offers list. Plain lives and infinite lives share one list, and
            // any type that is not listed here is left out of the sheet.
            when (it.itemType) {
                Type.ADS_AND_GEMS -> adsItems.add(it)

                Type.ADS -> adsOnlyItems.add(it)

                Type.GEMS -> gemsItems.add(it)

                Type.INFINITE_LIVES -> livesItems.add(it)

                Type.LIVES -> livesItems.add(it)

                Type.ADS_AND_INF_LIVES -> adsItems.add(it)

                Type.ADS_AND_GEMS_AND_INF_LIVES -> adsItems.add(it)

                Type.GEMS_AND_INF_LIVES -> adsItems.add(it)

                Type.ADS_AND_LIVES -> adsItems.add(it)

                Type.ADS_AND_GEMS_AND_LIVES -> adsItems.add(it)

                Type.GEMS_AND_LIVES -> adsItems.add(it)

                else -> {}
            }
        }

        // sort items
        if (adsItems.size > 1)
            // Example key for 50 gems with a period of 1 year, 2 months and 3 days: 50 × 1000000 +
            // 365 + 62 + 3 = 50000430.
            adsItems.sortWith(GemsAndPeriodComparator()) // сначала меньше самоцветов, затем меньше дней отключения рекламы

        if (gemsItems.size > 1)
            gemsItems.sortWith(GemsComparator())

        if (livesItems.size > 1)
            livesItems.sortWith(LivesComparator())

        if (adsOnlyItems.size > 1)
            adsOnlyItems.sortWith(AdsPeriodComparator()) // сортировать в порядке увеличения времени

        if (adsItems.size > 1)
            // The list sort is stable, so items with the same gem count keep the order that the
            // previous comparator gave them.
            adsItems.sortWith(GemsCountComparator())

        /* filter out disabled ads items for users with permanent ad-free */
        val gemsAndAdsTemporary2: ArrayList<ShopItem> = arrayListOf()
        // For users with permanent ad-free, every special offer that reports disabled ads is
        // removed, and only the rest stay in the list.
        if (AppUtils.hasPermanentAdFree()) {
            adsItems.forEach {
                if (!it.hasDisabledAds()) gemsAndAdsTemporary2.add(it)
            }
            adsItems.clear()
            adsItems.addAll(gemsAndAdsTemporary2)
        }

        try {
            // Sections are appended in a fixed order: special offers, ads, gems, lives, followed
            // by a trailing 40-unit spacer.
            newItems += buildSection(RibbonsTitleViewType.RibbonType.SPECIAL_OFFERS, adsItems)
            newItems += buildSection(RibbonsTitleViewType.RibbonType.ADS, adsOnlyItems)
            newItems += buildSection(RibbonsTitleViewType.RibbonType.GEMS, gemsItems)
            newItems += buildSection(RibbonsTitleViewType.RibbonType.LIVES, livesItems)
            newItems += SpacerItem(40)
        } catch (e: ConcurrentModificationException) {
            e.printStackTrace()
        }

        adapter.replaceItems(newItems)
    }

    private fun buildSection(
        sectionType: RibbonsTitleViewType.RibbonType,
        items: ArrayList<ShopItem>
    ): Collection<ListItem<*>> {
        val promoItems: ArrayList<ShopItem> = arrayListOf()
        val nonPromoItems: ArrayList<ShopItem> = arrayListOf()

        // Splits the section into items shown as big rows (promo) and items grouped into one
        // combined row, keeping the sorted order within each group.
        items.forEach {
            try {
                if (it.promo)
                    promoItems.add(it)
                else
                    nonPromoItems.add(it)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }

        val list: ArrayList<ListItem<*>> = arrayListOf()

        // An empty list gives an empty result, so that section and its title do not appear.
        if (items.isEmpty().not()) {
            val isDisabledAdsSection = sectionType == RibbonsTitleViewType.RibbonType.ADS
            // Only the ads section is affected: with permanent ad-free it gets its spacer and
            // title but no item rows.
            val disableSection = isDisabledAdsSection && AppUtils.hasPermanentAdFree()

            list.add(SpacerItem(40))

            list.add(RibbonsTitleViewType(sectionType, null, false))

            if (!disableSection) {
                list.add(SpacerItem(16))

                promoItems.forEach {
                    list.add(
                        ShopItemBigRow(
                            shopItem = it,
                            callback = listener
                        )
                    )
                }

                // Added even when every item is promo, in which case it gets an empty list.
                list.add(
                    ItemsInShopViewType(
                        items = nonPromoItems,
                        callback = listener
                    )
                )

            }
        }

        return list
    }

    private fun setupRecycler() {
        // Vertical layout in normal order, so the sections read from top to bottom.
        val lm = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        list.layoutManager = lm
        list.adapter = adapter
    }

    private fun setupViews() {
        closeBtn.setOnTouchListener(PressEffectListener(closeBtn, PressEffectListener.Type.BUTTON))

        closeBtn.setOnClickListener {
            // Dismisses the sheet even if the host has already saved its state, so this does not
            // throw.
            dismissAllowingStateLoss()
        }

        // The recycler gets its adapter first; populateAdapter then replaces the adapter's items.
        setupRecycler()
        populateAdapter()

        // Shows the stored gem balance, abbreviated, and 0 when the preference is absent.
        myBalanceGems.text = AppUtils.formatAbbreviated(AppPrefs.getIntOr("pref_user_gems", 0))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // sort items with fewest gems first; in case of same gems, the one with fewest ad-free period goes first
    class GemsAndPeriodComparator : Comparator<ShopItem> {
        /**
         * Items without a period use their plain gem count as the key, while items with a period
         * have their gems scaled by 1000000 before the day count is added.
         */
        override fun compare(o1: ShopItem, o2: ShopItem): Int {
            // fake estimation
            // 1 year = 365 days
            // 1 month = 31 day
            val o1FakePeriod = if (o1.disabledAdsPeriod == null) {
                o1.gemsCount
            } else {
                (1000000 * (o1.gemsCount)) + (o1.disabledAdsPeriod.years * 365) + (o1.disabledAdsPeriod.months * 31) + o1.disabledAdsPeriod.days
            }

            val o2FakePeriod = if (o2.disabledAdsPeriod == null) {
                o2.gemsCount
            } else {
                (1000000 * (o2.gemsCount)) + (o2.disabledAdsPeriod.years * 365) + (o2.disabledAdsPeriod.months * 31) + o2.disabledAdsPeriod.days
            }

            return compareValues(o1FakePeriod, o2FakePeriod)
        }
    }

    // Orders items by gem count, fewest first.
    class GemsComparator : Comparator<ShopItem> {
        override fun compare(o1: ShopItem, o2: ShopItem): Int {
            val first = o1.gemsCount
            val second = o2.gemsCount

            return compareValues(first, second)
        }
    }

    // Orders items by lives count, fewest first.
    class LivesComparator : Comparator<ShopItem> {
        override fun compare(o1: ShopItem, o2: ShopItem): Int {
            val first = o1.livesCount
            val second = o2.livesCount

            return compareValues(first, second)
        }
    }

    class AdsPeriodComparator : Comparator<ShopItem> {
        override fun compare(o1: ShopItem, o2: ShopItem): Int {
            // 1 year = 365 days
            // 1 month = 31 day
            val first = if (o1.disabledAdsPeriod == null) {
                0
            } else {
                (o1.disabledAdsPeriod.years * 365) + (o1.disabledAdsPeriod.months * 31) + o1.disabledAdsPeriod.days
            }

            val second = if (o2.disabledAdsPeriod == null) {
                0
            } else {
                (o2.disabledAdsPeriod.years * 365) + (o2.disabledAdsPeriod.months * 31) + o2.disabledAdsPeriod.days
            }

            return compareValues(first, second)
        }
    }

    // Orders items by gem count alone, fewest first; used as the last sort of the special-offers
    // list.
    class GemsCountComparator : Comparator<ShopItem> {
        override fun compare(o1: ShopItem, o2: ShopItem): Int {
            val first = o1.gemsCount
            val second = o2.gemsCount

            return compareValues(first, second)
        }
    }

    companion object Factory {
        private val TAG = AppUtils.simpleNameOf(ShopSheet::class.java)

        /**
         * Stores the given items and callback on a new instance; the caller still has to show the
         * sheet.
         */
        @JvmStatic
        fun create(
            shopItems: ArrayList<ShopItem>,
            shopItemListener: ShopItemCallback
        ): ShopSheet {
            val fragment = ShopSheet()
            fragment.dialog?.apply {
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            fragment.setItems(shopItems)
            fragment.setListener(shopItemListener)
            return fragment
        }

        /**
         * Returns the simple class name, computed once when the companion object is initialized.
         */
        fun getTag(): String {
            return TAG
        }
    }

    // Accepts null, in which case rows are built without a callback.
    fun setListener(listener: ShopItemCallback?) {
        this.listener = listener
    }

    // Keeps a reference to the caller's list rather than a copy, until populateAdapter replaces it
    // with the filtered list.
    fun setItems(items: ArrayList<ShopItem>) {
        this.items = items
    }
}
