package net.fenvaro.android.xmlparser.initializer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the promotion SDK's native start-up step (not in the tree): there is no native
 * promotion library to load, so it only marks itself done for the initializers that depend on it.
 */
public class PromotionNativeInitializer implements Initializer<Boolean> {
    @NonNull
    @Override
    public Boolean create(@NonNull Context context) {
        return true;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
