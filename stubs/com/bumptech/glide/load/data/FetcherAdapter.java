// Adapter: one of Glide's own DataFetchers seen as a d_2 (the obfuscated DataFetcher): the base of
// n_2, i_2 and a_2, which hand each call on to Glide's local-Uri fetchers.
package com.bumptech.glide.load.data;

import androidx.annotation.NonNull;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.DataSource;

abstract class FetcherAdapter<T> implements d_2<T> {
    private final DataFetcher<T> fetcher;

    FetcherAdapter(DataFetcher<T> fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void d(@NonNull g_2 priority, @NonNull a_2<? super T> callback) {
        fetcher.loadData(priority.priority(), callback);
    }

    @Override
    public void b() {
        fetcher.cleanup();
    }

    @Override
    public void cancel() {
        fetcher.cancel();
    }

    @NonNull
    @Override
    public Class<T> a() {
        return fetcher.getDataClass();
    }

    @NonNull
    @Override
    public DataSource c() {
        return fetcher.getDataSource();
    }
}
