package com.teltatec.pingidsdkv2;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * When PingOne SDK has an error, a PingOneSDKError instance will be delivered into the PingOneSDKCallback responsible for that API.
 * Some APIs have optional callback, responsible to notify about completion of client-server communication with PingOne server.
 * The error returned includes information about the issue that happened and should be used for understanding the issue.
 *
 * @see PingOne.PingOneSDKCallback
 **/
@Keep
@Instrumented
public class PingOneSDKError {
    /**
     * Additional information about the error
     **/
    private final Map<String, String> userInfo = new HashMap<>();
    /**
     * Code of the error
     **/
    private final int code;
    /**
     * Description of error
     **/
    private final String message;

    /**
     * message may be null, in which case toString prints null inside the quotes.
     */
    public PingOneSDKError(int code, @Nullable String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * @return The value of `code` parameter.
     **/
    public int getCode() {
        return this.code;
    }

    /**
     * @return The value of `message` parameter.
     **/
    public String getMessage() {
        return this.message;
    }

    /**
     * @return The value of `userInfo` parameter.
     **/
    public Map<String, String> getUserInfo() {
        // The map itself is returned, not a copy, so entries a caller adds show up in toString.
        return this.userInfo;
    }

    @Override
    @NonNull
    public String toString() {
        // Example: code 10, message "x" and one entry k=v give Code=10 "x" UserInfo={ k=v}. Entry
        // order follows HashMap iteration and is not fixed.
        StringBuilder result = new StringBuilder();
        result.append("Code=").append(this.code).append(" \"").append(this.message).append("\"");
        // The UserInfo part is left out when there are no entries.
        if (!userInfo.isEmpty()) {
            result.append(" UserInfo={");
            for (String key : userInfo.keySet()) {
                result.append(" ").append(key).append("=").append(userInfo.get(key));
            }
            result.append("}");
        }
        return result.toString();
    }
}
