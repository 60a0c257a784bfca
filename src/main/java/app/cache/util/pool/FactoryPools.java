/*
 * Builds object pools that create a new object from a factory when empty and track each pooled
 * object's recycled flag. createPool wraps a SimplePool of the given size with a resetter that
 * does nothing.
 */
package app.cache.util.pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;

public final class FactoryPools {
    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object obj) {
        }
    };

    public static <T extends Poolable> Pool<T> createPool(int i, Factory<T> factory) {
        @SuppressWarnings("unchecked")
        SimplePool<T> simplePool = (SimplePool<T>) new SimplePool<>(i);
        Resetter resetter = NO_OP_RESETTER;
        return new FactoryPool<>(simplePool, factory, resetter);
    }

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        StateVerifier getState();
    }

    public interface Resetter<T> {
        void reset(T t);
    }

    public static final class FactoryPool<T> implements Pool<T> {
        public final Factory<T> factory;
        public final Pool<T> pool;
        public final Resetter<T> resetter;

        public FactoryPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public boolean release(T t) {
            // Marks a Poolable as recycled before it goes back, and the cast requires getState to
            // return a StateVerifier.DefaultVerifier. The pool's release result is returned, and
            // SimplePool returns false when it is full.
            if (t instanceof Poolable) {
                ((StateVerifier.DefaultVerifier) ((Poolable) t).getState()).isRecycled = true;
            }
            this.resetter.reset(t);
            return this.pool.release(t);
        }

        @Override
        public T acquire() {
            T t = this.pool.acquire();
            if (t == null) {
                t = this.factory.create();
                // Priority 2 is Log.VERBOSE, so creation is logged only when verbose logging is on
                // for this tag.
                if (Log.isLoggable("FactoryPools", 2)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Created new ");
                    sb.append(t.getClass());
                    Log.v("FactoryPools", sb.toString());
                }
            }
            // Clears the recycled flag on every acquired Poolable, whether it was reused or just
            // created.
            if (t instanceof Poolable) {
                ((StateVerifier.DefaultVerifier) ((Poolable) t).getState()).isRecycled = false;
            }
            return t;
        }
    }
}
