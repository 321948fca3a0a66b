/*
 * Property keys a message may carry; _VER holds its format version.
 */
package com.telnenor.timetunnel.message;

public enum MessagePropertyEnum {
     _VER, 
     HOST, 
     TS, 
     ZIP,
     _TCP
}
