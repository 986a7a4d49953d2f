/*
 * Serializable description of one action, with a target field, method, parameter list and
 * execution order, read by Gson from keys such as "execOrder" and "action_type".
 */
package com.alveria.communication.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class MetaAction implements Serializable {

    private static final long serialVersionUID = -327212881478209508L;

    private String field;

    @SerializedName("execOrder")
    private int executionOrder;
    @SerializedName("action_type")
    private String metaActionType;
    private String method;
    @SerializedName("params")
    private List<String> parameters;
}
