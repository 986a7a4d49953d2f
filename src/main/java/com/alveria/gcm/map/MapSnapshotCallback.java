/*
 * Receives the full map snapshot and its square crop, or two nulls when there is no map.
 */
package com.alveria.gcm.map;

import android.graphics.Bitmap;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface MapSnapshotCallback {

    void onSnapshotReady(Bitmap fullMapBitmap, Bitmap previewSquareBitmap);
}
