/*
 * Draws a small static Google map of a push payload's location off screen and hands the snapshot
 * to a MapSnapshotCallback. showMapPreview parses the location JSON, reads night mode, then posts
 * createMapView and a 5 second timeout to the main looper. The map chain runs through
 * onMapCreated, onMapLoaded and onSnapshotTaken to cropAndDeliver, which reports the full bitmap
 * plus a square crop. The mapView field acts as a shared finish flag: whichever of delivery or
 * timeout runs first destroys the view and nulls it, and the other path then does nothing.
 */
package com.alveria.gcm.map;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.alveria.app.PingIdApplication;
import com.alveria.gcm.Address;
import com.alveria.gcm.GeoLocation;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;

import java.util.Map;

import timber.log.Timber;

@Instrumented
public class LocationMapPreview {

    /**
     * Degrees subtracted from and added to both latitude and longitude in boundsAround, giving a
     * box 0.4 degrees wide and tall.
     */
    private static final double ZOOM_ADJUSTMENT = 0.2;

    /**
     * Non-null from createMapView until delivery or timeout; onMapCreated and onSnapshotTaken
     * check it before touching the view.
     */
    private MapView mapView;
    /**
     * Set to null by onTimeout after it reports; cropAndDeliver checks for null before reporting.
     */
    private MapSnapshotCallback callback;
    /**
     * Set by updateNightMode before the map is posted; the dark style applies only when this and
     * the caller's flag are both true.
     */
    private boolean darkModeEnabled;

    public LocationMapPreview(@NonNull MapSnapshotCallback callback) {
        this.callback = callback;
    }

    /**
     * Checks the lowercased text for the substrings city, state and country anywhere in it, and
     * appends a placeholder for each one found. A payload mentioning city and country yields
     * city:<redacted>, country:<redacted>. Null or empty input returns an empty string, which
     * logLocationInfo logs as null.
     */
    @NonNull
    private static String redactLocation(String locationInfoString) {
        String strRedacted = "";
        if (locationInfoString != null && !locationInfoString.isEmpty()) {
            if (locationInfoString.toLowerCase().contains("city")) {
                strRedacted += "city:<redacted>";
            }
            if (locationInfoString.toLowerCase().contains("state")) {
                strRedacted += ", state:<redacted>";
            }
            if (locationInfoString.toLowerCase().contains("country")) {
                strRedacted += ", country:<redacted>";
            }
        }
        return strRedacted;
    }

