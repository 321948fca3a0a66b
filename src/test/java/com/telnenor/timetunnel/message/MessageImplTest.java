package com.telnenor.timetunnel.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.telnenor.timetunnel.common.util.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MessageImplTest {

    private static byte[] bytes(String s) throws Exception {
        return s.getBytes("UTF-8");
    }

    @Test
    public void bytesWithMarkSplitIntoPropsAndBody() throws Exception {
        MessageImpl m = new MessageImpl("t", bytes("\u0001ZIP=1&HOST=a=b\nk1\tv1\n"));
        assertEquals("1", m.getProp("ZIP"));
        assertEquals("a=b", m.getProp("HOST"));
        assertEquals(2, m.getVersion());
        assertArrayEquals(bytes("k1\tv1\n"), m.getData());
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("ZIP", "1");
        expected.put("HOST", "a=b");
        expected.put("_VER", "2");
        assertEquals(expected, StringUtil.str2map(new String(m.getPropData(), "UTF-8")));

        MessageImpl plain = new MessageImpl("t", bytes("ZIP=1\nbody"));
        assertEquals("_VER=2", new String(plain.getPropData(), "UTF-8"));
        assertArrayEquals(bytes("ZIP=1\nbody"), plain.getData());
    }

    @Test
    public void newerVersionIsRejectedOlderRestamped() throws Exception {
        try {
            new MessageImpl("t", bytes("\u0001_VER=3"));
            fail();
        } catch (RuntimeException e) {
            assertEquals(IllegalArgumentException.class, e.getCause().getClass());
        }
        Map<String, String> props = new HashMap<String, String>();
        props.put("_VER", "3");
        try {
            new MessageImpl("t", new byte[0], props);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Incompatible message received, actual ver 3, expected ver 2", e.getMessage());
        }

        assertEquals(2, new MessageImpl("t", bytes("\u0001_VER=1\nx")).getVersion());
        props.clear();
        new MessageImpl("t", new byte[0], props);
        assertEquals("2", props.get("_VER"));
    }

    @Test
    public void kvPairsRoundTrip() throws Exception {
        MessageImpl m = new MessageImpl("t", null, null);
        m.setDataAsKVPairs(Arrays.asList(new KVPair("k1", "v1\tv2"), new KVPair("k2", "v")));
        assertArrayEquals(bytes("k1\tv1\tv2\nk2\tv\n"), m.getData());
        m.setData(bytes("k1\tv1\tv2\nalone"));
        List<KVPair> pairs = m.getDataAsKVPairs();
        assertEquals("[k1=v1\tv2, alone=]", pairs.toString());
        assertEquals("v1\tv2", pairs.get(0).getValue());
        m.setData(null);
        assertEquals(0, m.getDataAsKVPairs().size());
    }
}
