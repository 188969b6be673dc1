package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads load error (play-services-ads is not served). */
public class LoadAdError {
    /** The code the SDK reports when the server has no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int mCode;
    private final String mMessage;

    public LoadAdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        // The SDK's error prints as JSON instead of this brace form.
        return "LoadAdError{code=" + mCode + ", message=" + mMessage + "}";
    }
}
