/*
 * Gives every view model the injected API service, the preferences helper and a loading flag.
 * Injection runs in init through the app component, so both lateinit fields are set before any
 * subclass initializer runs.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galvibex.android.app.AppController
import com.galvibex.android.app.client.ApiNewService
import com.galvibex.android.app.common.SharedPrefsHelper
import javax.inject.Inject

abstract class BaseViewModel : ViewModel() {

    @Inject
    lateinit var apiService: ApiNewService
    @Inject
     lateinit var prefsHelper: SharedPrefsHelper
    /** prefsHelper, under the name some screens use. */
    val preferences: SharedPrefsHelper
        get() = prefsHelper
    val loadingState = MutableLiveData<Boolean>()

    init {
        (AppController.getAppContext() as AppController).appComponent.inject(this)
        loadingState.postValue(false)
    }



}
