/*
 * Stores a message as a tag, a byte payload and a string property map whose _VER entry holds the
 * version. One constructor splits a combined buffer with StringUtil.parseData into property bytes
 * and payload; the other takes payload and properties directly. Both then reject versions above
 * CURRENT_VERSION, raising an alarm, and stamp CURRENT_VERSION. The payload can be read and
 * written as UTF-8 lines, each a key, a tab and a value.
 */
package com.telnenor.timetunnel.message;

import com.telnenor.timetunnel.common.util.StringUtil;
import com.telnenor.timetunnel.management.alarm.AlarmManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MessageImpl implements Message {
    private final static Logger log = Logger.getLogger(MessageImpl.class);
    public static final int CURRENT_VERSION = 2;
    private String tag;
    private byte[] logdata;
    private Map<String, String> properties;

    public static void main(String[] args) throws Exception {
        MessageImpl m = new MessageImpl("a", ("abc\nk1\tv1\nk2\tv2\nk3\tv3\tv4").getBytes("UTF-8"));
        System.out.println(m.getDataAsKVPairs());
    }

    public MessageImpl(String tag, byte[] data) {
        try {
            // bufs[0] holds the property bytes and bufs[1] the payload. Properties must be set
            // before checkVersion because the version is read from them, and any failure,
            // including a version that is too new, is rethrown wrapped.
            byte[][] bufs = StringUtil.parseData(data);
            this.tag = tag;
            setData(bufs[1]);
            setPropData(bufs[0]);
            checkVersion();
            setVersion(CURRENT_VERSION);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Null props become a new empty map, whose missing version counts as 0. A non-null map is used
     * as given, so stamping _VER writes into the caller's map.
     */
    public MessageImpl(String tag, byte[] data, Map<String, String> props) {
        this.tag = tag;
        setData(data);
        setProps(props);
        checkVersion();
        setVersion(CURRENT_VERSION);
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * A missing or unparsable version counts as 0 and always passes.
     */
    public void checkVersion() {
        if (getVersion() > CURRENT_VERSION) {
            AlarmManager.getInstance().alarm(
                    "Incompatible message received, actual ver " + getVersion() + ", expected ver " + CURRENT_VERSION);
            throw new IllegalArgumentException("Incompatible message received, actual ver " + getVersion()
                    + ", expected ver " + CURRENT_VERSION);
        }
    }

    @Override
    public int getVersion() {
        // A null or non-numeric value makes Integer.valueOf throw, which the catch turns into 0.
        String versionStr = getProp(MessagePropertyEnum._VER.toString());
        try {
            return Integer.valueOf(versionStr);
        } catch (Exception e) {
            return 0; // missing or invalid version property
        }
    }

    @Override
    public void setVersion(int version) {
        setProp(MessagePropertyEnum._VER.toString(), String.valueOf(version));
    }

    @Override
    public byte[] getData() {
        return logdata;
    }

    @Override
    public void setData(byte[] logData) {
        this.logdata = logData;
    }

    @Override
    public void setDataAsKVPairs(List<KVPair> kvPairs) {
        // A null list produces an empty payload rather than a null one.
        if (kvPairs == null) {
            setData(new byte[0]);
            return;
        }
        // Each pair is written as "key\tvalue\n", so [(k1,v1)] gives "k1\tv1\n".
        StringBuffer sb = new StringBuffer();
        for (KVPair kv : kvPairs) {
            sb.append(kv.getKey());
            sb.append("\t");
            sb.append(kv.getValue());
            sb.append("\n");

        }
        try {
            setData(sb.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public List<KVPair> getDataAsKVPairs() {
        byte[] data = getData();
        List<KVPair> kvPairs = new ArrayList<KVPair>();
        if (data == null) {
            return kvPairs;
        }
        String[] kvs = null;
        try {
            // split drops trailing empty strings, so the final newline adds no empty pair. An
            // empty payload still yields one line "", which becomes the pair ("","").
            kvs = new String(data, "UTF-8").split("\n");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        for (String kv : kvs) {
            String[] kvPair = kv.split("\t");
            // A line with no tab, such as "abc", becomes the key "abc" with an empty value; "k\t"
            // splits to ["k"] and is handled the same way.
            if (kvPair.length <= 1) {
                kvPairs.add(new KVPair(kvPair[0], ""));
            } else if (kvPair.length == 2) {
                kvPairs.add(new KVPair(kvPair[0], kvPair[1]));
            } else {
                // With three or more parts, the value keeps everything after the first tab:
                // "k3\tv3\tv4" gives the key "k3" and the value "v3\tv4".
                kvPairs.add(new KVPair(kvPair[0], kv.substring(kvPair[0].length() + 1)));
            }
        }

        return kvPairs;
    }

    @Override
    public void setProps(Map<String, String> props) {
        if (props == null) {
            this.properties = new HashMap<String, String>();
            return;
        }
        this.properties = props;
    }

    @Override
    public String getProp(String propKey) {
        return properties.get(propKey);
    }

    @Override
    public void setProp(String propKey, String propValue) {
        properties.put(propKey, propValue);
    }

    public void setPropData(byte[] props) {
        try {
            // Replaces the whole property map with the one parsed from the UTF-8 text.
            properties = StringUtil.str2map(new String(props, "UTF-8"));
        } catch (Exception e) {
            log.error("Invalid message property data " + props + ", tag " + tag, e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public byte[] getPropData() {
        try {
            return StringUtil.map2str(properties).getBytes("UTF-8");
        } catch (Exception e) {
            log.error("Fail to serialize message property " + properties + ", tag " + tag, e);
            throw new RuntimeException(e);
        }
    }
}
