/*
 * Lets a component be asked to stop and report whether it has.
 */
package com.telnenor.timetunnel.common;

public interface Stoppable {
	void requestStop();
	boolean isStopped();
}
