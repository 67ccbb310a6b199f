package com.elbetia.monitor.widget.ncalendar.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elbetia.monitor.widget.ncalendar.enumeration.CheckModel;
import com.elbetia.monitor.widget.ncalendar.enumeration.DateChangeBehavior;
import com.elbetia.monitor.widget.ncalendar.enumeration.MultipleCountModel;
import com.elbetia.monitor.widget.ncalendar.listener.OnCalendarMultipleChangedListener;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * A calendar page with checked dates. It keeps the shown month, the checked dates in the order
 * they were checked, and tells its listener of every change.
 */
public abstract class BaseCalendar extends View {
    protected LocalDate pageMonth = new LocalDate().withDayOfMonth(1);
    protected final List<LocalDate> checkedDates = new ArrayList<>();
    private CheckModel checkModel = CheckModel.SINGLE;
    private int multipleCount = Integer.MAX_VALUE;
    private MultipleCountModel multipleCountModel = MultipleCountModel.FULL_REMOVE_FIRST;
    private OnCalendarMultipleChangedListener multipleChangedListener;

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckMode(CheckModel checkModel) {
        this.checkModel = checkModel;
    }

    public void setMultipleCount(int multipleCount, MultipleCountModel multipleCountModel) {
        this.multipleCount = multipleCount;
        this.multipleCountModel = multipleCountModel;
    }

    /** Dates as yyyy-MM-dd; they replace the checked dates. */
    public void setCheckedDates(List<String> dates) {
        checkedDates.clear();
        for (String date : dates) {
            LocalDate d = new LocalDate(date);
            if (!checkedDates.contains(d)) checkedDates.add(d);
        }
        invalidate();
    }

    public List<LocalDate> getTotalCheckedDateList() {
        return new ArrayList<>(checkedDates);
    }

    public void setOnCalendarMultipleChangedListener(OnCalendarMultipleChangedListener listener) {
        this.multipleChangedListener = listener;
        notifyChanged(DateChangeBehavior.INITIALIZE);
    }

    public void toLastPager() {
        pageMonth = pageMonth.minusMonths(1);
        invalidate();
        notifyChanged(DateChangeBehavior.PAGE);
    }

    public void toNextPager() {
        pageMonth = pageMonth.plusMonths(1);
        invalidate();
        notifyChanged(DateChangeBehavior.PAGE);
    }

    /** A tap on a date: checks or unchecks it as the check mode says. */
    protected void onClickDate(LocalDate date) {
        DateChangeBehavior behavior = DateChangeBehavior.CLICK;
        if (date.getYear() != pageMonth.getYear() || date.getMonthOfYear() != pageMonth.getMonthOfYear()) {
            pageMonth = date.withDayOfMonth(1);
            behavior = DateChangeBehavior.CLICK_PAGE;
        }
        if (checkModel == CheckModel.MULTIPLE) {
            if (checkedDates.contains(date)) {
                checkedDates.remove(date);
            } else if (checkedDates.size() < multipleCount) {
                checkedDates.add(date);
            } else if (multipleCountModel == MultipleCountModel.FULL_REMOVE_FIRST) {
                checkedDates.remove(0);
                checkedDates.add(date);
            }
        } else {
            checkedDates.clear();
            checkedDates.add(date);
        }
        invalidate();
        notifyChanged(behavior);
    }

    private void notifyChanged(DateChangeBehavior behavior) {
        if (multipleChangedListener == null) return;
        List<LocalDate> currPager = new ArrayList<>();
        for (LocalDate d : checkedDates) {
            if (d.getYear() == pageMonth.getYear() && d.getMonthOfYear() == pageMonth.getMonthOfYear()) {
                currPager.add(d);
            }
        }
        multipleChangedListener.onCalendarChange(this, pageMonth.getYear(), pageMonth.getMonthOfYear(),
                currPager, new ArrayList<>(checkedDates), behavior);
    }
}
