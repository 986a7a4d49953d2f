/*
 * Builds a list of push notification status objects, one per requested data center.
 */
package com.alveria.gcm;

import org.jetbrains.annotations.NotNull;

import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.network.PushNotificationsResponseStatus;

import java.util.ArrayList;
import java.util.List;

@StabilityInferred(parameters = 1)
@Instrumented
public final class NetworkRequestFactory {
    public static final int $stable = 0;

    // A data center key of -1 means one request per data center index
    @NotNull
    public final List<PushNotificationsResponseStatus> createRequests(int count, int dataCenterKey) {
        // For example, count 3 with key -1 gives data centers 0, 1 and 2, and key 2 gives 2, 2 and
        // 2. A count of 0 gives an empty list, and a negative count makes the ArrayList
        // constructor throw.
        ArrayList<PushNotificationsResponseStatus> arrayList = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            int dataCenter = dataCenterKey == -1 ? index : dataCenterKey;
            // Every entry starts with Integer -1 and null for its other two values.
            arrayList.add(new PushNotificationsResponseStatus(dataCenter, Integer.valueOf(-1), null));
        }
        return arrayList;
    }
}
