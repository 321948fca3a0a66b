/*
 * One processing step for a message, handed the chain of later steps.
 */
package com.telnenor.timetunnel.message.filter;

import com.telnenor.timetunnel.message.Message;

public interface MessageFilter {
	public void process(Message message, MessageFilterChain filterChain);
}
