/*
 * Tracks whether a pooled object is currently released: Pools.SimplePool sets the flag, and
 * checkReleased throws IllegalStateException while it is set.
 */
package app.pool;

public abstract class Releasable {


    public abstract void setReleased(boolean released);

    public abstract void checkReleased();

    public static Releasable create() {
        return new ReleasableImpl();
    }

    public static class ReleasableImpl extends Releasable {

        /**
         * Volatile, so a release on one thread is seen by checkReleased on another.
         */
        public volatile boolean released;

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }

        @Override
        public void checkReleased() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
