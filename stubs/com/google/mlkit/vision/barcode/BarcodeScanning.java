// Stand-in for ML Kit's barcode scanning entry point (see BarcodeScanner): its client reads QR codes
// from the luma plane of a camera frame with ZXing, the served JVM barcode decoder.
package com.google.mlkit.vision.barcode;

import android.graphics.Point;
import android.graphics.Rect;
import android.media.Image;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public class BarcodeScanning {
    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner() {
            @Override
            public Task<List<Barcode>> process(InputImage image) {
                // Only QR codes are read, and at most one per image, whatever other formats the
                // options name; ML Kit decodes every requested format and can return several
                // barcodes.
                if ((options.formats & Barcode.FORMAT_QR_CODE) == 0) return Tasks.forResult(Collections.emptyList());
                try {
                    Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(luma(image.getMediaImage()))));
                    return Tasks.forResult(Collections.singletonList(new Barcode(source(result.getText()))));
                } catch (NotFoundException e) {
                    return Tasks.forResult(Collections.emptyList());
                } catch (Exception e) {
                    return Tasks.forException(e);
                }
            }

            @Override
            public void close() {
            }
        };
    }

    private static PlanarYUVLuminanceSource luma(Image image) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer().duplicate();
        int width = image.getWidth(), height = image.getHeight(), stride = plane.getRowStride();
        byte[] rows = new byte[stride * height];
        buffer.rewind();
        buffer.get(rows, 0, Math.min(rows.length, buffer.remaining()));
        return new PlanarYUVLuminanceSource(rows, stride, height, 0, 0, width, height, false);
    }

    private static BarcodeSource source(String text) {
        return new BarcodeSource() {
            @Override public int getFormat() { return Barcode.FORMAT_QR_CODE; }
            // Only the URL or text type is given, and getUrl, the bounding box and the corners
            // stay null, which ML Kit fills for codes it finds.
            @Override public int getValueType() { return text.matches("(?i)https?://.*") ? Barcode.TYPE_URL : Barcode.TYPE_TEXT; }
            @Override public Rect getBoundingBox() { return null; }
            @Override public Barcode.CalendarEvent getCalendarEvent() { return null; }
            @Override public Barcode.ContactInfo getContactInfo() { return null; }
            @Override public Barcode.DriverLicense getDriverLicense() { return null; }
            @Override public Barcode.Email getEmail() { return null; }
            @Override public Barcode.GeoPoint getGeoPoint() { return null; }
            @Override public Barcode.Phone getPhone() { return null; }
            @Override public Barcode.Sms getSms() { return null; }
            @Override public Barcode.UrlBookmark getUrl() { return null; }
            @Override public Barcode.WiFi getWifi() { return null; }
            @Override public String getDisplayValue() { return text; }
            @Override public String getRawValue() { return text; }
            @Override public byte[] getRawBytes() { return text.getBytes(java.nio.charset.StandardCharsets.UTF_8); }
            @Override public Point[] getCornerPoints() { return null; }
        };
    }
}
