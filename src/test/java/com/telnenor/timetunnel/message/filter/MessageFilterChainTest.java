/*
 * Records the names of the filters that run, to check two things: a MessageFilterChain calls its
 * filters in list order, and a filter ends the chain by not calling filterChain.process.
 */
package com.telnenor.timetunnel.message.filter;

import static org.junit.Assert.assertEquals;

import com.telnenor.timetunnel.message.Message;
import com.telnenor.timetunnel.message.MessageImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MessageFilterChainTest {

	/**
	 * This list is shared by every filter made here, so it keeps the order in which they ran.
	 */
	private final List<String> seen = new ArrayList<String>();

	private MessageFilter filter(final String name, final boolean passOn) {
		return new MessageFilter() {
			public void process(Message message, MessageFilterChain filterChain) {
				seen.add(name);
				if (passOn) {
					filterChain.process(message);
				}
			}
		};
	}

	@Test
	public void runsInOrderUntilAFilterStops() {
		MessageFilterChain chain = new MessageFilterChain(Arrays.asList(filter("a", true),
				filter("b", false), filter("c", true)));
		chain.process(new MessageImpl("t", new byte[1], null));
		assertEquals(Arrays.asList("a", "b"), seen);

		seen.clear();
		// A message with null data reaches no filter, unlike the one-byte message above.
		chain.process(new MessageImpl("t", null, null));
		assertEquals(0, seen.size());
	}
}
