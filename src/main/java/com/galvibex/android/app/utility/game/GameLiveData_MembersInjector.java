/*
 * A Dagger members injector for GameLiveData. injectMembers fetches one SharedPrefsHelper from the
 * provider and writes it straight into the instance's mPrefsHelper field. The static
 * injectMPrefsHelper sets that field from a helper already in hand.
 */
package com.galvibex.android.app.utility.game;

import com.galvibex.android.app.common.SharedPrefsHelper;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class GameLiveData_MembersInjector implements MembersInjector<GameLiveData> {
  private final Provider<SharedPrefsHelper> mPrefsHelperProvider;

  public GameLiveData_MembersInjector(Provider<SharedPrefsHelper> mPrefsHelperProvider) {
    this.mPrefsHelperProvider = mPrefsHelperProvider;
  }

  @Override
  public void injectMembers(GameLiveData instance) {
    // get() runs on each injection, so whether instances share one helper depends on the
    // provider's scope.
    injectMPrefsHelper(instance, mPrefsHelperProvider.get());
  }

  public static MembersInjector<GameLiveData> create(Provider<SharedPrefsHelper> mPrefsHelperProvider) {
    return new GameLiveData_MembersInjector(mPrefsHelperProvider);
  }

  public static void injectMPrefsHelper(GameLiveData instance, SharedPrefsHelper mPrefsHelper) {
    instance.mPrefsHelper = mPrefsHelper;
  }
}
