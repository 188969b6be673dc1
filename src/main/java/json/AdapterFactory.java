/*
 * Registered in a Moshi builder, it declines every type.
 */
package json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

/**
 * The statistics module's Moshi factory. The event counts it writes are a map of names to
 * numbers, which Moshi's standard adapters cover, so it adds no adapter of its own.
 */
public final class AdapterFactory implements JsonAdapter.Factory {
    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        // Null tells Moshi this factory has no adapter for the type, so Moshi goes on to its other
        // factories and standard adapters.
        return null;
    }
}
