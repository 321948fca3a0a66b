/*
 * Holds a key and a value, both set once in the constructor with no checks, so either may be null.
 */
package com.telnenor.timetunnel.message;

/**
 * One key/value line of a message's data.
 */
public class KVPair {
    private String key;
    private String value;

    public KVPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // A null part prints as null, through string concatenation.
        return key + "=" + value;
    }
}