    /**
     * Delivery does not cancel this posted runnable; onTimeout instead does nothing once mapView
     * is null.
     */
    private void scheduleTimeout() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> onTimeout(), 5000L);
    }

    private void onSnapshotTaken(Bitmap bitmap) {
        if (bitmap != null && mapView != null) {
            cropAndDeliver(bitmap);
        }
    }

    private void onMapLoaded(GoogleMap googleMap) {
        Timber.i("on Google Map loaded - take snapshot");
        googleMap.snapshot(bitmap -> onSnapshotTaken(bitmap));
    }

    private void onMapCreated(boolean shouldAllowDarkMode, Size targetImageSize, GeoLocation loc, GoogleMap googleMap) {
        if (mapView == null) {
            return;
        }
        Timber.i("Create Google Map Async succeeded - adding location marker and resize");

        if (shouldAllowDarkMode && darkModeEnabled) {
            boolean styleApplied = googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mapView.getContext(), R.raw.style_dark));
            Timber.i("Google dark mode map style applied successfully - %b", styleApplied);
        }

        int width = targetImageSize.getWidth();
        int height = targetImageSize.getHeight();

        // An unattached MapView has no size, so it is measured and laid out to the exact target
        // size first; fitting the camera to bounds needs a map with dimensions.
        mapView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        );
        mapView.layout(0, 0, width, height);

        LatLngBounds bounds = boundsAround(loc.getLatitude(), loc.getLongitude());
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
        googleMap.setOnMapLoadedCallback(() -> onMapLoaded(googleMap));
    }

    /**
     * The view uses the application context and lite mode, with compass and toolbar off;
     * onCreate(null) starts its lifecycle with no saved state before getMapAsync is called.
     */
    private void createMapView(boolean shouldAllowDarkMode, Size targetImageSize, GeoLocation loc) {
        GoogleMapOptions options = new GoogleMapOptions()
                .compassEnabled(false)
                .mapToolbarEnabled(false)
                .liteMode(true);

        // create map view
        mapView = new MapView(PingIdApplication.getInstance(), options);

        // initialize the map view
        mapView.onCreate(null);
        mapView.getMapAsync(googleMap -> onMapCreated(shouldAllowDarkMode, targetImageSize, loc, googleMap));
    }

    /**
     * A non-null mapView means nothing was delivered yet, so this reports two nulls, drops the
     * callback, and destroys and clears the view; later map callbacks then stop at their null
     * checks.
     */
    private void onTimeout() {
        if (mapView != null) {
            // the map was not created in time
            // so call the callback to show push notification without a map
            Timber.i("Google Map failed to be created within 5 secs - send notification without a map");
            callback.onSnapshotReady(null, null);
            callback = null;
            mapView.onDestroy();
            mapView = null;
        }
    }

    /**
     * Logs only which location and device fields are present: each present value is replaced by
     * <redacted>, and each absent or empty one is logged as null.
     */
    private void logLocationInfo(Map<String, String> extras) {
        String strRedacted = redactLocation(extras.get("accessing_device_location_info"));
        String deviceInfo = extras.get("accessing_device_model");
        String deviceBrowser = extras.get("accessing_device_browser");

        Timber.i("Location info was received in push - lon:<redacted>, lat:<redacted>; location info - %s; auth origin - %s, %s",
                strRedacted.isEmpty() ? null : strRedacted,
                deviceInfo == null || deviceInfo.isEmpty() ? null : "<redacted>",
                deviceBrowser == null || deviceBrowser.isEmpty() ? null : "<redacted>"
        );
    }

    /**
     * Joins the non-empty city, state and country in that order with comma separators. For city
     * Austin, an empty state and country US it returns Austin, US; it returns an empty string when
     * all three are missing.
     */
    public String buildLocationText(Address pushLocationInfoModel) {
        String locationDisplay = "";
        if (pushLocationInfoModel.getCity() != null && !pushLocationInfoModel.getCity().isEmpty()) {
            locationDisplay += pushLocationInfoModel.getCity();
        }
        if (pushLocationInfoModel.getState() != null && !pushLocationInfoModel.getState().isEmpty()) {
            if (!locationDisplay.isEmpty()) {
                locationDisplay += ", ";
            }
            locationDisplay += pushLocationInfoModel.getState();
        }
        if (pushLocationInfoModel.getCountry() != null && !pushLocationInfoModel.getCountry().isEmpty()) {
            if (!locationDisplay.isEmpty()) {
                locationDisplay += ", ";
            }
            locationDisplay += pushLocationInfoModel.getCountry();
        }
        return locationDisplay;
    }

    protected void cropAndDeliver(Bitmap fullMapBitmap) {
        // create a square bitmap for the small preview
        int xStartPoint = Math.max(0, fullMapBitmap.getWidth() / 2 - fullMapBitmap.getHeight() / 2);
        Bitmap square = Bitmap.createBitmap(
                fullMapBitmap,
                xStartPoint,
                0,
                Math.min(fullMapBitmap.getHeight(), fullMapBitmap.getWidth() - xStartPoint),
                fullMapBitmap.getHeight());

        // call the callback to render push notification with a ready map preview
        if (callback != null) {
            callback.onSnapshotReady(fullMapBitmap, square);
        }

        // Runs only while the timeout has not reported. Clearing mapView also keeps a pending
        // timeout from reporting.
        mapView.onDestroy();
        mapView = null;
    }

    /**
     * Each early exit reports two nulls at once, on the calling thread: no extras, no location
     * key, a null parse result or malformed JSON. Otherwise the map work and the timeout are
     * posted, so this method returns before any result arrives.
     */
    public void showMapPreview(Map<String, String> extras, final boolean shouldAllowDarkMode, Size targetImageSize) {
        GeoLocation loc;

        // get locations out of the push json
        if (extras == null) {
            Timber.i("Location map object is null - show push notification without a map");
            callback.onSnapshotReady(null, null);
            return;
        }
        final String mapLocations = extras.get("accessing_device_location");
        if (mapLocations == null) {
            Timber.i("Location info was not received in push - show push notification without a map");
            callback.onSnapshotReady(null, null);
            return;
        }
        //parse Geo Location from push payload
        try {
            loc = GsonInstrumentation.fromJson(new Gson(), mapLocations, GeoLocation.class);
            if (loc == null) {
                callback.onSnapshotReady(null, null);
                return;
            }
        } catch (JsonSyntaxException ex) {
            Timber.e(ex, "Could not parse lat/lon - show push notification without a map");
            callback.onSnapshotReady(null, null);
            return;
        }

        logLocationInfo(extras);
        // Night mode is read here, before createMapView is posted, so darkModeEnabled is already
        // set when onMapCreated checks it.
        updateNightMode();
        Timber.i("Create Map Preview in Notification: lat - <redacted>, lon = <redacted>");
        new Handler(Looper.getMainLooper()).post(() -> createMapView(shouldAllowDarkMode, targetImageSize, loc));
        scheduleTimeout();
    }

    @VisibleForTesting
    protected LatLngBounds boundsAround(double latitude, double longitude) {
        LatLng sw = new LatLng(latitude - ZOOM_ADJUSTMENT, longitude - ZOOM_ADJUSTMENT);
        LatLng ne = new LatLng(latitude + ZOOM_ADJUSTMENT, longitude + ZOOM_ADJUSTMENT);
        return new LatLngBounds(sw, ne);
    }

    @VisibleForTesting
    protected void updateNightMode() {

        Configuration config = PingIdApplication.getInstance().getResources().getConfiguration();
        // Keeps only the night bits of uiMode; only UI_MODE_NIGHT_YES enables dark mode, while any
        // other value disables it.
        int currentNightMode = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            // Night mode active
            Timber.i("Device mode: UI_MODE_NIGHT_YES");
            darkModeEnabled = true;
            return;
        }
        Timber.e("Device mode: not UI_MODE_NIGHT_YES");
        darkModeEnabled = false;
    }
}
