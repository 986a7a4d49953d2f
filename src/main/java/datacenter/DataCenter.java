/*
 * Fixed set of regions, each with a display name, a one-character prefix and a host.
 * DataCenterManager persists the selected regions as a string of these prefix characters. The
 * prefixes must therefore stay distinct and unchanged, or stored selections would decode to the
 * wrong region. getName and getDisplayName return the same field.
 */
package datacenter;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public enum DataCenter {
    US("US", (char)0x30, "us.idp.example"),
    EU("EU", (char)0x31, "eu.idp.example"),
    AU("AU", (char)0x32, "au.idp.example");

    private final String displayName;
    private final char prefix;
    private final String url;

    DataCenter(String displayName, char prefix, String url) {
        this.displayName = displayName;
        this.prefix = prefix;
        this.url = url;
    }

    public char getPrefix() {
        return prefix;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
