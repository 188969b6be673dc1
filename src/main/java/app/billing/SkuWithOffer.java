package app.billing;

/**
 * A SKU paired with an offer; SkuDetailsParams always clears its list of these.
 */
public final class SkuWithOffer {
}
