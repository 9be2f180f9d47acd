// Adapter: Glide's DataFetcher under the obfuscated names that app.loader's fetchers implement:
// d = loadData, b = cleanup, a = getDataClass, c = getDataSource. Its callback a_2 is Glide's
// DataCallback, with e = onDataReady.
package com.bumptech.glide.load.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.DataSource;

public interface d_2<T> {
    void d(@NonNull g_2 priority, @NonNull a_2<? super T> callback);

    void b();

    void cancel();

    @NonNull
    Class<T> a();

    @NonNull
    DataSource c();

    interface a_2<T> extends DataFetcher.DataCallback<T> {
        void e(@Nullable T data);

        @Override
        default void onDataReady(@Nullable T data) {
            e(data);
        }
    }
}
