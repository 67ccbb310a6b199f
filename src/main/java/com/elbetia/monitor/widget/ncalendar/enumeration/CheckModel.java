package com.elbetia.monitor.widget.ncalendar.enumeration;

/** How taps check dates: one date at a time, or several. */
public enum CheckModel {
    SINGLE,
    MULTIPLE
}
