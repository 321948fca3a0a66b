/*
 * Checks two things about ConfigFactory: repeated lookups of one name return the same Properties
 * object, and an unknown name throws without leaving an entry in factoryMap.
 */
package com.telnenor.timetunnel.common.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Properties;

import org.junit.Test;

public class ConfigFactoryTest {

    @Test
    public void loadsOnceAndCaches() {
        Properties groups = ConfigFactory.getInstance().getConfig("Groups");
        assertEquals("tag1,tag2.subtag1", groups.getProperty("group1"));
        // The test uses assertSame rather than assertEquals, so a fresh load with equal content
        // would still fail.
        assertSame(groups, ConfigFactory.getInstance().getConfig("Groups"));
    }

    @Test
    public void missingConfigThrowsAndIsNotCached() {
        try {
            ConfigFactory.getInstance().getConfig("Missing");
            fail();
        } catch (RuntimeException e) {
            assertEquals("Fail to load config for Missing", e.getMessage());
        }
        // This reads factoryMap directly, which works only because the test shares its package.
        assertFalse(ConfigFactory.getInstance().factoryMap.containsKey("Missing"));
    }
}
