package promotion;

/** Stand-in for the in-house promotion SDK's result callback (not in the tree). */
public interface ResultCallback<T> {
    void onResult(T result);
}
