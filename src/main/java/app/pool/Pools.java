/*
 * Builds object pools on top of androidx Pools. SimplePool takes instances from a delegate pool,
 * creates them through a Factory when the delegate is empty, and runs a Resetter before giving
 * them back. For Poolable objects it sets their Releasable flag to false on acquire and true on
 * release, so checkReleased can catch use after release. createBounded and createListPool use a
 * SynchronizedPool, and list pools clear each list on release.
 */
package app.pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Pools {

    public interface Poolable {

        Releasable getReleasable();
    }

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(T t);
    }

    public static <T extends Poolable> androidx.core.util.Pools.Pool<T> create(androidx.core.util.Pools.Pool<T> pool,
                                                           Factory<T> factory) {
        // Uses the shared do-nothing resetter, so released objects keep their state until a caller
        // overwrites it.
        return createWithResetter(pool, factory, Pools.<T>noOpResetter());
    }

    public static <T> androidx.core.util.Pools.Pool<T> createWithResetter(androidx.core.util.Pools.Pool<T> pool,
                                                      Factory<T> factory, Resetter<T> resetter) {
        return new SimplePool<>(pool, factory, resetter);
    }

    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    public static <T> Resetter<T> noOpResetter() {
        @SuppressWarnings("unchecked")
        Resetter<T> resetter = (Resetter<T>) NO_OP_RESETTER;
        return resetter;
    }

    public static <T extends Poolable> androidx.core.util.Pools.Pool<T> createBounded(int size, Factory<T> factory) {
        // SynchronizedPool locks around acquire and release, so this pool can be shared between
        // threads; size caps how many idle instances it keeps.
        return create(new androidx.core.util.Pools.SynchronizedPool<T>(size), factory);
    }

    public static <T> androidx.core.util.Pools.Pool<List<T>> createDefaultListPool() {
        // The default list pool keeps at most 20 idle lists.
        return createListPool(20);
    }

    public static <T> androidx.core.util.Pools.Pool<List<T>> createListPool(int size) {
        return createWithResetter(
                new androidx.core.util.Pools.SynchronizedPool<List<T>>(size),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> object) {
                        object.clear();
                    }
                });
    }

    public static final class SimplePool<T> implements androidx.core.util.Pools.Pool<T> {
        public final androidx.core.util.Pools.Pool<T> delegate;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public SimplePool(androidx.core.util.Pools.Pool<T> delegate, Factory<T> factory, Resetter<T> resetter) {
            this.delegate = delegate;
            this.factory = factory;
            this.resetter = resetter;
        }

        @SuppressWarnings("unchecked")

        @Override
        public boolean release(T instance) {
            // The flag and the resetter run before the delegate decides; if the delegate is full
            // it returns false and the already reset instance is not kept.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getReleasable().setReleased(true);
            }
            resetter.reset(instance);
            return delegate.release(instance);
        }

        @SuppressWarnings("unchecked")

        @Override
        public T acquire() {
            T result = delegate.acquire();
            // An empty delegate means a new instance each time, so acquire returns null only if
            // the factory does.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }

            if (result instanceof Poolable) {
                ((Poolable) result).getReleasable().setReleased(false);
            }
            return result;
        }
    }
}
