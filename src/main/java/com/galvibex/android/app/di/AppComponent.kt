package com.galvibex.android.app.di

import app.billing.AuthBaseActivity
import app.dialog.BaseDialogFragment
import app.viewmodel.BaseViewModel
import com.galvibex.android.app.service.AppIntentService
import com.galvibex.android.app.service.CacheInvalidateIntentService
import com.galvibex.android.app.service.DataVerificationIntentService
import com.galvibex.android.app.service.DownloadGameIntentService
import com.galvibex.android.app.ui.activity.base.BaseActivity
import com.galvibex.android.app.ui.fragment.base.BaseBottomDialogFragment
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.view.UserBalanceActionBar
import injection.InjectedActivity
import injection.InjectedComponent
import injection.InjectedView

import javax.inject.Singleton

@Singleton
interface AppComponent {
    fun injectFragmentTarget(networkService: AuthBaseActivity)

    fun injectCacheInvalidateService(networkService: CacheInvalidateIntentService)

    fun injectDownloadGameService(networkService: DownloadGameIntentService)

    fun injectServiceTarget(target: AppIntentService)

    fun injectGameLiveData(target: GameLiveData)

    fun injectBaseActivity(activity: BaseActivity)

    fun injectBaseBottomDialogFragment(fragment: BaseBottomDialogFragment)

    fun injectDialogFragment(fragment: BaseDialogFragment)

    fun injectUserBalanceActionBar(bar: UserBalanceActionBar)

    fun injectViewModel(baseViewModel: BaseViewModel)

    fun injectActivity(activity: InjectedActivity)

    fun injectDataVerificationService(dataVerificationIntentService: DataVerificationIntentService)

    fun injectView(view: InjectedView)

    fun injectComponent(component: InjectedComponent)
}
