/*
 * Moshi adapter that stores SaltedData as one JSON string: the data, the control character 0x1,
 * then the salt's text.
 */
package com.teltatec.did.sdk.json;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.types.Salt;
import com.teltatec.did.sdk.types.SaltedData;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

@Instrumented
public class SaltedDataAdapter {
    private static final char JSON_DELIMITER = 0x1;

    @FromJson
    public SaltedData fromJson(String str) {
        // Splits at the first delimiter, so the data part must not contain 0x1, while the salt
        // part may.
        int delim = str.indexOf(JSON_DELIMITER);
        if (delim == -1) {
            throw new IllegalArgumentException("Invalid SaltedData JSON value: does not contain delimiter");
        }
        String datastr = str.substring(0, delim);
        String saltstr = str.substring(delim + 1);
        // Input with nothing after the delimiter yields an empty salt string, which is passed to
        // Salt as is.
        return new SaltedData(datastr, new Salt(saltstr));
    }

    @ToJson
    public String toJson(SaltedData saltedData) {
        String data = saltedData.getData();
        Salt salt = saltedData.getSalt();
        // The salt's toString supplies the text after the delimiter; fromJson passes that text
        // back to the Salt constructor.
        return data + JSON_DELIMITER + salt;
    }
}
