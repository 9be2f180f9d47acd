// Stand-in: Glide's registry of model loaders, as the copied loaders of app.loader use it (the
// image library that loads them hands it in): the loader for a model and data class.
package app.loader;

import androidx.annotation.NonNull;

public interface LocalStore {
    @NonNull
    <Model, Data> ModelLoader<Model, Data> buildModelLoader(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass);
}
