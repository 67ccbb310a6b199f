package com.elbetia.monitor.widget.ncalendar.enumeration;

/** What a tap does when the multiple-check limit is reached. */
public enum MultipleCountModel {
    /** the earliest checked date is dropped for the new one */
    FULL_REMOVE_FIRST,
    /** the new date is not checked */
    FULL_CLEAR
}
