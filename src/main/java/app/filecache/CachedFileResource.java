/*
 * Holds a File as a Glide resource by extending SimpleResource; FileModelLoader.decode creates one
 * for each decoded file.
 */
package app.filecache;

import com.bumptech.glide.load.resource.SimpleResource;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.File;

/**
 * 文件资源
 * <p>
 * 这里通过继承 {@link SimpleResource}
 * 实现基于文件对象的资源.
 */
@Instrumented
public class CachedFileResource
		extends SimpleResource<File>
{

	public CachedFileResource(File model) {
		super(model);
	}

}
