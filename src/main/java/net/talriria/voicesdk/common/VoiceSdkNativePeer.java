package net.talriria.voicesdk.common;

/**
 * Base of the classes that wrap an object of the native VoiceSdk engine: it holds the handle the
 * native side returned; each subclass frees it in release().
 */
public abstract class VoiceSdkNativePeer {
    protected final long nativeRef;

    protected VoiceSdkNativePeer(long nativeRef) {
        this.nativeRef = nativeRef;
    }

    protected abstract void release();
}
