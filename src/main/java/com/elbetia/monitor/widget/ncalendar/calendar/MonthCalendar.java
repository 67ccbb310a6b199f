package com.elbetia.monitor.widget.ncalendar.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import org.joda.time.LocalDate;

/**
 * A month page: seven columns (Sunday first) and six rows of days. Checked days get a filled
 * circle, today a ring. A tap checks a day; a horizontal swipe turns to the last or next month.
 */
public class MonthCalendar extends BaseCalendar {
    private static final int ROWS = 6;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint checkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint todayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    public MonthCalendar(Context context) {
        this(context, null);
    }

    public MonthCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        checkPaint.setColor(0xFF1E88E5);
        todayPaint.setColor(0xFFFF7043);
        todayPaint.setStyle(Paint.Style.STROKE);
        todayPaint.setStrokeWidth(2 * density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                LocalDate date = dateAt(e.getX(), e.getY());
                if (date != null) onClickDate(date);
                return date != null;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) return false;
                if (e2.getX() > e1.getX()) toLastPager();
                else toNextPager();
                return true;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : (int) (ROWS * 44 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, height);
    }

    /** Column of the 1st of the shown month, Sunday being column 0. */
    private int firstColumn() {
        return pageMonth.getDayOfWeek() % 7;
    }

    /** The day under a point of this view, or null outside the shown month. */
    LocalDate dateAt(float x, float y) {
        if (getWidth() == 0 || getHeight() == 0) return null;
        int col = (int) (x / (getWidth() / 7f));
        int row = (int) (y / (getHeight() / (float) ROWS));
        int index = row * 7 + col - firstColumn();
        if (col < 0 || col > 6 || index < 0 || index >= pageMonth.dayOfMonth().getMaximumValue()) return null;
        return pageMonth.plusDays(index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / (float) ROWS;
        float radius = Math.min(cellW, cellH) * 0.4f;
        LocalDate today = new LocalDate();
        int days = pageMonth.dayOfMonth().getMaximumValue();
        for (int i = 0; i < days; i++) {
            LocalDate date = pageMonth.plusDays(i);
            int cell = i + firstColumn();
            float cx = (cell % 7) * cellW + cellW / 2;
            float cy = (cell / 7) * cellH + cellH / 2;
            boolean checked = checkedDates.contains(date);
            if (checked) canvas.drawCircle(cx, cy, radius, checkPaint);
            if (date.equals(today)) canvas.drawCircle(cx, cy, radius, todayPaint);
            textPaint.setColor(checked ? Color.WHITE : Color.BLACK);
            canvas.drawText(String.valueOf(date.getDayOfMonth()), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
