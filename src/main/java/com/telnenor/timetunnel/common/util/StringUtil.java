package com.telnenor.timetunnel.common.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The property string "k1=v1&k2=v2" and the message bytes: 0x01, the property string, LF, the
 * body; data not starting with 0x01 is all body.
 */
public class StringUtil {
    private static final byte PROPS_MARK = 0x01;

    /**
     * The key is the text before the first '=', the value all after it; empty entries are skipped
     * and an entry without '=' throws IllegalArgumentException.
     */
    public static Map<String, String> str2map(String str) {
        Map<String, String> map = new HashMap<String, String>();
        for (String entry : str.split("&")) {
            if (entry.length() == 0) {
                continue;
            }
            int p = entry.indexOf('=');
            if (p == -1) {
                throw new IllegalArgumentException("Invalid property entry " + entry);
            }
            map.put(entry.substring(0, p), entry.substring(p + 1));
        }
        return map;
    }

    public static String map2str(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * Returns {props, body}.
     */
    public static byte[][] parseData(byte[] data) {
        if (data.length == 0 || data[0] != PROPS_MARK) {
            return new byte[][] { new byte[0], data };
        }
        int p = 1;
        while (p < data.length && data[p] != '\n') {
            p++;
        }
        byte[] body = p < data.length ? Arrays.copyOfRange(data, p + 1, data.length) : new byte[0];
        return new byte[][] { Arrays.copyOfRange(data, 1, p), body };
    }
}
