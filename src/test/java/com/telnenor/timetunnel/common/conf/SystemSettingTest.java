/*
 * Drives the shared SystemSetting through init with the shipped settings and with hand-built group
 * and tag properties. It maps each ServerStatus to the four stop predicates and checks that system
 * objects are kept apart per group. Every test uses the one instance, so status, group and
 * settings left by one test carry into the next, and each test sets what it checks before reading
 * it.
 */
package com.telnenor.timetunnel.common.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.telnenor.timetunnel.common.lifecycle.ServerStatus;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;

import org.junit.Test;

public class SystemSettingTest {

	private final SystemSetting s = SystemSetting.getInstance();

	/**
	 * Reads its arguments as key, value, key, value; an odd count throws
	 * ArrayIndexOutOfBoundsException when it reaches the last key.
	 */
	private static Properties props(String... keyValues) {
		Properties p = new Properties();
		for (int i = 0; i < keyValues.length; i += 2) {
			p.put(keyValues[i], keyValues[i + 1]);
		}
		return p;
	}

	@Test
	public void initReadsShippedSettings() {
		s.init(ConfigFactory.getInstance().getConfig("Groups"), ConfigFactory.getInstance().getConfig("Tags"));
		// A successful init is expected to leave the server RUNNING.
		assertEquals(ServerStatus.RUNNING, s.getServerStatus());
		assertEquals(Arrays.asList("group1"), s.getGroupByTag("tag2.subtag1"));
		assertEquals(2, s.getPriorityByTag("tag2.subtag1"));
		assertEquals(1000, s.getFileSplitThresholdByTag("tag2.subtag2"));
		assertEquals("10 * * * *", s.getScheduleByTag("tag3"));
		assertEquals("UTF-8", s.getEncoding("tag1"));
		assertEquals("collector", s.getMsgPropByTag("tag3").get("HOST"));
		assertEquals(new HashSet<String>(Arrays.asList("group1", "group2")), new HashSet<String>(s.getAllGroups()));
		assertEquals(new HashSet<String>(Arrays.asList("tag1", "tag2", "tag3")), new HashSet<String>(s.getAllTags()));
	}

	@Test
	public void invalidSettingsThrowAndKeepStatus() {
		// Each row holds a group value, a tag spec and the expected message of the wrapped cause.
		// The rows cover a group naming an undefined tag, a spec with too few fields, the
		// priorities P3 and P10 (both above 2) and a props entry without '='.
		String[][] cases = {
				{ "tag9.sub", "P0,1,*,UTF-8", "Undefined tag tag9.sub" },
				{ "tag1", "P0,1,*", "Invalid tag specification : P0,1,*" },
				{ "tag1", "P3,1,*,UTF-8", "Invalid tag priority : P3" },
				{ "tag1", "P10,1,*,UTF-8", "Invalid tag priority : P10" },
				{ "tag1", "P0,1,*,UTF-8,ZIP=1&bad", "Invalid message props spec for tag tag1, spec ZIP=1&bad" } };
		// The status is set to something other than RUNNING first, so the loop can show that a
		// failed init leaves it unchanged.
		s.setServerStatus(ServerStatus.STOP_REQUESTED);
		for (String[] c : cases) {
			try {
				s.init(props("g", c[0]), props("tag1", c[1]));
				fail(c[2]);
			} catch (RuntimeException e) {
				// init wraps the real error, so the message is read from getCause.
				assertEquals(c[2], e.getCause().getMessage());
			}
			assertEquals(ServerStatus.STOP_REQUESTED, s.getServerStatus());
		}
	}

	@Test
	public void statusPredicates() {
		// status, reader stopped, writer stopped, cache in stopped, cache out on
		Object[][] table = {
				{ ServerStatus.START, false, false, false, false },
				{ ServerStatus.RUNNING, false, false, false, false },
				{ ServerStatus.STOP_REQUESTED, true, false, true, true },
				{ ServerStatus.STOP_PENDDING, true, false, true, true },
				{ ServerStatus.STOPPED, true, true, true, true } };
		for (Object[] row : table) {
			s.setServerStatus((ServerStatus) row[0]);
			// subList(1, 5) drops the status column, so the four booleans compare as one list;
			// STOP_REQUESTED already stops the reader, stops cache input and turns cache output
			// on, while the writer stops only at STOPPED.
			assertEquals(Arrays.asList(row).subList(1, 5), Arrays.asList(s.shouldReaderStopped(),
					s.shouldWriterStopped(), s.shouldCacheInStopped(), s.shouldCacheOutOn()));
		}
	}

	@Test
	public void sysObjectsAreScopedByGroup() {
		s.init(props("g1", "tag1"), props("tag1", "P0,1,*,UTF-8"));
		s.setSysObjectGroup("g1");
		s.putSysObject(SystemObject.READER, "r1");
		s.setSysObjectGroup("g2");
		s.putSysObject(SystemObject.READER, "r2");
		// The same READER key holds a separate value under each group chosen by setSysObjectGroup.
		assertEquals("r2", s.getSysObject(SystemObject.READER));
		s.setSysObjectGroup("g1");
		assertEquals("r1", s.getSysObject(SystemObject.READER));
	}
}
