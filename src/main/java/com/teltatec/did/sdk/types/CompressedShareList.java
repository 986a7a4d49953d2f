/*
 * Pairs a list of shares with a string-to-string dictionary. It is a plain mutable bean with value
 * equality over both fields.
 */
package com.teltatec.did.sdk.types;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;
import java.util.Map;
import java.util.Objects;

@Instrumented
public class CompressedShareList {
    private List<Share> data;
    private Map<String, String> dictionary;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CompressedShareList that = (CompressedShareList) o;
        // Both fields are compared with Objects.equals, so two lists that are both null count as
        // equal, and the shares must match in order.
        return Objects.equals(data, that.data) &&
                Objects.equals(dictionary, that.dictionary);
    }

    public List<Share> getData() {
        return data;
    }

    public Map<String, String> getDictionary() {
        return dictionary;
    }

    @Override
    public int hashCode() {
        return Objects.hash(data, dictionary);
    }

    public void setData(List<Share> data) {
        // The list is stored by reference, with no copy, so later changes the caller makes to it
        // also show up here.
        this.data = data;
    }

    public void setDictionary(Map<String, String> dictionary) {
        this.dictionary = dictionary;
    }

    @Override
    public String toString() {
        return "CompressedShareList{" +
                "data=" + data +
                ", dictionary=" + dictionary +
                '}';
    }
}
