/*
 * Value type for a span of audio given both as start and end sample indices and as start and end
 * times, with its sample rate. Equality and hashing cover all five fields; natural ordering uses
 * only the sample bounds.
 */
package net.talriria.voicesdk.core.common;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class AudioInterval implements Comparable<AudioInterval> {

    private long startSample;
    private long endSample;
    private long startTime;
    private long endTime;
    private int sampleRate;

    public AudioInterval(long startSample, long endSample, long startTime, long endTime, int sampleRate) {
        this.startSample = startSample;
        this.endSample = endSample;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sampleRate = sampleRate;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        AudioInterval other = (AudioInterval)obj;
        
        // Every one of the five fields must match; the order of the checks does not change the
        // result.
        if (endSample != other.endSample) {
            return false;
        }

        if (endTime != other.endTime) {
            return false;
        }

        if (sampleRate != other.sampleRate) {
            return false;
        }

        if (startSample != other.startSample) {
            return false;
        }

        if (startTime != other.startTime) {
            return false;
        }

        return true;
    }

    /** [samples] */
    public long getEndSample() {
        return endSample;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Widens the stored int to long.
     */
    public long getSampleRate() {
        return sampleRate;
    }

    /** [samples] */
    public long getStartSample() {
        return startSample;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Folds each long into an int by XORing its high and low halves, so 1L << 32 becomes 1; for
     * the int sampleRate a shift by 32 is a shift by 0, so that term is always 0 and equal objects
     * still share a hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (endSample ^ (endSample >>> 32));
        result = prime * result + (int)(endTime ^ (endTime >>> 32)) ;
        result = prime * result + (int) (sampleRate ^ (sampleRate >>> 32));
        result = prime * result + (int) (startSample ^ (startSample >>> 32));
        result = prime * result + (int) (startTime ^ (startTime >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return AudioInterval.class.getSimpleName() + "[startSample=" + startSample + ", endSample=" + endSample + ", startTime=" + startTime
              + ", endTime=" + endTime + ", sampleRate=" + sampleRate + "]";
    }

    /**
     * Sorts by startSample, then endSample: [100,300] precedes [150,160] and [100,200] precedes
     * [100,300]. Intervals equal in samples but differing in times or rate compare as 0 while
     * equals returns false.
     */
    @Override
    public int compareTo(AudioInterval o) {
        if (this.startSample < o.startSample) {
            return -1;
        }
        if (this.startSample == o.startSample) {
            return Long.compare(endSample, o.endSample);
        }
        return 1;
    }
}
