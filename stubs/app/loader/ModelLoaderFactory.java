// Stand-in: Glide's ModelLoaderFactory in the form that the copied loaders of app.loader implement:
// build gets the LocalStore from which a loader takes the loaders it wraps.
package app.loader;

import androidx.annotation.NonNull;

public interface ModelLoaderFactory<Model, Data> {
    @NonNull
    ModelLoader<Model, Data> build(@NonNull LocalStore localStore);
}
