/*
 * Tracks whether a pooled object has been released, so that code using the object can fail fast
 * afterwards. The private constructor limits subclasses to the nested default returned by create.
 * setReleased is package-private, so only pool code in this package changes the flag.
 */
package app.util.pool;

import androidx.annotation.NonNull;

public abstract class PoolableState {
    abstract void setReleased(boolean released);

    private PoolableState() {

    }

    private static class DefaultPoolableState extends PoolableState {
        /**
         * Volatile so that a release on one thread is seen by throwIfReleased on another.
         */
        private volatile boolean released;

        DefaultPoolableState() {
            super();
        }

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }

        @Override
        public void throwIfReleased() {
            if (this.released) {
                throw new IllegalStateException("Already released");
            }
        }
    }

    @NonNull
    public static PoolableState create() {
        return new DefaultPoolableState();
    }

    public abstract void throwIfReleased();
}
