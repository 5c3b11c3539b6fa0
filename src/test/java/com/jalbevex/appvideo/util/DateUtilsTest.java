/*
 * Checks DateUtils: the relative text for a date a given number of hours before now, and toDate,
 * which accepts a timestamp in either seconds or milliseconds.
 */
package com.jalbevex.appvideo.util;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class DateUtilsTest {

    private static final long HOUR = 3600 * 1000L;

    private static String hoursAgo(long hours) {
        // Built from the current clock, so each case lands a set number of hours before the moment
        // toRelativeText runs.
        return DateUtils.toRelativeText(new Date(System.currentTimeMillis() - hours * HOUR));
    }

    @Test
    public void relativeTextByAge() {
        assertEquals("今天", hoursAgo(0));
        assertEquals("今天", hoursAgo(23));
        assertEquals("昨天", hoursAgo(25));
        assertEquals("昨天", hoursAgo(47));
        // The cases sit on both sides of each step: 47 hours is still yesterday, 29 days still
        // counts in days, 31 days is one month, 359 days is eleven months and 361 days is a year.
        assertEquals("2天前", hoursAgo(49));
        assertEquals("29天前", hoursAgo(29 * 24 + 1));
        assertEquals("1月前", hoursAgo(31 * 24));
        assertEquals("11月前", hoursAgo(359 * 24));
        assertEquals("一年前", hoursAgo(361 * 24));
    }

    @Test
    public void secondsAndMillisecondsGiveTheSameDate() {
        assertEquals(new Date(1716566400000L), DateUtils.toDate(1716566400L));
        assertEquals(new Date(1716566400000L), DateUtils.toDate(1716566400000L));
    }
}
