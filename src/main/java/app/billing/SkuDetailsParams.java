/*
 * Request parameters for a SKU details query, made through the nested builder. The builder keeps a
 * type and a copy of the SKU list. build() checks both, copies them into a new params object
 * through the static setters and leaves both offer fields null.
 */
package app.billing;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
    public String skuType;
    public List<String> skuList;
    public List<SkuWithOffer> skuWithOffers;
    public String skuWithOffer;

    public static SkuDetailsParamsBuilder newBuilder() {
        return new SkuDetailsParamsBuilder(null);
    }

    public String getSkuType() {
        return this.skuType;
    }

    /**
     * Returns the builder's copied list itself, so any change made through it is seen by every
     * holder of this params object.
     */
    public List<String> getSkuList() {
        return this.skuList;
    }

    public static String setSkuType(SkuDetailsParams params, String type) {
        return params.skuType = type;
    }

    public static List setSkuList(SkuDetailsParams params, List list) {
        return params.skuList = list;
    }

    /**
     * Sets the field to null whatever list is passed, and returns null.
     */
    public static List resetSkuWithOffers(SkuDetailsParams params, List skuWithOffers) {
        params.skuWithOffers = null;
        return null;
    }

    public static String resetSkuWithOffer(SkuDetailsParams params, String skuWithOffer) {
        params.skuWithOffer = null;
        return null;
    }

    public static class SkuDetailsParamsBuilder {
        public String skuType;
        public List<String> skuList;

        public SkuDetailsParamsBuilder() {
        }

        public SkuDetailsParamsBuilder setSkuType(String type) {
            this.skuType = type;
            return this;
        }

        public SkuDetailsParamsBuilder setSkuList(List<String> skuList) {
            // The copy keeps later changes to the caller's list out of built params. A null
            // argument throws NullPointerException from the ArrayList constructor.
            this.skuList = new ArrayList<>(skuList);
            return this;
        }

        public SkuDetailsParams build() {
            // The type is checked first, so a builder missing both type and list reports the type.
            // An empty list passes, because only null is rejected.
            if (this.skuType == null) {
                throw new IllegalArgumentException("SKU type must be set");
            } else if (this.skuList != null) {
                SkuDetailsParams params = new SkuDetailsParams();
                SkuDetailsParams.setSkuType(params, this.skuType);
                SkuDetailsParams.setSkuList(params, this.skuList);
                SkuDetailsParams.resetSkuWithOffers(params, null);
                SkuDetailsParams.resetSkuWithOffer(params, null);
                return params;
            } else {
                throw new IllegalArgumentException("SKU list or SkuWithOffer list must be set");
            }
        }

        public SkuDetailsParamsBuilder(ParamsBuilderMarker marker) {
            this();
        }
    }
}
