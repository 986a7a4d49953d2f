package net.talriria.voicesdk.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

import net.talriria.voicesdk.common.VoiceSdkNativePeer;
import net.talriria.voicesdk.core.common.VoiceTemplate;

@Instrumented
public class VoiceTemplateConverter extends VoiceSdkNativePeer {

	static {
		// The library must be loaded before init or any other native method of this class runs.
		System.loadLibrary("VoiceSdk");
	};

	public VoiceTemplateConverter(String initDataId) {
		// init runs before the superclass constructor, which receives the native handle it
		// returns.
		super(init(initDataId));
	}

	protected static native long init(String initDataId);

	@Override
	protected native void release();

	/**
	 * Get input initialization data ID
	 *
	 * @return init data ID
	 */
	public native String getInputInitDataId();

	/**
	 * Get output initialization data ID
	 *
	 * @return init data ID
	 */
	public native String getOutputInitDataId();

	/**
	 * Convert voice template
	 *
	 * @param voiceTemplate voice template
	 * @return converted voice template
	 */
	public native VoiceTemplate convertVoiceTemplate(VoiceTemplate voiceTemplate);
}
