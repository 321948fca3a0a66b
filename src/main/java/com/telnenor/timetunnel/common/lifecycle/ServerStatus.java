/*
 * Server lifecycle stages, from START through the stop request and pending stop to STOPPED.
 */
package com.telnenor.timetunnel.common.lifecycle;

public enum ServerStatus {
    START, // initial status
    RUNNING,
    STOP_REQUESTED,
    STOP_PENDDING,
    STOPPED
}
