// Adapter: Dagger's Preconditions under the obfuscated name that DaggerAppComponent2 and the
// *ProviderFactory classes call; each method hands on to the served dagger runtime.
package l9;

import dagger.internal.Preconditions;

public final class b_2 {
    private b_2() {
    }

    /** checkNotNull: a module handed to the component builder. */
    public static <T> T b(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    /** checkBuilderRequirement: build() without a required module fails. */
    public static <T> void a(T requirement, Class<T> clazz) {
        Preconditions.checkBuilderRequirement(requirement, clazz);
    }

    /** checkNotNullFromProvides: a @Provides method must not return null. */
    public static <T> T d(T reference) {
        return Preconditions.checkNotNullFromProvides(reference);
    }
}
