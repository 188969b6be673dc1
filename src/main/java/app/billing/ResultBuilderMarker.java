package app.billing;

/**
 * Marks the builder's second constructor apart from the default one; never instantiated.
 */
public final class ResultBuilderMarker {
}
