/*
 * Immutable description of an audio buffer: total sample count over all channels, per-channel
 * sample rate and channel count, compared field by field.
 */
package net.talriria.voicesdk.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class AudioInfo {

    /**
     * The total number of samples of data in the buffer (including data in all channels).
     */
    private final long samplesNum;

    /**
     * The number of data samples per second for single channel.
     */
    private final int sampleRate;

    /**
     * Number of channels the total sample count is spread over.
     */
    private final int channelsNum;

    public AudioInfo(long samplesNum, int sampleRate, int channelsNum) {
        this.samplesNum = samplesNum;
        this.sampleRate = sampleRate;
        this.channelsNum = channelsNum;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so an instance of a subclass never equals an AudioInfo.
        if (getClass() != obj.getClass()) {
            return false;
        }

        AudioInfo other = (AudioInfo) obj;
        return (samplesNum == other.samplesNum) &&  (sampleRate == other.sampleRate) && (channelsNum == other.channelsNum);
    }

    public int getChannelsNum() {
        return channelsNum;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    /**
     * Duration in seconds is samplesNum / (sampleRate * channelsNum); 32000 samples at 16000 Hz
     * over 2 channels is one second.
     */
    public long getSamplesNum() {
        return samplesNum;
    }

    @Override
    public String toString() {
        return "AudioInfo [samplesNum=" + samplesNum + ", sampleRate=" + sampleRate + ", channelsNum=" + channelsNum + "]";
    }

}
