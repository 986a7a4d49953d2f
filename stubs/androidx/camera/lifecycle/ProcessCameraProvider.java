// Stand-in for the device's camera, in place of CameraX's camera provider (camera-lifecycle): there is
// no camera here. The app binds its use cases as on a device; CameraX's Preview stays (it shows no
// frames), and a frame shown to the camera with feed(File) goes to the bound ImageAnalysis's analyzer
// on the analyzer's executor, as a YUV_420_888 image made from the picture in the file.
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import javax.imageio.ImageIO;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private final List<UseCase> bound = new ArrayList<>();

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        // The context is not used and the future is already complete; CameraX's getInstance
        // initialises CameraX with the context and may complete later.
        return Futures.immediateFuture(INSTANCE);
    }

    /**
     * The selector is ignored and null comes back, where CameraX picks a camera by the selector
     * and returns the Camera it bound.
     */
    public synchronized Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        List<UseCase> cases = List.of(useCases);
        bound.addAll(cases);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                synchronized (this) {
                    bound.removeAll(cases);
                }
            }
        });
        return null;
    }

    public synchronized void unbind(UseCase... useCases) {
        bound.removeAll(List.of(useCases));
    }

    public synchronized void unbindAll() {
        bound.clear();
    }

    /** Shows the picture in the file to the camera; false when no analyzer is bound. */
    public static boolean feed(File picture) throws IOException, ReflectiveOperationException {
        BufferedImage image = ImageIO.read(picture);
        if (image == null) throw new IOException("not a picture: " + picture);
        boolean delivered = false;
        List<UseCase> cases;
        synchronized (INSTANCE) {
            cases = new ArrayList<>(INSTANCE.bound);
        }
        for (UseCase useCase : cases) {
            if (!(useCase instanceof ImageAnalysis)) continue;
            // CameraX keeps the analyzer that setAnalyzer was given, and its executor, to itself.
            ImageAnalysis.Analyzer analyzer = (ImageAnalysis.Analyzer) field(useCase, "mSubscribedAnalyzer");
            Executor executor = (Executor) field(useCase, "mSubscribedAnalyzerExecutor");
            if (analyzer == null || executor == null) continue;
            Frame frame = new Frame(image);
            executor.execute(() -> analyzer.analyze(frame.proxy()));
            delivered = true;
        }
        return delivered;
    }

    private static Object field(Object target, String name) throws ReflectiveOperationException {
        Field field = ImageAnalysis.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** One YUV_420_888 frame: full-size luma from the picture, neutral half-size chroma. */
    private static final class Frame extends Image {
        private final int width;
        private final int height;
        private final Plane[] planes;
        private final long timestamp = System.nanoTime();

        Frame(BufferedImage picture) {
            width = picture.getWidth() & ~1;
            height = picture.getHeight() & ~1;
            byte[] luma = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int rgb = picture.getRGB(x, y);
                    int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
                    luma[y * width + x] = (byte) ((299 * r + 587 * g + 114 * b) / 1000);
                }
            }
            byte[] chroma = new byte[(width / 2) * (height / 2)];
            java.util.Arrays.fill(chroma, (byte) 128);
            planes = new Plane[] {plane(luma, width), plane(chroma, width / 2), plane(chroma.clone(), width / 2)};
            mIsImageValid = true;
        }

        private static Plane plane(byte[] bytes, int rowStride) {
            return new Plane() {
                private final ByteBuffer buffer = ByteBuffer.wrap(bytes);

                @Override public int getRowStride() { return rowStride; }
                @Override public int getPixelStride() { return 1; }
                @Override public ByteBuffer getBuffer() { return buffer; }
            };
        }

        @Override public int getFormat() { return ImageFormat.YUV_420_888; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public long getTimestamp() { return timestamp; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public Plane[] getPlanes() { return planes; }
        @Override public void close() { mIsImageValid = false; }

        ImageProxy proxy() {
            Image image = this;
            ImageProxy.PlaneProxy[] planeProxies = new ImageProxy.PlaneProxy[planes.length];
            for (int i = 0; i < planes.length; i++) {
                Plane plane = planes[i];
                planeProxies[i] = new ImageProxy.PlaneProxy() {
                    @Override public int getRowStride() { return plane.getRowStride(); }
                    @Override public int getPixelStride() { return plane.getPixelStride(); }
                    @Override public ByteBuffer getBuffer() { return plane.getBuffer(); }
                };
            }
            ImageInfo info = new ImageInfo() {
                @Override public TagBundle getTagBundle() { return TagBundle.emptyBundle(); }
                @Override public long getTimestamp() { return timestamp; }
                @Override public int getRotationDegrees() { return 0; }
                @Override public void populateExifData(ExifData.Builder exifBuilder) { }
            };
            return new ImageProxy() {
                private Rect crop = new Rect(0, 0, width, height);

                @Override public void close() { image.close(); }
                @Override public Rect getCropRect() { return crop; }
                @Override public void setCropRect(Rect rect) { crop = rect; }
                @Override public int getFormat() { return ImageFormat.YUV_420_888; }
                @Override public int getHeight() { return height; }
                @Override public int getWidth() { return width; }
                @Override public PlaneProxy[] getPlanes() { return planeProxies; }
                @Override public ImageInfo getImageInfo() { return info; }
                @Override public Image getImage() { return image; }
            };
        }
    }
}
