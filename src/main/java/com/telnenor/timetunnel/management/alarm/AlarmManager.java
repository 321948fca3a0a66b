/*
 * Keeps one AlarmManager built when the class loads. The alarm method hands its text straight to
 * the class logger.
 */
package com.telnenor.timetunnel.management.alarm;

import org.apache.log4j.Logger;

/**
 * Singleton raising alarms; an alarm is logged at ERROR.
 */
public class AlarmManager {
    private final static Logger log = Logger.getLogger(AlarmManager.class);

    private static AlarmManager instance = new AlarmManager();

    /**
     * This is private, so getInstance is the only way to reach an instance.
     */
    private AlarmManager() {
    }

    public static AlarmManager getInstance() {
        return instance;
    }

    public void alarm(String text) {
        log.error(text);
    }
}
