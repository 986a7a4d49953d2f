/*
 * Glide decoder from File to File: it accepts every file and wraps it, unread, in a new
 * CachedFileResource.
 */
package app.filecache;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.File;

/**
 * 文件解码器，直接将文件包装为资源返回。
 */
@Instrumented
public class FileModelLoader
		implements ResourceDecoder<File, File>
{

	/**
	 * Because this always returns true, Glide may choose this decoder for any File source,
	 * whatever the options.
	 */
	@Override
	public boolean handles(@NonNull File model, @NonNull Options options) {
		// Handle any file
		return true;
	}

	/**
	 * width, height and options are ignored, so no resizing or transformation is applied.
	 */
	@Override
	public Resource<File> decode(@NonNull File model, int width, int height, @NonNull Options options) {
		// 不检测文件是否存在，直接返回文件资源
		return new CachedFileResource(model);
	}

}
