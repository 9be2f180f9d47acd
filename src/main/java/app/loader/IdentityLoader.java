/*
 * Lets any object serve as its own loaded data: the loader accepts every model and returns a
 * fetcher that hands the same object straight back. One shared loader and one shared factory are
 * exposed through getInstance methods, and the factory always returns the shared loader. Cache
 * keys are built with ObjectKey, so two models map to equal keys when they are equal by equals and
 * hashCode.
 */
package app.loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class IdentityLoader<Model> implements ModelLoader<Model, Model> {

    private static final IdentityLoader<?> instance = new IdentityLoader<>();

    @Deprecated
    public IdentityLoader() {
        // Do nothing.
    }

    public static <T> IdentityLoader<T> getInstance() {
        // The one shared instance is cast to whatever type the caller asks for. The loader keeps
        // no fields, so one object serves every type.
        return (IdentityLoader<T>)instance;
    }

    @Override
    public LoadData<Model> buildLoadData(@NonNull Model model, int width, int height, @NonNull Options options) {
        return new LoadData<>(new ObjectKey(model), new IdentityDataFetcher<>(model));
    }

    @Override
    public boolean handles(@NonNull Model model) {
        return true;
    }

    private static class IdentityDataFetcher<Model> implements DataFetcher<Model> {
        private final Model model;

        IdentityDataFetcher(Model model) {
            this.model = model;
        }

        @Override
        public void loadData(
                @NonNull Priority priority,
                @NonNull DataCallback<? super Model> callback) {
            // Delivers the model synchronously on the calling thread and ignores the priority.
            // Nothing is left to clean up or cancel afterwards.
            callback.onDataReady(model);
        }

        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @NonNull
        @Override
        public Class<Model> getDataClass() {
            // Reports the runtime class of the model, so a subclass instance reports the subclass
            // rather than the declared type.
            return (Class<Model>) model.getClass();
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // LOCAL, because no I/O happens; the object is already in memory.
            return DataSource.LOCAL;
        }
    }

    public static class IdentityFactory<Model> implements ModelLoaderFactory<Model, Model> {
        private static final IdentityFactory<?> instance = new IdentityFactory<>();

        @Deprecated
        public IdentityFactory() {
            // Do nothing.
        }

        public static <T> IdentityFactory<T> getInstance() {
            return (IdentityFactory<T>)instance;
        }

        @NonNull
        @Override
        public ModelLoader<Model, Model> build(MultiModelLoaderFactory multiFactory) {
            // The multi factory is ignored; the shared stateless loader is always returned.
            return IdentityLoader.getInstance();
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
