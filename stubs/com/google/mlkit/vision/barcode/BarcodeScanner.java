// Stand-in for ML Kit's barcode scanner client, whose decoder is native code that cannot run here:
// the members the app calls. BarcodeScanning's client decodes with ZXing.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import java.util.List;

public interface BarcodeScanner {
    Task<List<Barcode>> process(InputImage image);

    void close();
}
