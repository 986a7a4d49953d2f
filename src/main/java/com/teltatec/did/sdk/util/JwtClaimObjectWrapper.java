/*
 * Lets any value be embedded in jose4j JSON output. jose4j calls toJSONString on JSONAware
 * objects, and this serializes the wrapped value through a JsonUtil adapter chosen from the
 * value's runtime class.
 */
package com.teltatec.did.sdk.util;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.json.JsonUtil;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

import org.jose4j.json.internal.json_simple.JSONAware;

@Instrumented
public class JwtClaimObjectWrapper<T> implements JSONAware {
	
	private final T value;

	public JwtClaimObjectWrapper(T value) {
		this.value = value;
	}

    @NotNull
    public static String toJsonString(Object object) {
    	Class type = object.getClass();

    	// Any Map implementation is looked up as Map.class, so a HashMap, for example, uses the
    	// general map adapter instead of an adapter for its concrete class.
    	if (object instanceof Map) {
    		type = Map.class;
    	}

        return new JsonUtil.Builder().build().adapter(type).toJson(object);
    }

	public T getValue() {
		return value;
	}

	@Override
	public String toJSONString() {
		return toJsonString(value);
	}
}
