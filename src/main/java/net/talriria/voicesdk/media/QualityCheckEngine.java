package net.talriria.voicesdk.media;

import com.newrelic.agent.android.instrumentation.Instrumented;

import net.talriria.voicesdk.common.VoiceSdkNativePeer;

/**
 * Same VoiceSdk library as the other engines; a second load of the same name is ignored.
 */
@Instrumented
public class QualityCheckEngine extends VoiceSdkNativePeer {
    static {
        System.loadLibrary("VoiceSdk");
    }

    /**
     * Default constructor
     *
     * @param configPath Path to SDK configuration file
     */
    public QualityCheckEngine(String configPath) {
        // init runs before the superclass constructor, so a native setup failure throws out of
        // this constructor.
        super(init(configPath));
    }

    /**
     * Retrieves Quality Metrics parameters which can be used as threshold values for
     * QualityCheckEngine::checkQuality
     *
     * @param scenario Scenario for which quality metrics should be checked
     * @return QualityCheckMetricsThresholds object with values of quality metrics which should be sent to
     *         QualityCheckEngine::checkQuality
     */
    public native QualityCheckMetricsThresholds getRecommendedThresholds(
            QualityCheckScenario scenario
    );

    /**
     * Evaluates quality of audio available by specified path. Sets short quality description depending
     * on values of thresholds provided and metrics values computed for the audio.
     *
     * @param path                     Path to the file with audio data
     * @param qualityMetricsParameters Quality metrics parameters
     * @return QualityCheckEngineResult with evaluated metrics
     */
    public QualityCheckEngineResult checkQuality(
        String path,
        QualityCheckMetricsThresholds qualityMetricsParameters
    ) {
        // Every overload sends the thresholds object itself; no copy is made on the Java side.
        return checkQuality1(path, qualityMetricsParameters);
    }

    /**
     * Evaluates quality of audio
     *
     * @param data                     Byte buffer with audio data
     * @param dataLength               Length of data
     * @param qualityMetricsParameters Quality metrics parameters
     * @return QualityCheckEngineResult with evaluated metrics
     */
    public QualityCheckEngineResult checkQuality(
        byte[] data,
        int dataLength,
        QualityCheckMetricsThresholds qualityMetricsParameters
    ) {
        // Suffix numbers don't follow the usual order here: path goes to checkQuality1, byte[] to
        // 4, short[] to 3, float[] to 2. Keep each overload paired with its native method when
        // editing.
        return checkQuality4(data, dataLength, qualityMetricsParameters);
    }

    /**
     * Evaluates quality of audio
     *
     * @param data                     Audio data
     * @param dataLength               Length of data
     * @param qualityMetricsParameters Quality metrics parameters
     * @return QualityCheckEngineResult with evaluated metrics
     */
    public QualityCheckEngineResult checkQuality(
        short[] data,
        int dataLength,
        QualityCheckMetricsThresholds qualityMetricsParameters
    ) {
        // dataLength is forwarded as given, with no check against data.length.
        return checkQuality3(data, dataLength, qualityMetricsParameters);
    }

    /**
     * Evaluates quality of audio
     *
     * @param data                     Audio data
     * @param dataLength               Length of data
     * @param qualityMetricsParameters Quality metrics parameters
     * @return QualityCheckEngineResult with evaluated metrics
     */
    public QualityCheckEngineResult checkQuality(
        float[] data,
        int dataLength,
        QualityCheckMetricsThresholds qualityMetricsParameters
    ) {
        return checkQuality2(data, dataLength, qualityMetricsParameters);
    }

    protected static native long init(String configPath);

    @Override
    protected native void release();

    /**
     * Native methods bind by name and signature; renaming them, changing parameters or moving the
     * package breaks linking.
     */
    protected native QualityCheckEngineResult checkQuality1(
        String path,
        QualityCheckMetricsThresholds qualityMetricsParameters
    );

    protected native QualityCheckEngineResult checkQuality4(
        byte[] data,
        int dataLength,
        QualityCheckMetricsThresholds qualityMetricsParameters
    );

    protected native QualityCheckEngineResult checkQuality3(
        short[] data,
        int dataLength,
        QualityCheckMetricsThresholds qualityMetricsParameters
    );

    protected native QualityCheckEngineResult checkQuality2(
        float[] data,
        int dataLength,
        QualityCheckMetricsThresholds qualityMetricsParameters
    );
}
