/*
 * Builds object pools that create objects with a factory whenever the wrapped pool is empty.
 * FactoryPool wraps an androidx Pool. acquire returns a pooled instance or a new one, and marks
 * Poolable objects as in use. release marks them released, runs the resetter, then hands them back
 * to the wrapped pool. simplePool pairs a SynchronizedPool with a no-op resetter, while listPool
 * clears each list on release.
 */
package app.util.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SynchronizedPool;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    /**
     * One shared instance serves every type, because it ignores its argument.
     */
    private static final Resetter<Object> NOOP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
        }
    };

    private static final class FactoryPool<T> implements Pool<T> {
        private final Factory<T> factory;
        private final Pool<T> pool;
        private final Resetter<T> resetter;

        FactoryPool(@NonNull Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T instance = this.pool.acquire();
            // An empty pool falls back to the factory, so callers get null only if the factory
            // returns null.
            if (instance == null) {
                instance = this.factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + instance.getClass());
                }
            }
            // Clears the released flag so throwIfReleased passes while the caller holds the
            // object.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getPoolableState().setReleased(false);
            }
            return instance;
        }

        @Override
        public boolean release(@NonNull T instance) {
            // The flag is set before the reset, so a holder that keeps using the object after
            // release hits throwIfReleased.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getPoolableState().setReleased(true);
            }
            this.resetter.reset(instance);
            // The resetter has already run even if the wrapped pool is full and returns false, in
            // which case the object is simply dropped.
            return this.pool.release(instance);
        }
    }

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        @NonNull
        PoolableState getPoolableState();
    }

    public interface Resetter<T> {
        void reset(@NonNull T t);
    }

    @NonNull
    private static <T extends Poolable> Pool<T> createWithDefaultResetter(@NonNull Pool<T> pool, @NonNull Factory<T> factory) {
        return createPool(pool, factory, noopResetter());
    }

    @NonNull
    private static <T> Pool<T> createPool(@NonNull Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> noopResetter() {
        return (Resetter<T>) NOOP_RESETTER;
    }

    @NonNull
    public static <T extends Poolable> Pool<T> simplePool(int size, @NonNull Factory<T> factory) {
        // size caps how many released instances are kept; more are created on demand.
        return createWithDefaultResetter(new SynchronizedPool<>(size), factory);
    }

    @NonNull
    public static <T> Pool<List<T>> defaultListPool() {
        // Keeps at most 20 released lists.
        return listPool(20);
    }

    @NonNull
    public static <T> Pool<List<T>> listPool(int maxPoolSize) {
        return createPool(new SynchronizedPool<>(maxPoolSize), new Factory<List<T>>() {
            @Override
            @NonNull
            public List<T> create() {
                return new ArrayList<>();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(@NonNull List<T> object) {
                // Clearing on release means the next acquirer always starts with an empty list.
                object.clear();
            }
        });
    }
}
