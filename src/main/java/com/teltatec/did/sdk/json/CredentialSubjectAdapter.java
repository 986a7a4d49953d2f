/*
 * Moshi adapter that flattens a CredentialSubject to and from a single JSON object. The "id"
 * member becomes the subject id, and every other member lives in the subject's data map.
 */
package com.teltatec.did.sdk.json;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.types.CredentialSubject;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.util.HashMap;
import java.util.Map;

@Instrumented
public class CredentialSubjectAdapter {
    @FromJson
    public CredentialSubject fromJson(Map<String, Object> objectMapperMap) {
        CredentialSubject subject = new CredentialSubject();
        // Null or empty input gives a subject with no id and no data set.
        if (objectMapperMap == null || objectMapperMap.isEmpty())
            return subject;
        // Works on a copy so that removing "id" leaves the caller's map unchanged.
        Map<String, Object> myMap = new HashMap<>(objectMapperMap);
        Object id = myMap.remove("id");
        if (id != null)
            subject.setId(id.toString());
        // Example: {"id":"a","x":1} gives id "a" and data {"x":1}.
        subject.setData(myMap);
        return subject;
    }

    @ToJson
    public Map<String, Object> toJson(CredentialSubject subject) {
        Map<String, Object> myMap = new HashMap<>();
        String id = subject.getId();
        if (id != null)
            myMap.put("id", id);
        Map<String, Object> data = subject.getData();
        if (data != null)
            myMap.putAll(data);
        return myMap;
    }
}
