/*
 * Checks that create copies a tag's configured message props into a new map and adds a TS entry.
 * Editing the returned map leaves the setting unchanged, and a tag with no props yields only TS.
 */
package com.telnenor.timetunnel.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.telnenor.timetunnel.common.conf.SystemSetting;

import java.util.Collections;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

public class MessagePropertyFactoryTest {

    @Test
    public void copiesTagPropsAndStampsTime() {
        Properties groups = new Properties();
        groups.put("g", "zipped");
        Properties tags = new Properties();
        tags.put("zipped", "P1,100,5,UTF-8,ZIP=1");
        SystemSetting.getInstance().init(groups, tags);

        Map<String, String> props = MessagePropertyFactory.create("zipped");
        assertEquals("1", props.get("ZIP"));
        assertNotNull(props.get("TS"));
        props.put("ZIP", "0");
        // The map from SystemSetting still reads 1 after the returned copy was changed to 0.
        assertEquals("1", SystemSetting.getInstance().getMsgPropByTag("zipped").get("ZIP"));
        assertEquals(Collections.singleton("TS"), MessagePropertyFactory.create("unknown").keySet());
    }
}
