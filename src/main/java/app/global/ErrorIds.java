/*
 * Holds two fixed integer constants named as error-message resource ids.
 */
package app.global;

public final class ErrorIds {

    public static final int networkErrorRes = 2131886083;
    public static final int timeoutErrorRes = 2131886098;
}
