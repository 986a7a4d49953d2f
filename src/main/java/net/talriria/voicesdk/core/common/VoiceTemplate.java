package net.talriria.voicesdk.core.common;

import com.newrelic.agent.android.instrumentation.Instrumented;

import net.talriria.voicesdk.common.VoiceSdkNativePeer;

/**
 * Short signature presenting certain characteristics of speaker's voice.
 */
@Instrumented
public class VoiceTemplate extends VoiceSdkNativePeer {

	static {
		// Must run before any native factory or method of this class is called.
		System.loadLibrary("VoiceSdk");
	};

	protected static native long deserialize1(byte[] bytes);

	/**
	 * Wraps the native handle built from the serialized bytes in a new template.
	 */
	public static VoiceTemplate deserialize(byte[] bytes) {
		return new VoiceTemplate(deserialize1(bytes));
	}

	protected static native long loadFromFile1(String path);

	public static VoiceTemplate loadFromFile(String path) {
		return new VoiceTemplate(loadFromFile1(path));
	}

	/**
	 * Package-private: code outside this package obtains templates through deserialize,
	 * loadFromFile or native methods that return them.
	 */
	VoiceTemplate(long nativeRef) {
		super(nativeRef);
	}

	@Override
	protected native void release();

	/**
	 * Check if current template is valid
	 *
	 * @return template validity
	 */
	public native boolean isValid();

	/** Get type of the channel on which this template was enrolled */
	public native ChannelType getChannelType();

	protected native int getChannelType0();

	/**
	 * Get unique identifier of initialization data, used to create this template
	 *
	 * @return unique identifier of initialization data
	 */
	public native String getInitDataId();

	/**
	 * Serialize this template to byte array
	 *
	 * @return template serialized to byte array
	 */
	public native byte[] serialize();

	/**
	 * Dump voice template to file.
	 *
	 * @param pathToVtFile .vt file path
	 */
	public native void saveToFile(String pathToVtFile);

}
