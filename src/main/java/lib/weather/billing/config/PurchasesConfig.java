/*
 * Holds what the purchase page needs, filled through the nested Builder and read back through
 * getters. The Builder writes straight into one config instance, and build returns that instance.
 * Setters called after build therefore still change the same object, and calling build twice
 * returns the same instance. Each price starts at -1 and keeps it unless its setter runs.
 */
package lib.weather.billing.config;

import java.util.ArrayList;

/**
 * What the purchase page shows: its title, the plan selected first, the monthly, quarterly,
 * annual and one-time prices, the features title and list. Built with {@link Builder}.
 */
public final class PurchasesConfig {

    private String title;
    private String publicKey;
    private String plan;
    private float monthlyPrice = -1;
    private float quarterlyPrice = -1;
    private float annuallyPrice = -1;
    private float onetimePrice = -1;
    private String featuresTitle;
    /**
     * Starts as an empty list, so getFeatures returns null only if setFreeItems was given null.
     */
    private ArrayList<String> features = new ArrayList<>();
    private boolean freeTrial;
    // Without a lifetime (one-time) purchase the page offers only the subscriptions.
    private boolean lifetimeEnabled = true;

    public String getTitle() {
        return title;
    }

    public String getPlan() {
        return plan;
    }

    public float getMonthlyPrice() {
        return monthlyPrice;
    }

    public float getQuarterlyPrice() {
        return quarterlyPrice;
    }

    public float getAnnuallyPrice() {
        return annuallyPrice;
    }

    public float getOnetimePrice() {
        return onetimePrice;
    }

    public String getFeaturesTitle() {
        return featuresTitle;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
     * config.
     */
    public ArrayList<String> getFeatures() {
        return features;
    }

    /**
     * Always true; nothing in the builder changes it.
     */
    public boolean isBgVisible() {
        return true;
    }

    /**
     * Inverts lifetimeEnabled, so this is false unless setLifetimeEnabled(false) was called.
     */
    public boolean isOnlySubscribe() {
        return !lifetimeEnabled;
    }

    /**
     * Always true, whatever was set.
     */
    public boolean isLightStatusBar() {
        return true;
    }

    public static final class Builder {
        private final PurchasesConfig config = new PurchasesConfig();

        public Builder setTitle(String title) {
            config.title = title;
            return this;
        }

        public Builder setPublicKey(String publicKey) {
            config.publicKey = publicKey;
            return this;
        }

        /** The SKU selected when the page opens. */
        public Builder setProductId(String productId) {
            // Stored as plan, which getPlan returns.
            config.plan = productId;
            return this;
        }

        /** Monthly price. */
        public Builder setFirstPrice(float price) {
            // For example, setFirstPrice(4.99f) makes getMonthlyPrice return 4.99, while the other
            // prices stay -1.
            config.monthlyPrice = price;
            return this;
        }

        /** Quarterly price. */
        public Builder setSecondPrice(float price) {
            config.quarterlyPrice = price;
            return this;
        }

        /** Annual price. */
        public Builder setThirdPrice(float price) {
            config.annuallyPrice = price;
            return this;
        }

        /** One-time price. */
        public Builder setFourthPrice(float price) {
            config.onetimePrice = price;
            return this;
        }

        /** The title above the feature list. */
        public Builder setFeatures(String featuresTitle) {
            // The list itself comes from setFreeItems.
            config.featuresTitle = featuresTitle;
            return this;
        }

        /** The feature list. */
        public Builder setFreeItems(ArrayList<String> freeItems) {
            // Keeps the caller's list by reference in place of the default empty list; passing
            // null makes getFeatures return null.
            config.features = freeItems;
            return this;
        }

        public Builder setFreeTrial(boolean freeTrial) {
            config.freeTrial = freeTrial;
            return this;
        }

        public Builder setLifetimeEnabled(boolean lifetimeEnabled) {
            config.lifetimeEnabled = lifetimeEnabled;
            return this;
        }

        public PurchasesConfig build() {
            // Returns the builder's own instance without copying or checking any field.
            return config;
        }
    }
}
