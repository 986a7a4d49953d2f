/*
 * Serializable value object describing an organization: alias, display name, logo and icon
 * references, an optional placeholder icon id, a one-character data-center prefix and a list of
 * data-center service entries. The constructor sets every field once. Only the list contents can
 * change: the list starts empty and callers fill it through getItems.
 */
package com.alveria.access;

import com.alveria.communication.beans.DataCenterServiceInfo;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Instrumented
public class Organization implements Serializable {

    /**
     * A fixed serial version keeps previously serialized instances readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 1549072024698749324L;
    private final String alias;
    private final String name;
    private final String logo;
    private final String icon;
    private final Integer iconPlaceholder;
    private final char dataCenterPrefix;
    private final List<DataCenterServiceInfo> items;

    public Organization(
            String alias,
            String name,
            String logo,
            String icon,
            Integer iconPlaceholder,
            char dataCenterPrefix
    ) {
        this.alias = alias;
        this.name = name;
        this.logo = logo;
        this.icon = icon;
        this.iconPlaceholder = iconPlaceholder;
        this.dataCenterPrefix = dataCenterPrefix;
        // getItems returns this same list rather than a copy, so additions made through it change
        // the organization's state.
        this.items = new ArrayList<>();
    }

    /** The alias and the name under the names the account code reads them by. */
    public String getOrgAlias() {
        return alias;
    }

    public String getOrgName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public char getDataCenterPrefix() {
        return dataCenterPrefix;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getIconPlaceholder() {
        return iconPlaceholder;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public List<DataCenterServiceInfo> getItems() {
        return items;
    }
}
