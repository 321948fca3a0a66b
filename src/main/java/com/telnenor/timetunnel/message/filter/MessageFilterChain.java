/*
 * Runs filters in list order; each filter receives a chain of the remaining filters and decides
 * whether to continue.
 */
package com.telnenor.timetunnel.message.filter;

import com.telnenor.timetunnel.message.Message;

import java.util.List;

public class MessageFilterChain {

	private List<MessageFilter> filters;
	
	public MessageFilterChain(List<MessageFilter> filters){
		this.filters = filters;
	}

	public void process(Message message) {
		// Ends the recursion once no filters remain.
		if(filters.size() == 0 || message.getData() == null) return;
		MessageFilter currentFilter = filters.get(0);
		// A filter that never calls this chain stops all later filters.
		MessageFilterChain nextFilterChain = new MessageFilterChain(filters.subList(1, filters.size()));
		currentFilter.process(message, nextFilterChain);
	}
	
}
