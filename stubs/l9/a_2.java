// Adapter: Dagger's DoubleCheck under the obfuscated name that DaggerAppComponent2 calls.
// a(provider) = DoubleCheck.provider(provider): the served dagger runtime does the caching.
package l9;

import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class a_2 {
    private a_2() {
    }

    public static <T> Provider<T> a(Provider<T> delegate) {
        return DoubleCheck.provider(delegate);
    }
}
