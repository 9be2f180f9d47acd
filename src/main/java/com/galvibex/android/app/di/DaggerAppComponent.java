/*
 * Builds the app's object graph from a PrefsModule and a NetworkModule and fills the dependency
 * fields of activities, fragments, dialogs, intent services, a view model, a LiveData and a view.
 * initialize() chains the providers in dependency order: shared preferences feed
 * SharedPrefsHelper, which the OkHttp client takes; a Boolean TypeAdapter feeds Gson; the client
 * and Gson feed Retrofit, which feeds ApiNewService. Every provider is wrapped in DoubleCheck, so
 * each type exists once per component and every target shares the same helper, PopupManager and
 * API service. Each public inject(...) hands its target to a private method that sets its fields
 * through the target's injector classes.
 */
package com.galvibex.android.app.di;

import android.content.SharedPreferences;

import app.ads.PopupManager;
import app.ads.PopupManagerFactory;

import app.billing.ApiServiceInjector;
import app.billing.AuthBaseActivity;
import app.billing.BaseActivityInjector;

import com.galvibex.android.app.client.ApiNewService;
import com.galvibex.android.app.common.SharedPrefsHelper;
import com.galvibex.android.app.common.SharedPrefsHelperFactory;
import com.galvibex.android.app.service.AppIntentService;
import com.galvibex.android.app.service.AppIntentServiceInjector;
import com.galvibex.android.app.service.CacheInvalidateIntentService;
import com.galvibex.android.app.service.CacheInvalidateIntentServiceInjector;
import com.galvibex.android.app.service.DataVerificationIntentService;
import com.galvibex.android.app.service.DownloadGameIntentService;
import com.galvibex.android.app.service.DownloadGameIntentServiceInjector;
import com.galvibex.android.app.ui.activity.base.BaseActivity;
import com.galvibex.android.app.ui.fragment.base.BaseBottomDialogFragment;
import com.galvibex.android.app.ui.fragment.base.BaseBottomDialogFragmentInjector;
import com.galvibex.android.app.utility.game.GameLiveData;
import com.galvibex.android.app.utility.game.GameLiveData_MembersInjector;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.UserBalanceActionBar_MembersInjector;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import com.galvibex.android.app.ui.dialog.BaseDialogFragment;
import com.galvibex.android.app.ui.dialog.BaseDialogFragmentInjector;

import com.galvibex.android.app.ui.fragment.base.BaseApiBottomDialogFragment;
import com.galvibex.android.app.ui.fragment.base.BaseApiBottomDialogFragmentInjector;
import com.galvibex.android.app.ui.fragment.base.BaseApiFragment;
import com.galvibex.android.app.ui.fragment.base.BaseApiFragmentInjector;
import com.galvibex.android.app.ui.fragment.base.BaseFragment;
import com.galvibex.android.app.ui.fragment.base.BaseFragmentInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import app.viewmodel.BaseViewModel;
import app.viewmodel.BaseViewModelInjector;

public final class DaggerAppComponent {

    /**
     * Each call gives a new builder; both modules must be set on it before build().
     */
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Setters reject a null module with checkNotNull's NullPointerException and return the builder
     * for chaining.
     */
    public static final class AppComponentBuilder {
        /**
         * The PrefsModule that initialize() turns into the SharedPreferences provider.
         */
        private PrefsModule appModule;
        private NetworkModule networkModule;

        private AppComponentBuilder() {
        }

        public AppComponentBuilder prefsModule(PrefsModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public AppComponentBuilder networkModule(NetworkModule networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }

        /**
         * Throws IllegalStateException if either module was never set, so a component always has
         * both; each build() makes a new component with its own single instances, so two
         * components would hold two helpers and two API services.
         */
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(appModule, PrefsModule.class);
            Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
            return new AppComponentImpl(appModule, networkModule);
        }
    }

    /**
     * The providers below are set once during construction and afterwards only read by the inject
     * methods.
     */
    private static final class AppComponentImpl implements  AppComponent {
        private final AppComponentImpl component = this;
        private javax.inject.Provider<TypeAdapter<Boolean>> booleanAdapterProvider;
        private Provider<OkHttpClient> okHttpClientProvider;
        private Provider<ApiNewService> apiServiceProvider;
        /**
         * Supplies the PopupManager that the injectors set through injectRouter.
         */
        private Provider<PopupManager> auxProvider;

        private Provider<SharedPreferences> sharedPreferencesProvider;
        private Provider<SharedPrefsHelper> sharedPrefsHelperProvider;
        private javax.inject.Provider<Gson> gsonProvider;
        private javax.inject.Provider<Retrofit> retrofitProvider;

