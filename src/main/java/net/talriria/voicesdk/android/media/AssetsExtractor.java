package net.talriria.voicesdk.android.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.talriria.voicesdk.core.BuildInfo;

/**
 * Copies the APK assets tree into the app's files directory. It copies again only when the stored
 * build marker differs from BuildInfo git info.
 */
@Instrumented
public class AssetsExtractor {
    private static final String LOG_TAG = "VSDK/AssetsExtractor";

    private static final String SHARED_PREFS_FILENAME = "assets_management";
    private static final String PREF_ASSETS_VERSION = "assets-version";

    public static final String VERIFY_INIT_DATA_MIC_V1_SUBPATH = "verify_init_data/mic-v1";
    public static final String VERIFY_INIT_DATA_NOCTUA_SUBPATH = "verify_init_data/noctua";

    public static final String QUALITY_CHECK_INIT_DATA_SUBPATH = "media_init_data/quality_check";
    public static final String QUALITY_CHECK_WITH_MULT_SPEAKERS_DETECTOR_INIT_DATA_SUBPATH = "media_init_data/quality_check_with_msd";

    public static final String SNR_COMPUTER_INIT_DATA_SUBPATH = "media_init_data/snr_computer";

    public static final String SPEECH_SUMMARY_INIT_DATA_SUBPATH = "media_init_data/speech_summary";
    public static final String SPEECH_SUMMARY_FAST_INIT_DATA_SUBPATH = "media_init_data/speech_summary_fast";

    public static final String LIVENESS_INIT_DATA_SUBPATH = "liveness_init_data/replay";
    public static final String LIVENESS_VOICE_CLONES_INIT_DATA_SUBPATH = "liveness_init_data/voice-clones";


    private final Context context;

    private boolean copyFailed;

    public AssetsExtractor(Context context) {
        this.context = context;
    }

    /**
     * Deletes a file, or a directory after recursively deleting its contents. The results of
     * delete are not checked.
     */
    private static void cleanupNestedDir(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                cleanupNestedDir(child);

        fileOrDirectory.delete();
    }

    /**
     * Streams one asset into outFile in 8 KiB chunks, overwriting any existing file. Both streams
     * are closed even on failure. Failures are logged, not thrown, and set copyFailed.
     */
    private void copyFile(String assetPath, File outFile) {
        AssetManager assetManager = context.getAssets();

        if (outFile.exists())
            LogInstrumentation.v(LOG_TAG, "Target file exists, overwriting: " + outFile);

        File parentDir = outFile.getParentFile();
        // A failed mkdirs is only logged; opening the output stream below then fails and is logged
        // as well.
        if (!parentDir.exists() && !parentDir.mkdirs())
            LogInstrumentation.e(LOG_TAG, "Exception creating parent dir for file " + outFile);

        try (InputStream in = assetManager.open(assetPath);
             OutputStream out = new FileOutputStream(outFile)) {

            byte[] buffer = new byte[8 * 1024];
            int read;
            while((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);

        } catch (Exception e) {
            copyFailed = true;
            LogInstrumentation.e(LOG_TAG, "Exception writing file " + assetPath, e);
        }
    }

    /**
     * Extracts all assets into the app's {@link Context#getFilesDir()} if needed.
     *
     * @return root directory, containing the extracted files
     */
    public File extractAssets(Boolean forceExtract) {
        File filesDir = context.getFilesDir();

        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS_FILENAME, Context.MODE_PRIVATE);
        String storedVersion = sp.getString(PREF_ASSETS_VERSION, null);
        String sdkVersion = BuildInfo.get().getGitInfo();
        // forceExtract is unboxed here, so it must not be null. A null stored version (first run)
        // never equals sdkVersion, so extraction runs.
        if (!forceExtract && sdkVersion.equals(storedVersion)) {
            LogInstrumentation.d(LOG_TAG, "Assets are already extracted, skipping");
            return filesDir;
        }

        // Extract from the assets root
        copyFailed = false;
        extractAssets("", filesDir);

        // The marker is written only after the whole tree has been walked and only when no file
        // copy failed, so a process killed mid-extraction or a failed copy extracts again next
        // time.
        if (!copyFailed)
            sp.edit().putString(PREF_ASSETS_VERSION, sdkVersion).apply();
        return filesDir;
    }

    /**
     * Extracts all assets into the app's {@link Context#getFilesDir()} if needed.
     *
     * @return root directory, containing the extracted files
     */
    public File extractAssets() {
        return extractAssets(false);
    }

    /**
     * Extracts a single asset into target. Handles directories too - copies them recursively.
     *
     * @param assetPath asset file or directory to extract (use "" to extract the whole assets directory)
     * @param target    target output directory
     */
    public void extractAssets(String assetPath, File target) {
        AssetManager assetManager = context.getAssets();
        String[] assets;

        try {
            assets = assetManager.list(assetPath);
            // AssetManager.list returns an empty array for a plain file, and also for an empty
            // directory, so either is copied as a file.
            if (assets.length == 0) {
                copyFile(assetPath, target);
            } else {
                if (!target.exists())
                    //noinspection ResultOfMethodCallIgnored
                    target.mkdir();

                for (String child : assets) {
                    // The root path is "", so its children keep their bare names; deeper paths are
                    // joined with "/", e.g. "verify_init_data" + "/" + "mic-v1".
                    String childAssetPath = assetPath.isEmpty() ? child : assetPath + "/" + child;
                    File childTarget = new File(target, child);
                    // Removes whatever already sits at the child target first, so stale files
                    // under that entry from an earlier extraction do not survive.
                    cleanupNestedDir(childTarget);
                    extractAssets(childAssetPath, childTarget);
                }
            }
        } catch (IOException ex) {
            copyFailed = true;
            LogInstrumentation.e(LOG_TAG, "Error extracting " + assetPath + " to " + target, ex);
        }
    }
}
