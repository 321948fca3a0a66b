/*
 * Builds a new property map for a message: a copy of the tag's configured message properties from
 * SystemSetting, or an empty map if there are none, plus a TS entry holding the current time in
 * milliseconds. The lookup uses the exact tag, so a subtag such as "tag2.subtag1" starts from an
 * empty map.
 */
package com.telnenor.timetunnel.message;

import com.telnenor.timetunnel.common.conf.SystemSetting;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

public class MessagePropertyFactory {
    /**
     * Resolved once when the class loads; a lookup failure escapes the static initializer, so the
     * class fails to initialize.
     */
    public static String hostname;
    static {
        try {
            hostname = InetAddress.getLocalHost().getHostName() ;
        } catch (Exception e) {
           throw new RuntimeException(e);
        }
    }
    
    public static Map<String, String> create(String tag) {
        Map<String, String> props = null;
        Map<String, String> tagProps = SystemSetting.getInstance().getMsgPropByTag(tag);
        if (tagProps != null) {
            props = new HashMap<String, String>(tagProps);
        } else {
            props = new HashMap<String, String>();
        }
        props.put(MessagePropertyEnum.TS.toString(), String.valueOf(System.currentTimeMillis()));
        return props;
    }
    
}
