/*
 * Shows air quality stations on a Google map inside a host screen, with a settings dialog for
 * marker style, map style and an AQI level tips overlay. A constructor looks up the host's views
 * and map fragment, wires the buttons and the dialog, and requests the map only when Play Services
 * is available. Once the map is ready, each camera stop turns the visible area into a bounds
 * string and asks AqiDataHelper to fetch stations. The stations come back through setBounds, which
 * draws a marker for each station not yet shown. Preferences live in AppSettings, and refreshState
 * and syncControls read them back whenever the view must catch up.
 */
package app.air.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import com.fenvaro.air.bean.MapBounds;
import com.fenvaro.air.ui.AqiMapActivity;
import com.fenvaro.air.widget.WeatherSupportMapFragment;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;

import app.global.AqiLevel;
import app.global.ErrorIds;
import app.global.IdRes;
import app.global.LayoutRes;
import app.global.StringIds;
import app.global.StringRes;
import app.net.AqiDataHelper;
import app.util2.AppSettings;
import app.util2.AqiColorMapper;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the map's ready callback, camera idle listener and info window adapter, and registers
 * itself for all three on the GoogleMap in onMapReady.
 */
@SuppressLint("ViewConstructor")
public class AqiMapView extends MapView implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener, GoogleMap.InfoWindowAdapter {
    /**
     * Bound to the looper of the thread that builds the view. It runs map setup after onMapReady
     * and delays the dialog dismissal.
     */
    public final Handler handler = new Handler();
    public boolean lightMode;
    public AppCompatImageView legendButton;
    public View overlayView3;
    public View topPanel;
    public View transitionView;
    public AlertDialog dialog;
    public View infoPanel;
    public SwitchCompat trackSwitch;
    public RadioButton radioOne;
    public RadioButton radioTwo;
    public TabLayout tabLayout;
    /**
     * Marker style the current markers were drawn with; refreshState compares it with the saved
     * style to decide whether to clear and redraw.
     */
    public int styleVersion;
    public GoogleMap googleMap;
    public AppCompatImageView centerButton;
    public AppCompatImageView expandButton;
    public View infoWindow;
    /**
     * Read only in onMapReady to turn on the compass and zoom controls, so setFullState must run
     * before the map becomes ready.
     */
    public boolean fullState;
    /**
     * Uids of stations that already have a marker. It must be cleared whenever the map is cleared,
     * or addMarkers would skip those stations and leave them undrawn.
     */
    public HashSet<Integer> markerIds;
    public MapBounds bounds;
    /**
     * Point the center button returns to; setLocation sets it together with userLat and userLng.
     */
    public double mapLat;
    public double mapLng;
    public WeatherSupportMapFragment mapFragment;
    public double userLat;
    public double userLng;
    /**
     * Last visible area built in onCameraIdle. It stays null until the camera first stops, and the
     * marker mode rows fetch it again.
     */
    public String visibleBounds;