        /**
         * All wiring happens in the constructor, so no inject call can reach an unset provider
         * field.
         */
        private AppComponentImpl(PrefsModule appModule, NetworkModule networkModule) {
            initialize(appModule, networkModule);
        }

        /**
         * Order matters: each factory receives provider fields set by earlier lines, so moving a
         * line above the one that sets its input would hand that factory a null provider.
         */
        private void initialize(PrefsModule appModuleParam, NetworkModule networkModuleParam) {
            // DoubleCheck asks the wrapped provider once, on the first get(), and returns that
            // same object on every later call.
            this.sharedPreferencesProvider = DoubleCheck.provider(PrefsProviderFactory.create(appModuleParam));
            this.sharedPrefsHelperProvider = DoubleCheck.provider(SharedPrefsHelperFactory.create(sharedPreferencesProvider));
            this.auxProvider = DoubleCheck.provider(PopupManagerFactory.create());
            // The HTTP client takes the helper's provider, so it has to come after it.
            this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientProviderFactory.create(networkModuleParam, sharedPrefsHelperProvider));
            this.booleanAdapterProvider = DoubleCheck.provider(BooleanAdapterProviderFactory.create(networkModuleParam));
            this.gsonProvider = DoubleCheck.provider(GsonProviderFactory.create(networkModuleParam, booleanAdapterProvider));
            // Retrofit joins the client and Gson; the API service below is made from it, so every
            // injected ApiNewService runs on this one client.
            this.retrofitProvider = DoubleCheck.provider(RetrofitProviderFactory.create(networkModuleParam, okHttpClientProvider, gsonProvider));
            this.apiServiceProvider = DoubleCheck.provider(ApiServiceProviderFactory.create(networkModuleParam, retrofitProvider));
        }

        /**
         * The activity receives the same helper and PopupManager as a plain BaseActivity, plus the
         * API service.
         */
        @Override
        public void inject(AuthBaseActivity fragment) {
            injectTargetFragment(fragment);
        }

        /**
         * Like every private inject method here, this returns the filled target; the public
         * inject() discards that value.
         */
        private AuthBaseActivity injectTargetFragment(AuthBaseActivity instance) {
            BaseActivityInjector.injectPrefsHelper(instance, sharedPrefsHelperProvider.get());
            BaseActivityInjector.injectRouter(instance, auxProvider.get());
            ApiServiceInjector.injectApiService(instance, apiServiceProvider.get());
            return instance;
        }

        @Override
        public void inject(CacheInvalidateIntentService cacheInvalidateIntentService) {
            injectCacheInvalidateService2(cacheInvalidateIntentService);
        }

        /**
         * Only the helper is set; this service receives no API service.
         */
        private CacheInvalidateIntentService injectCacheInvalidateService2(CacheInvalidateIntentService instance) {
            CacheInvalidateIntentServiceInjector.injectPreferences(instance, sharedPrefsHelperProvider.get());
            return instance;
        }

        @Override
        public void inject(DownloadGameIntentService downloadGameIntentService) {
            injectDownloadGameService2(downloadGameIntentService);
        }

        /**
         * The API service is set twice, once through the shared AppIntentService injector and once
         * through this service's own; both calls get the same cached instance.
         */
        private DownloadGameIntentService injectDownloadGameService2(DownloadGameIntentService instance) {
            AppIntentServiceInjector.injectPreferences(instance, sharedPrefsHelperProvider.get());
            AppIntentServiceInjector.injectApiService(instance, apiServiceProvider.get());

            DownloadGameIntentServiceInjector.injectApiService(instance, apiServiceProvider.get());
            return instance;
        }

        @Override
        public void inject(AppIntentService appIntentService) {
            injectServiceMembers(appIntentService);
        }

        /**
         * The base pair for intent services, helper and API service, which
         * DataVerificationIntentService also receives through the same injector.
         */
        private AppIntentService injectServiceMembers(AppIntentService instance) {
            AppIntentServiceInjector.injectPreferences(instance, sharedPrefsHelperProvider.get());
            AppIntentServiceInjector.injectApiService(instance, apiServiceProvider.get());
            return instance;
        }

        @Override
        public void inject(GameLiveData gameLiveData) {
            injectGameLiveData2(gameLiveData);
        }

        /**
         * GameLiveData gets only the helper, through its own members injector.
         */
        private GameLiveData injectGameLiveData2(GameLiveData instance) {
            GameLiveData_MembersInjector.injectMPrefsHelper(instance, sharedPrefsHelperProvider.get());
            return instance;
        }

