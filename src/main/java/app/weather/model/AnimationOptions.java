/*
 * Immutable value holder: the constructor sets the three public final fields once, so callers read
 * them directly and a different animation needs a new instance.
 */
package app.weather.model;

/**
 * A Lottie animation for a weather icon: its images folder in the assets, its JSON file, and the
 * static image shown in its place.
 */
public class AnimationOptions {
    public final String imageAssetsFolder;
    public final String animation;
    public final int imageResId;

    public AnimationOptions(String imageAssetsFolder, String animation, int imageResId) {
        this.imageAssetsFolder = imageAssetsFolder;
        this.animation = animation;
        this.imageResId = imageResId;
    }
}
