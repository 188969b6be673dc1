/*
 * Callback base type: start, success, failure and finish must be implemented, while
 * permission-denied and location-disabled default to doing nothing.
 */
package app.location;

public abstract class LocationCallbackAdapter {

    public abstract void onStart();

    public abstract void onSuccess(LocationInfo locationInfo);

    public abstract void onFailure(String message);

    public void onPermissionDenied() {
    }

    public void onLocationDisabled() {
    }

    public abstract void onFinish();

}
