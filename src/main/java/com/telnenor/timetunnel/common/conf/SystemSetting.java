/*
 * Holds process-wide configuration parsed from two property sets: group names mapped to
 * comma-separated tag lists, and tag names mapped to comma-separated attributes. init must run
 * before any lookup, because it creates every map. It links tags to groups, records each tag's
 * priority, file-split threshold, minute schedule, encoding and optional message properties, and
 * then sets the status to RUNNING. The synchronized server status is what the should*Stopped and
 * shouldCacheOutOn checks read. Shared objects are stored per group through setSysObjectGroup
 * followed by putSysObject or getSysObject.
 */
package com.telnenor.timetunnel.common.conf;

import com.telnenor.timetunnel.common.lifecycle.ServerStatus;
import com.telnenor.timetunnel.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class SystemSetting {

	private final static Logger log = Logger
			.getLogger(SystemSetting.class);

	private static SystemSetting instance = new SystemSetting();

	private SystemSetting() {
	}

	public static SystemSetting getInstance() {
		return instance;
	}

	// Used to control the server stop process
	private ServerStatus serverStatus = ServerStatus.START;

	/**
	 * Keyed by the full tag names that groups list, such as "tag2.subtag1"; the other tag maps are
	 * keyed by the base tags defined in tagProps.
	 */
	private Map<String, List<String>> tagToGroupsMap;
	private Map<String, Long> tagToFileSplitThresholdMap;
	private Map<String, String> tagToFileSplitScheduleMap;
	private Map<String, Integer> tagToPriorityMap;
	private Map<String, String> tagToEncodingMap;
	private Map<String, Map<String, String>> tagToMsgPropMap;

	private List<String> groupList;
	private Map<String, Object> sysObjects;
	private String sysGroupName;

	/**
	 * Prefix for object keys; if no group has been set, keys start with "null_".
	 */
	public void setSysObjectGroup(String groupName) {
		sysGroupName = groupName;
	}

	/**
	 * Key example: group "group1" with READER gives "group1_READER". sysObjects stays null until
	 * init runs.
	 */
	public void putSysObject(SystemObject sysObj, Object obj) {
		sysObjects.put(sysGroupName + "_" + sysObj.toString(), obj);
	}

	public Object getSysObject(SystemObject sysObj) {
		return sysObjects.get(sysGroupName + "_" + sysObj.toString());
	}

	public void init(Properties groupProps, Properties tagProps) {
		try {
			// Calling init again replaces every map, which drops stored objects and earlier tag
			// data.
			sysObjects = new HashMap<String, Object>();
			tagToGroupsMap = new HashMap<String, List<String>>();
			tagToFileSplitThresholdMap = new HashMap<String, Long>();
			tagToFileSplitScheduleMap = new HashMap<String, String>();
			tagToPriorityMap = new HashMap<String, Integer>();
			tagToEncodingMap = new HashMap<String, String>();
			tagToMsgPropMap = new HashMap<String, Map<String, String>>();
			groupList = new ArrayList<String>();
			for (Object groupName : groupProps.keySet()) {
				String tagNamesStr = groupProps.getProperty(groupName
						.toString());
				// The -1 limit keeps empty parts, so "tag1," yields an empty tag name, and that
				// name is rejected as undefined unless tagProps has an empty key.
				String[] tagNames = tagNamesStr.split(",", -1);
				groupList.add(groupName.toString());
				for (String tagName : tagNames) {
					// Every tag a group lists needs an entry in tagProps for its base tag, e.g.
					// "tag2.subtag1" is defined by "tag2"; a plain tag is its own base.
					if (!tagProps.containsKey(getBaseTag(tagName))) {
						throw new RuntimeException("Undefined tag " + tagName);
					}
					// A tag listed by several groups collects all of them; a group that lists the
					// same tag twice is added twice.
					List<String> groups = tagToGroupsMap.get(tagName);
					if (groups == null) {
						groups = new ArrayList<String>();
						tagToGroupsMap.put(tagName, groups);
					}
					groups.add(groupName.toString());
				}
			}

			// Attributes in order: priority, split threshold, schedule minute, encoding, and
			// optional message props, e.g. "P2,1000,5,UTF-8".
			for (Object tagName : tagProps.keySet()) {
				String tagAttrsStr = tagProps.getProperty(tagName.toString());
				String[] tagAttrs = tagAttrsStr.split(",", -1);
				if (tagAttrs.length < 4) {
					throw new RuntimeException(
							"Invalid tag specification : " + tagAttrsStr);
				}

				// Priority must be exactly two characters starting with p or P. The second
				// character is parsed as a number, so "P2" gives 2, while a non-digit such as "Px"
				// makes parseInt throw, which the outer catch wraps.
				if (tagAttrs[0].length() != 2
						|| (tagAttrs[0].charAt(0) != 'p' && tagAttrs[0]
								.charAt(0) != 'P')) {
					throw new RuntimeException("Invalid tag priority : "
							+ tagAttrs[0]);
				}
				int tagPriority = Integer.parseInt(tagAttrs[0].substring(1));
				if (tagPriority < 0 || tagPriority > 2) {
					throw new RuntimeException("Invalid tag priority : "
							+ tagAttrs[0]);
				}
				tagToPriorityMap.put(tagName.toString(), tagPriority);
				// A non-numeric threshold makes parseLong throw, which the outer catch wraps.
				tagToFileSplitThresholdMap.put(tagName.toString(),
						Long.parseLong(tagAttrs[1]));
				// The minute becomes a five-field cron-style expression: "5" gives "5 * * * *",
				// and "*" gives "* * * * *".
				tagToFileSplitScheduleMap.put(tagName.toString(), tagAttrs[2]
						+ " * * * *"); // only the minute field is configurable
				tagToEncodingMap.put(tagName.toString(), tagAttrs[3]);
				// 5th attribute (message props) is optional
				if (tagAttrs.length >= 5) {
					try {
						tagToMsgPropMap.put(tagName.toString(),
								StringUtil.str2map(tagAttrs[4]));
					} catch (Exception e) {
						// This message carries no cause; the outer catch then wraps it again with
						// both property sets.
						throw new RuntimeException(
								"Invalid message props spec for tag "
										+ tagName
										+ ", spec "
										+ tagAttrs[4]);
					}
				}
			}

			// Reached only if every group and tag parsed without error; on failure the maps may be
			// partly filled and the status is left as it was.
			setServerStatus(ServerStatus.RUNNING);
		} catch (Exception e) {
			log.error("Error parsing groups & tags information groups "
					+ groupProps + " tags " + tagProps, e);
			throw new RuntimeException(
					"Error parsing groups and tags information " + groupProps
							+ " tags " + tagProps, e);
		}
	}

	public synchronized void setServerStatus(ServerStatus status) {
		this.serverStatus = status;
	}

	public synchronized ServerStatus getServerStatus() {
		return this.serverStatus;
	}

	/**
	 * Readers continue only in START and RUNNING; every stop stage stops them.
	 */
	public boolean shouldReaderStopped() {
		return getServerStatus() != ServerStatus.RUNNING
				&& getServerStatus() != ServerStatus.START;
	}

	/**
	 * Writers keep going through STOP_REQUESTED and STOP_PENDDING and stop only at STOPPED.
	 */
	public boolean shouldWriterStopped() {
		return getServerStatus() == ServerStatus.STOPPED;
	}

	public boolean shouldCacheInStopped() {
		return shouldReaderStopped();
	}

	/**
	 * True in exactly the three stop stages, which is the same set of states in which
	 * shouldReaderStopped is true.
	 */
	public boolean shouldCacheOutOn() {
		return (getServerStatus() == ServerStatus.STOPPED
				|| getServerStatus() == ServerStatus.STOP_PENDDING || getServerStatus() == ServerStatus.STOP_REQUESTED);
	}

	public Map<String, String> getMsgPropByTag(String tag) {
		return tagToMsgPropMap.get(tag);
	}

	public String getEncoding(String tag) {
		return tagToEncodingMap.get(tag);
	}

	/**
	 * Looks up the exact tag: "tag2.subtag1" gives [group1], while "tag2", which no group lists,
	 * gives null.
	 */
	public List<String> getGroupByTag(String tag) {
		return tagToGroupsMap.get(tag);
	}

	/**
	 * Resolves subtags to their base tag, so "tag2.subtag1" gives 1000. An unknown base tag yields
	 * null, and unboxing it throws NullPointerException.
	 */
	public long getFileSplitThresholdByTag(String tag) {
		return tagToFileSplitThresholdMap.get(getBaseTag(tag));
	}

	public int getPriorityByTag(String tag) {
		return tagToPriorityMap.get(getBaseTag(tag));
	}

	/**
	 * Exact-tag lookup with no base-tag fallback, so a subtag such as "tag2.subtag1" gets null.
	 */
	public String getScheduleByTag(String tag) {
		return tagToFileSplitScheduleMap.get(tag);
	}

	/**
	 * Cuts at the first dot: "a.b.c" gives "a".
	 */
	private String getBaseTag(String tag) {
		int p = tag.indexOf('.');
		if (p == -1) {
			return tag;
		}
		return tag.substring(0, p);
	}

	/**
	 * Returns the internal list itself, not a copy.
	 */
	public List<String> getAllGroups() {
		return groupList;
	}

	/**
	 * Lists the base tags defined in tagProps, not subtags, as a new list on each call.
	 */
	public List<String> getAllTags() {
		return new ArrayList<String>(this.tagToPriorityMap.keySet());
	}

	/**
	 * Self-check: each comparison should print true, and the group lookup should print [group1].
	 */
	public static void main(String[] args) {
		Properties groupProps = new Properties();
		Properties tagProps = new Properties();
		groupProps.put("group1", "tag1,tag2.subtag1");
		groupProps.put("group2", "tag2.subtag2,tag3");
		tagProps.put("tag1", "P0,300,*,UTF-8");
		tagProps.put("tag2", "P2,1000,5,UTF-8");
		tagProps.put("tag3", "P1,64000,10,UTF-8");
		SystemSetting s = SystemSetting.getInstance();
		s.init(groupProps, tagProps);

		System.out.println(s.getScheduleByTag("tag1").equals("* * * * *"));
		System.out.println(s.getScheduleByTag("tag2").equals("5 * * * *"));
		System.out.println(s.getPriorityByTag("tag3") == 1);
		System.out.println(s.getFileSplitThresholdByTag("tag2") == 1000);
		System.out.println(s.getFileSplitThresholdByTag("tag2.subtag1") == 1000);
		System.out.println(s.getGroupByTag("tag2.subtag1"));
		System.out.println(s.getAllGroups().size() == 2);
	}
}
