/*
 * AppComponent declares one inject overload per target type that receives dependencies: base
 * activities, fragments and dialogs, intent services, the view-model base, a live-data holder and
 * the balance action bar. Each method takes an instance that already exists and fills its injected
 * members. Overloads are chosen by the argument's static type, so a subclass passed in selects the
 * overload for its nearest listed base type.
 */
package com.galvibex.android.app.di

import app.billing.AuthBaseActivity
import app.viewmodel.BaseViewModel
import com.galvibex.android.app.service.AppIntentService
import com.galvibex.android.app.service.CacheInvalidateIntentService
import com.galvibex.android.app.service.DataVerificationIntentService
import com.galvibex.android.app.service.DownloadGameIntentService
import com.galvibex.android.app.ui.activity.base.BaseActivity
import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import com.galvibex.android.app.ui.fragment.base.BaseApiBottomDialogFragment
import com.galvibex.android.app.ui.fragment.base.BaseApiFragment
import com.galvibex.android.app.ui.fragment.base.BaseBottomDialogFragment
import com.galvibex.android.app.ui.fragment.base.BaseFragment
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.view.UserBalanceActionBar

import javax.inject.Singleton

@Singleton
interface AppComponent {
    fun inject(networkService: AuthBaseActivity)

    fun inject(networkService: CacheInvalidateIntentService)

    fun inject(networkService: DownloadGameIntentService)

    fun inject(target: AppIntentService)

    fun inject(target: GameLiveData)

    fun inject(activity: BaseActivity)

    fun inject(fragment: BaseBottomDialogFragment)

    fun inject(fragment: BaseDialogFragment)

    fun inject(bar: UserBalanceActionBar)

    fun inject(baseViewModel: BaseViewModel)

    fun inject(fragment: BaseFragment)

    fun inject(dataVerificationIntentService: DataVerificationIntentService)

    fun inject(fragment: BaseApiFragment)

    fun inject(fragment: BaseApiBottomDialogFragment)
}
