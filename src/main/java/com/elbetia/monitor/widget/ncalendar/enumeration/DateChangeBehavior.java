package com.elbetia.monitor.widget.ncalendar.enumeration;

/** Why the calendar reports a change. */
public enum DateChangeBehavior {
    /** the listener was just set */
    INITIALIZE,
    /** a tap on a day of the shown month */
    CLICK,
    /** a tap that also turned the page */
    CLICK_PAGE,
    /** the page was turned by a swipe */
    PAGE,
    /** the checked dates were set by code */
    API
}