        @Override
        public void inject(BaseActivity baseActivity) {
            injectBaseActivity2(baseActivity);
        }

        /**
         * Unlike AuthBaseActivity, a plain BaseActivity gets no API service.
         */
        private BaseActivity injectBaseActivity2(BaseActivity instance) {
            BaseActivityInjector.injectPrefsHelper(instance, sharedPrefsHelperProvider.get());
            BaseActivityInjector.injectRouter(instance, auxProvider.get());
            return instance;
        }

        @Override
        public void inject(BaseBottomDialogFragment baseBottomDialogFragment) {
            injectBottomDialogFragment(baseBottomDialogFragment);
        }

        /**
         * BaseApiBottomDialogFragment repeats these two calls and then sets its own API field.
         */
        private BaseBottomDialogFragment injectBottomDialogFragment(BaseBottomDialogFragment instance) {
            BaseBottomDialogFragmentInjector.injectSharedPrefs(instance, sharedPrefsHelperProvider.get());
            BaseBottomDialogFragmentInjector.injectApiService(instance, apiServiceProvider.get());
            return instance;
        }

        @Override
        public void inject(BaseDialogFragment injectionTarget) {
            injectSessionFields(injectionTarget);
        }

        private BaseDialogFragment injectSessionFields(BaseDialogFragment instance) {
            BaseDialogFragmentInjector.injectApiService(instance, apiServiceProvider.get());
            BaseDialogFragmentInjector.injectPrefsHelper(instance, sharedPrefsHelperProvider.get());
            return instance;
        }

        @Override
        public void inject(UserBalanceActionBar userBalanceActionBar) {
            injectUserBalanceActionBar2(userBalanceActionBar);
        }

        /**
         * The balance bar gets only the helper, the same instance every other target here
         * receives.
         */
        private UserBalanceActionBar injectUserBalanceActionBar2(UserBalanceActionBar instance) {
            UserBalanceActionBar_MembersInjector.injectPrefsHelper(instance, sharedPrefsHelperProvider.get());
            return instance;
        }

        @Override
        public void inject(BaseViewModel baseViewModel) {
            injectDialogFields(baseViewModel);
        }

        private BaseViewModel injectDialogFields(BaseViewModel instance) {
            BaseViewModelInjector.injectApiService(instance, apiServiceProvider.get());
            BaseViewModelInjector.injectPrefsHelper(instance, sharedPrefsHelperProvider.get());
            return instance;
        }

        @Override
        public void inject(BaseFragment baseFragment) {
            injectSimpleFragment(baseFragment);
        }

        /**
         * A BaseFragment gets only the helper; BaseApiFragment adds the API service.
         */
        private BaseFragment injectSimpleFragment(BaseFragment instance) {
            BaseFragmentInjector.injectPrefsHelper(instance, sharedPrefsHelperProvider.get());
            return instance;
        }

        @Override
        public void inject(DataVerificationIntentService dataVerificationIntentService) {
            injectDataVerificationService2(dataVerificationIntentService);
        }

        private DataVerificationIntentService injectDataVerificationService2(DataVerificationIntentService instance) {
            AppIntentServiceInjector.injectPreferences(instance, sharedPrefsHelperProvider.get());
            AppIntentServiceInjector.injectApiService(instance, apiServiceProvider.get());
            return instance;
        }

        @Override
        public void inject(BaseApiFragment baseApiFragment) {
            injectPrefsAndApi(baseApiFragment);
        }

        /**
         * Fills the BaseFragment part with the shared fragment injector, then the API field with
         * BaseApiFragment's own injector.
         */
        private BaseApiFragment injectPrefsAndApi(BaseApiFragment instance) {
            BaseFragmentInjector.injectPrefsHelper(instance, sharedPrefsHelperProvider.get());
            BaseApiFragmentInjector.injectApiService(instance, apiServiceProvider.get());
            return instance;
        }

        @Override
        public void inject(BaseApiBottomDialogFragment bottomDialogFragment) {
            injectWidgetFragment(bottomDialogFragment);
        }

        /**
         * Sets the bottom-dialog fields first, then the API field of its own injector; the API
         * service arrives twice as the same cached instance.
         */
        private BaseApiBottomDialogFragment injectWidgetFragment(BaseApiBottomDialogFragment instance) {
            BaseBottomDialogFragmentInjector.injectSharedPrefs(instance, sharedPrefsHelperProvider.get());
            BaseBottomDialogFragmentInjector.injectApiService(instance, apiServiceProvider.get());
            BaseApiBottomDialogFragmentInjector.injectApiService(instance, apiServiceProvider.get());
            return instance;
        }
    }
}