    /**
     * Constructor for a map hosted by an activity. The dialog and buttons are set up even without
     * Play Services, but getMapAsync runs only when the availability check returns 0 (success).
     */
    public AqiMapView(Activity activity, FragmentManager fm, boolean lightMode) {
        super(activity);
        this.lightMode = lightMode;
        AppSettings.setContext(new WeakReference<>(activity));
        styleVersion = AppSettings.getMapMarkerStyle();
        infoPanel = activity.findViewById(IdRes.mapContainer);
        mapFragment = (WeatherSupportMapFragment) fm.findFragmentById(IdRes.mapFragment);
        centerButton = activity.findViewById(IdRes.centerButton);
        expandButton = activity.findViewById(IdRes.expandButton);
        overlayView3 = activity.findViewById(IdRes.airLevelTips);
        legendButton = activity.findViewById(IdRes.legendButton);
        markerIds = new HashSet<>();

        setupDialog();
        setupLegendButton();
        setupCenterButton();
        setupExpandButton();

        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) != 0) {
            return;
        }
        mapFragment.getMapAsync(this);
    }

    /**
     * Opens the full map screen with the user's location and the light flag, animating
     * transitionView as the shared element named map.
     */
    private void openAqiMap(View v) {
        Intent intent = new Intent(getContext(), AqiMapActivity.class);
        intent.putExtra("LAT", userLat);
        intent.putExtra("LNG", userLng);
        intent.putExtra("isLight", lightMode);
        ActivityOptionsCompat transitionOptions = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) getContext(), transitionView, "map");
        ContextCompat.startActivity(getContext(), intent, transitionOptions.toBundle());
    }

    /**
     * When the map is tapped, the enclosing scroll view stops intercepting the gesture, so panning
     * the map does not scroll the page.
     */
    public void bindScrollView(NestedScrollView nestedScrollView) {
        if (mapFragment != null) {
            mapFragment.setListener(new WeatherSupportMapFragment.TouchListener() {
                public void onTap() {
                    nestedScrollView.requestDisallowInterceptTouchEvent(true);
                }
            });
        }
    }

    /**
     * Constructor for a map inside an inflated view. Unlike the activity form, it also finds
     * topPanel and transitionView, which setLocation and openAqiMap use.
     */
    public AqiMapView(View view, FragmentManager fm, boolean lightMode) {
        super(view.getContext());
        this.lightMode = lightMode;
        AppSettings.setContext(new WeakReference<>(view.getContext()));
        styleVersion = AppSettings.getMapMarkerStyle();
        topPanel = view.findViewById(IdRes.topPanel);
        infoPanel = view.findViewById(IdRes.mapContainer);
        transitionView = view.findViewById(IdRes.mapCard);
        mapFragment = (WeatherSupportMapFragment) fm.findFragmentById(IdRes.mapFragment);
        centerButton = view.findViewById(IdRes.centerButton);
        expandButton = view.findViewById(IdRes.expandButton);
        overlayView3 = view.findViewById(IdRes.airLevelTips);
        legendButton = view.findViewById(IdRes.legendButton);
        markerIds = new HashSet<>();

        setupDialog();
        setupLegendButton();
        setupCenterButton();
        setupExpandButton();

        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) != 0) {
            return;
        }
        mapFragment.getMapAsync(this);
    }

    public final void setupExpandButton() {
        expandButton.setOnClickListener(view -> openAqiMap(view));
    }

    public final void setupCenterButton() {
        centerButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Before the map is ready a tap is ignored; after that it recenters on mapLat and
                // mapLng at zoom 12, the same zoom onMapReady starts with.
                if (googleMap != null) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapLat, mapLng), 12.0f));
                }
            }
        });
    }

    public final void setupLegendButton() {
        legendButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (getContext() != null) {
                    showDialog();
                }
            }
        });
    }

    /**
     * Both constructors build the dialog, so this branch mostly syncs the controls with the saved
     * settings before showing the dialog again.
     */
    public final void showDialog() {
        if (dialog == null) {
            setupDialog();
        } else {
            syncControls();
        }
        if (dialog != null) {
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * The radios show the saved style: 0 checks the first one and any other value checks the
     * second. Clicks go to the surrounding row layouts, not to the radios.
     */
    public final void setupModeRadios(View view) {
        View markerMode1 = view.findViewById(IdRes.markerModeOneLayout);
        View markerMode2 = view.findViewById(IdRes.markerModeTwoLayout);
        radioOne = view.findViewById(IdRes.markerModeOneRadio);
        radioTwo = view.findViewById(IdRes.markerModeTwoRadio);
        if (AppSettings.getMapMarkerStyle() == 0) {
            radioOne.setChecked(true);
            radioTwo.setChecked(false);
        } else {
            radioOne.setChecked(false);
            radioTwo.setChecked(true);
        }
        markerMode1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // A click on the mode already selected does nothing, so the map is not cleared and
                // refetched for no change.
                if (!radioOne.isChecked()) {
                    radioOne.setChecked(true);
                    radioTwo.setChecked(false);
                    AppSettings.setMapMarkerStyle(0);
                    // Clearing the map and markerIds together, then fetching the same visible
                    // bounds again, redraws every station once the new data arrives through
                    // setBounds.
                    if (googleMap != null) {
                        googleMap.clear();
                    }
                    if (markerIds != null) {
                        markerIds.clear();
                    }
                    AqiDataHelper.getInstance().fetchMapBounds(visibleBounds);
                    dismissDialogDelayed();
                }
            }
        });
        markerMode2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!radioTwo.isChecked()) {
                    radioOne.setChecked(false);
                    radioTwo.setChecked(true);
                    // Same steps as the first mode, but saves style 1.
                    AppSettings.setMapMarkerStyle(1);
                    if (googleMap != null) {
                        googleMap.clear();
                    }
                    if (markerIds != null) {
                        markerIds.clear();
                    }
                    AqiDataHelper.getInstance().fetchMapBounds(visibleBounds);
                    dismissDialogDelayed();
                }
            }
        });
    }

    /**
     * Tab positions 0 to 3 (auto, light, dark, extra) match the saved map style index that
     * applyMapStyle reads.
     */
    public final void setupTabs(View view) {
        if (getContext() != null) {
            tabLayout = view.findViewById(IdRes.mapStyleTabs);
            tabLayout.removeAllTabs();
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(StringRes.mapStyleAuto)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(StringRes.mapStyleLight)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(StringRes.mapStyleDark)));
            tabLayout.addTab(tabLayout.newTab().setText(getContext().getString(StringRes.mapStyleExtra)));
            // The saved tab is selected before the listener is added, so this first selection
            // neither saves the style nor dismisses the dialog.
            tabLayout.getTabAt(AppSettings.getAirMapStyle()).select();
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                public void onTabSelected(TabLayout.Tab tab) {
                    // syncControls selects the saved tab from code, which arrives here with an
                    // equal position and is ignored. A new position is saved, applied to the map
                    // at once, and the dialog closes shortly after.
                    if (AppSettings.getAirMapStyle() != tab.getPosition()) {
                        AppSettings.setAirMapStyle(tab.getPosition());
                        applyMapStyle();
                        dismissDialogDelayed();
                    }
                }

                public void onTabUnselected(TabLayout.Tab tab) {
                }

                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
    }

    public final void setupSwitch(View view) {
        View alertLevelRow = view.findViewById(IdRes.airLevelTipsLayout);
        trackSwitch = view.findViewById(IdRes.airLevelTipsSwitch);
        applySwitchState(trackSwitch);
        alertLevelRow.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The row, not the switch, handles clicks. It stores the inverse of the switch's
                // current state, then redraws the switch and the overlay from that stored value.
                AppSettings.setTipsAirLevel(!trackSwitch.isChecked());
                applySwitchState(trackSwitch);
            }
        });
    }

    /**
     * Loads a raw style resource chosen from the saved map style and lightMode, then applies it.
     * Returns false when the map is not ready, when setMapStyle fails, or when the resource is
     * missing.
     */
    public final boolean applyMapStyle() {
        try {
            int airMapStyle = AppSettings.getAirMapStyle();
            if (googleMap != null) {
                boolean success;
                GoogleMap map = googleMap;
                MapStyleOptions styleOptions;
                int id;
                // Style 0 (auto) follows lightMode: dark mode uses titleRes and light mode uses
                // hintRes. Style 1 uses hintRes, 2 uses titleRes and 3 uses subtitleRes; any other
                // value falls back to hintRes.
                if (airMapStyle != 0) {
                    if (airMapStyle != 1) {
                        if (airMapStyle == 2) {
                            id = StringIds.titleRes;
                        } else if (airMapStyle != 3) {
                            id = StringIds.hintRes;
                        } else {
                            id = StringIds.subtitleRes;
                        }
                    } else {
                        id = StringIds.hintRes;
                    }
                } else if (!lightMode) {
                    id = StringIds.titleRes;
                } else {
                    id = StringIds.hintRes;
                }

                styleOptions = MapStyleOptions.loadRawResourceStyle(getContext(), id);
                success = map.setMapStyle(styleOptions);
                return success;
            }
        } catch (Resources.NotFoundException exception) {
            Log.e("MainActivity", "Can't find style. Error: ", exception);
        }
        return false;
    }

    /**
     * Without Play Services, the overlay and all four buttons are hidden and nothing else runs.
     */
    public void refreshState() {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) != 0) {
            overlayView3.setVisibility(View.GONE);
            legendButton.setVisibility(View.GONE);
            expandButton.setVisibility(View.GONE);
            centerButton.setVisibility(View.GONE);
            return;
        }
        // If the saved marker style differs from the one the markers were drawn with, the map and
        // the uid set are cleared so addMarkers below redraws every stored station. styleVersion
        // is updated only inside the uid set branch.
        if (styleVersion != AppSettings.getMapMarkerStyle()) {
            if (googleMap != null) {
                googleMap.clear();
            }
            if (markerIds != null) {
                markerIds.clear();
                styleVersion = AppSettings.getMapMarkerStyle();
            }
        }
        syncControls();
        applyMapStyle();
        if (overlayView3 != null) {
            if (AppSettings.isTipsAirLevel()) {
                overlayView3.setVisibility(VISIBLE);
            } else {
                overlayView3.setVisibility(View.GONE);
            }
        }
        // When both bounds and a map exist, the stored stations are added again; uids still in
        // markerIds are skipped.
        if (bounds != null && googleMap != null) {
            addMarkers();
        }
    }

    /**
     * Pushes the saved settings into whichever dialog controls exist without saving anything, so
     * changes made elsewhere show the next time the dialog opens.
     */
    public final void syncControls() {
        if (trackSwitch != null) {
            applySwitchState(trackSwitch);
        }
        if (radioOne != null && radioTwo != null) {
            if (AppSettings.getMapMarkerStyle() == 0) {
                radioOne.setChecked(true);
                radioTwo.setChecked(false);
            } else {
                radioOne.setChecked(false);
                radioTwo.setChecked(true);
            }
        }
        if (tabLayout != null) {
            tabLayout.getTabAt(AppSettings.getAirMapStyle()).select();
        }
    }

    /**
     * Sets the switch and the overlay from the saved tips flag. When the flag is on, the overlay
     * is visible and the track takes the AqiLevel color; when it is off, the overlay is gone and
     * the track takes a fixed color.
     */
    public final void applySwitchState(SwitchCompat switchCompat) {
        boolean isEnabled = AppSettings.isTipsAirLevel();
        switchCompat.setChecked(isEnabled);
        if (isEnabled) {
            overlayView3.setVisibility(View.VISIBLE);
            switchCompat.setTrackTintList(ColorStateList.valueOf(getContext().getResources().getColor(AqiLevel.switchTrackColor)));
            switchCompat.setThumbTintList(ColorStateList.valueOf(-1));
            return;
        }
        overlayView3.setVisibility(View.GONE);
        switchCompat.setTrackTintList(ColorStateList.valueOf(-7829368));
        switchCompat.setThumbTintList(ColorStateList.valueOf(-1));
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The contents view is inflated once and reused for every marker; each call overwrites its
        // two texts.
        if (infoWindow == null) {
            infoWindow = LayoutInflater.from(getContext()).inflate(LayoutRes.mapInfoWindow, null);
        }

        TextView aqiText = infoWindow.findViewById(IdRes.infoAqiText);
        TextView locationText = infoWindow.findViewById(IdRes.infoLocationText);
        // The text is "<station name>_-_<aqi>"; only the station name is shown
        String title = marker.getSnippet().split("_-_")[0];
        locationText.setText(title);
        // The title is the level text, or INV, set in addMarkers.
        aqiText.setText(marker.getTitle());
        return infoWindow;
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        handler.post(new Runnable() {
            public void run() {
                AqiMapView.this.googleMap = googleMap;
                if (AqiMapView.this.googleMap == null) {
                    return;
                }
                try {
                    boolean success = AqiMapView.this.applyMapStyle();
                    if (!success) {
                        Log.e("MainActivity", "Style parsing failed.");
                    }

                    AqiMapView.this.googleMap.setOnCameraIdleListener(AqiMapView.this);
                    AqiMapView.this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(AqiMapView.this.userLat, AqiMapView.this.userLng), 12.0F));
                    AqiMapView.this.googleMap.getUiSettings().setCompassEnabled(AqiMapView.this.fullState);
                    AqiMapView.this.googleMap.getUiSettings().setZoomControlsEnabled(AqiMapView.this.fullState);
                    // The user cannot zoom out below level 5, which limits how large an area
                    // onCameraIdle can send.
                    AqiMapView.this.googleMap.setMinZoomPreference(5.0F);
                    AqiMapView.this.googleMap.setInfoWindowAdapter(AqiMapView.this);
                } catch (Resources.NotFoundException exception) {
                    Log.e("MainActivity", "Can't find style. Error: ", exception);
                }

            }
        });
    }

    @Override
    public void onCameraIdle() {
        Log.d("onCameraIdle: ", "The camera has stopped moving.");
        Point firstCorner = new Point();
        firstCorner.x = this.getRight();
        firstCorner.y = this.getTop();
        LatLng firstLatLng = this.googleMap.getProjection().fromScreenLocation(firstCorner);
        Point secondCorner = new Point();
        secondCorner.x = this.mapFragment.getView().getWidth();
        secondCorner.y = this.mapFragment.getView().getHeight();
        LatLng secondLatLng = this.googleMap.getProjection().fromScreenLocation(secondCorner);
        double lat1 = firstLatLng.latitude;
        double lng1 = firstLatLng.longitude;
        double lat2 = secondLatLng.latitude;
        double lng2 = secondLatLng.longitude;
        Log.d("fromScreenLocation1: ", firstCorner.x + " " + firstCorner.y + "    " + secondCorner.x + " " + secondCorner.y);
        Log.d("fromScreenLocation2: ", lat1 + " " + lng1 + "    " + lat2 + " " + lng2);
        // Visible area as "lat1,lng1,lat2,lng2" for the bounds request
        this.visibleBounds = lat1 + "," + lng1 + "," + lat2 + "," + lng2;
        AqiDataHelper.getInstance().fetchMapBounds(this.visibleBounds);
    }

    public void setFullState(boolean fullState) {
        this.fullState = fullState;
    }

    /**
     * Adds one marker for each station whose uid is not yet in markerIds, recording the uid first.
     * Nothing is removed here, so markers pile up across camera moves until the map is cleared.
     */
    public final void addMarkers() {
        if (googleMap == null) {
            return;
        }

        List list = bounds.getData();
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            MapBounds.DataBean itemData = (MapBounds.DataBean) iterator.next();
            // Skip stations that already have a marker
            if (markerIds.contains(itemData.getUid())) {
                continue;
            }

            HashSet<Integer> markerIds = this.markerIds;
            int uimarker = itemData.getUid();
            markerIds.add(uimarker);
            LatLng latLng = new LatLng(itemData.getLat(), itemData.getLon());
            String key = itemData.getAqi();
            String markerTitle;
            // An AQI of "-" is shown as INV. Any other value must parse as an integer, or parseInt
            // throws NumberFormatException; for example, "87" becomes the level text for 87.
            if ("-".equals(key)) {
                markerTitle = "INV";
            } else {
                markerTitle = getContext().getString(AqiColorMapper.getLevelTextRes(Integer.parseInt(key), 0));
            }

            StringBuilder markerTextBuilder = new StringBuilder();
            // Builds the snippet, for example "Central_-_87" for station Central with AQI 87.
            StringBuilder aqiLabelBuilder = markerTextBuilder.append(itemData.getStation().getName()).append("_-_");
            String aqiLabel = itemData.getAqi();
            String markerBody = aqiLabelBuilder.append(aqiLabel).toString();
            Resources resources = getContext().getResources();
            String aqiValue = itemData.getAqi();
            Bitmap markerIcon = AqiColorMapper.createLevelBitmap(resources, aqiValue, true, 0);
            MarkerOptions markerOptions = new MarkerOptions();
            // z-index 0.5 keeps the station markers in one layer.
            MarkerOptions markerAppearance = markerOptions.position(latLng).title(markerTitle).snippet(markerBody).zIndex(0.5F).icon(BitmapDescriptorFactory.fromBitmap(markerIcon));
            googleMap.addMarker(markerAppearance);
        }
    }

    /**
     * Closes the dialog through the handler after 500 ms. Nothing happens if the dialog was never
     * built.
     */
    public void dismissDialogDelayed() {
        if (dialog != null) {
            Runnable dialogDismiss = new Runnable() {
                public void run() {
                    dialog.dismiss();
                }
            };
            handler.postDelayed(dialogDismiss, 500L);
        }
    }

    /**
     * Builds a cancelable settings dialog and sizes its window to three quarters of the display
     * width; a 1080 px display gives 810. The setup calls at the end bind the switch, radios and
     * tabs in this new view and replace any earlier references.
     */
    public final void setupDialog() {
        View dialogView = LayoutInflater.from(getContext()).inflate(LayoutRes.mapSettingsDialog, null, false);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), ErrorIds.networkErrorRes);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(true);
        dialog = alertDialogBuilder.create();
        Window dialogWindow = dialog.getWindow();
        // The window flags, transparent status bar and window animations are applied only on API
        // 21 and above.
        if (Build.VERSION.SDK_INT >= 21 && dialogWindow != null) {
            dialogWindow.getDecorView().setSystemUiVisibility(1280);
            dialogWindow.addFlags(Integer.MIN_VALUE);
            dialogWindow.setStatusBarColor(0);
            dialogWindow.setWindowAnimations(ErrorIds.timeoutErrorRes);
        }

        Display defaultDisplay = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams dialogLayoutParams = dialogWindow.getAttributes();
        int displayWidth = defaultDisplay.getWidth();
        double scale = 0.75D;
        int dialogWidth = (int)((double)displayWidth * scale);
        dialogLayoutParams.width = dialogWidth;
        dialogWindow.setAttributes(dialogLayoutParams);
        setupSwitch(dialogView);
        setupModeRadios(dialogView);
        setupTabs(dialogView);
    }

    /**
     * A null result is ignored and keeps the previous bounds. Otherwise the panel is shown and
     * markers are added at once; if the map is not ready yet, addMarkers returns and refreshState
     * can draw them later.
     */
    public void setBounds(MapBounds bounds) {
        if (bounds == null) {
            return;
        }

        if (infoPanel != null) {
            infoPanel.setVisibility(View.VISIBLE);
        }

        this.bounds = bounds;
        addMarkers();
    }

    /**
     * Without Play Services, both panels are hidden and the location is not stored. Otherwise the
     * location becomes both the user point and the recenter point, and requesting the map again
     * makes onMapReady move the camera there.
     */
    public void setLocation(double lat, double lng) {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.getContext()) != 0) {
            if (infoPanel != null) {
                infoPanel.setVisibility(View.GONE);
            }
            if (topPanel != null) {
                topPanel.setVisibility(View.GONE);
            }

            return;
        }


        if (topPanel != null) {
            topPanel.setVisibility(View.VISIBLE);
        }

        if (infoPanel != null) {
            infoPanel.setVisibility(View.VISIBLE);
        }

        userLat = lat;
        userLng = lng;
        mapLat = lat;
        mapLng = lng;
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }
}
