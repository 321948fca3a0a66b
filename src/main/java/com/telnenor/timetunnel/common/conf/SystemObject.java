/*
 * Keys under which SystemSetting stores shared objects, each prefixed with the current group name.
 */
package com.telnenor.timetunnel.common.conf;

public enum SystemObject {
    READER,
    INCOMING_QUEUE,
    MASTER_QUEUE,
    OUTGOING_QUEUE,
    CACHE_READER_QUEUE,
    CACHE_READER,
    CACHE_WRITER_QUEUE,
    CACHE_WRITER,
    CACHE_WRITER_POOL,
    WRITER,
    WRITER_POOL
}
