/*
 * Supplies the Retrofit instance for dependency injection: get() pulls an OkHttpClient and a Gson
 * from their providers and passes both to NetworkModule.provideRetrofit through the static
 * provideRetrofit helper, which other code can also call directly.
 */
package com.galvibex.android.app.di;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitProviderFactory implements Provider {
  private final NetworkModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<Gson> gsonProvider;

  public RetrofitProviderFactory(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  public static RetrofitProviderFactory create(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new RetrofitProviderFactory(module, okHttpClientProvider, gsonProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule module, OkHttpClient okHttpClient, Gson gson) {
    // Throws if the module method returns null, so callers never receive a null Retrofit.
    return Preconditions.checkNotNullFromProvides(module.provideRetrofit(okHttpClient, gson));
  }

  @Override
  public Retrofit get() {
    // Each call asks both providers and the module again, because this class keeps no instance of
    // its own.
    return provideRetrofit(module, okHttpClientProvider.get(), gsonProvider.get());
  }
}
