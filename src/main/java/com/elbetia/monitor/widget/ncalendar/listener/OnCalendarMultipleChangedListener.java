package com.elbetia.monitor.widget.ncalendar.listener;

import com.elbetia.monitor.widget.ncalendar.calendar.BaseCalendar;
import com.elbetia.monitor.widget.ncalendar.enumeration.DateChangeBehavior;

import org.joda.time.LocalDate;

import java.util.List;

/**
 * Reports the shown year and month, the checked dates of the shown month, all checked dates, and
 * what caused the change.
 */
public interface OnCalendarMultipleChangedListener {
    void onCalendarChange(BaseCalendar baseCalendar, int year, int month, List<LocalDate> currPagerCheckedList,
                          List<LocalDate> totalCheckedList, DateChangeBehavior dateChangeBehavior);
}
