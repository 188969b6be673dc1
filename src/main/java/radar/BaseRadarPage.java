/*
 * Plays a city's cloud map frames as a looping slideshow with a time caption. bindCity attaches
 * the two child views, asks the city to fetch missing cloud data and shows what the city already
 * has. The listener callback reloads the frames when that data arrives. The nextFrame runnable
 * advances one frame every 600 ms on the view's handler, and showFrames and onDetachedFromWindow
 * cancel it so that only one loop runs.
 */
package radar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.settings.DateFormats;
import app.weather.city.CityWeatherManager;
import forecast.weather.R;
import ixsanix.app.weather.base.entities.CloudMapEntity;

/**
 * The radar page of a city: the weather engine's cloud maps of the place (centred on
 * centerLatLng), played in a loop with each frame's time in the city's zone; the maps are fetched when stale, and a
 * city without any shows "no data".
 */
public class BaseRadarPage extends FrameLayout implements CityWeatherManager.WeatherUpdateListener {
    public LatLng centerLatLng;
    public final ImageView frameView;
    public final TextView timeView;
    private CityWeatherManager city;
    /**
     * showFrames replaces this with the city's list; it stays empty until bindCity runs.
     */
    private List<CloudMapEntity> frames = new ArrayList<>();
    /**
     * Index of the frame on screen; nextFrame steps on from it.
     */
    private int frameIndex;
    private final SimpleDateFormat timeFormat = DateFormats.getClockTimeFormat();
    private int primaryColor = Color.WHITE;
    private int secondaryColor = Color.WHITE;

    /**
     * Loops by modulo: with 3 frames, index 2 gives (2 + 1) % 3 = 0, back to the first. It reposts
     * itself and runs until removeCallbacks stops it. It is posted only when frames is non-empty,
     * which keeps the modulo from dividing by zero.
     */
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            showFrame((frameIndex + 1) % frames.size());
            postDelayed(this, 600);
        }
    };

    /**
     * Both child views are built here but added only in bindCity; the caption padding is 24 pixels
     * and is not scaled by density.
     */
    public BaseRadarPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        timeView = new TextView(context);
        timeView.setGravity(Gravity.CENTER);
        timeView.setPadding(0, 24, 0, 24);
    }

    /** Shows the city's cloud maps, asking the engine for them first when they are stale. */
    public void bindCity(CityWeatherManager city) {
        this.city = city;
        // The formatter takes the city's zone before any frame time is formatted, so captions show
        // the city's clock, not the device's.
        timeFormat.setTimeZone(city.getCityEntity().getTimeZone());
        // Every bindCity call adds both views again, and adding a view that already has a parent
        // throws IllegalStateException, so bindCity must run only once per page.
        addView(frameView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(timeView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The listener is registered only when something under flag 0x20 is missing. It is
        // registered before fetchData, so a result delivered during that call is still seen.
        int missing = city.getMissingFlags(0x20);
        if (missing != 0) {
            city.addUpdateListener(this);
            city.fetchData(missing);
        }
        // Shows the current list right away; this may be "no data" until the fetch succeeds.
        showFrames();
    }

    /** Colours the frame times (primary) and the "no data" text (secondary), scaled by fontScale. */
    public void applyStyle(int primaryColor, int secondaryColor, float fontScale, boolean bold) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        // Picks the colour that matches the caption now on screen; showFrames makes the same
        // choice again after every reload.
        timeView.setTextColor(frames.isEmpty() ? secondaryColor : primaryColor);
        // 14 sp times fontScale, so a scale of 1.5 gives 21 sp.
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * fontScale);
        timeView.getPaint().setFakeBoldText(bold);
    }

    private void showFrames() {
        // Cancels any running loop first, so a reload never leaves two loops stepping the same
        // index.
        removeCallbacks(nextFrame);
        frames = city.getCloudMapList();
        if (frames.isEmpty()) {
            frameView.setImageDrawable(null);
            timeView.setText(R.string.no_data);
        } else {
            showFrame(0);
            postDelayed(nextFrame, 600);
        }
        timeView.setTextColor(frames.isEmpty() ? secondaryColor : primaryColor);
    }

    private void showFrame(int index) {
        frameIndex = index;
        CloudMapEntity frame = frames.get(index);
        // Each step decodes the frame's image from its file again, on the UI thread; a null bitmap
        // clears the image.
        frameView.setImageBitmap(decode(frame.getImageName()));
        timeView.setText(timeFormat.format(new Date(frame.getLastUpdateImageTime())));
    }

    /** Reads a frame's image file; null when it is missing or unreadable. */
    private static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        // FileNotFoundException is an IOException, so a missing file also yields null, and
        // BitmapFactory itself returns null for data it cannot decode.
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void updateDataSuccess(int dataFlag) {
        // Updates for any other data flag are ignored.
        if ((dataFlag & 0x20) != 0) {
            showFrames();
        }
    }

    @Override
    public void updateDataError(int dataFlag) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop so that no posts remain for a detached view; city is still null when
        // bindCity never ran.
        removeCallbacks(nextFrame);
        if (city != null) {
            city.removeUpdateListener(this);
        }
    }
}
