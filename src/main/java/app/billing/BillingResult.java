/*
 * Holds a response code and a debug message. The nested builder collects both values, and build()
 * copies them into a new result through the static setters, so each build call returns a separate
 * instance.
 */
package app.billing;

public final class BillingResult {
    public int responseCode;
    public String debugMessage;

    public static BillingResultBuilder newBuilder() {
        return new BillingResultBuilder(null);
    }

    public final int getResponseCode() {
        return this.responseCode;
    }

    /**
     * Assigns the code and returns the value just assigned.
     */
    public static int setResponseCode(BillingResult result, int responseCode) {
        return result.responseCode = responseCode;
    }

    public static String setDebugMessage(BillingResult result, String debugMessage) {
        return result.debugMessage = debugMessage;
    }

    public static class BillingResultBuilder {
        public int responseCode;
        public String debugMessage;

        public BillingResultBuilder() {
            // A debug message that is never set builds as an empty string, not null. The response
            // code stays at the int default of 0.
            this.debugMessage = "";
        }

        public BillingResultBuilder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public BillingResultBuilder setDebugMessage(String debugMessage) {
            this.debugMessage = debugMessage;
            return this;
        }

        public BillingResult build() {
            BillingResult result = new BillingResult();
            BillingResult.setResponseCode(result, this.responseCode);
            BillingResult.setDebugMessage(result, this.debugMessage);
            return result;
        }

        /**
         * The marker argument is ignored. newBuilder passes null here, and this constructor only
         * runs the no-argument one.
         */
        public BillingResultBuilder(ResultBuilderMarker marker) {
            this();
        }
    }
}
