// Stand-in: Glide's ModelLoader in the form that the copied loaders of app.loader implement (their
// LoadData carries the obfuscated DataFetcher d_2, which Glide's own LoadData doesn't take).
package app.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.d_2;

public interface ModelLoader<Model, Data> {
    /** The key and the fetcher of one load of a model, or null when this loader can't load it. */
    @Nullable
    LoadData<Data> buildLoadData(@NonNull Model model, int width, int height, @NonNull Options options);

    boolean handles(@NonNull Model model);

    class LoadData<Data> {
        public final Key sourceKey;
        public final d_2<Data> fetcher;

        public LoadData(@NonNull Key sourceKey, @NonNull d_2<Data> fetcher) {
            this.sourceKey = sourceKey;
            this.fetcher = fetcher;
        }
    }
}
