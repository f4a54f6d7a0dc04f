package com.garbenor.rwxchina.aichediandian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the selected entry is drawn large in the middle, its neighbours smaller and
 * paler above and below. Dragging moves the selection one entry per row height; when the finger
 * is lifted the list settles on the middle entry and the listener is told. setSelected(int) moves
 * the selection without telling the listener.
 */
public class PickerScrollView extends View {

    /** Rows visible at once: the selected one and two on each side. */
    private static final int ROWS = 5;

    private List<Pickers> data = new ArrayList<Pickers>();
    private int selected;
    /** How far the finger has dragged the entries from their rest position, in pixels. */
    private float offset;
    private float lastY;
    private onSelectListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<Pickers> data) {
        this.data = data == null ? new ArrayList<Pickers>() : data;
        selected = 0;
        offset = 0;
        invalidate();
    }

    /** Selects the entry at index (ignored when out of range). */
    public void setSelected(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    private float rowHeight() {
        return getHeight() / (float) ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        if (data.isEmpty() || row <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float maxText = row * 0.5f;
        for (int i = -ROWS / 2 - 1; i <= ROWS / 2 + 1; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + i * row + offset;
            // 1 in the middle, falling to 0 two and a half rows away
            float scale = Math.max(0f, 1f - Math.abs(y - centerY) / (row * 2.5f));
            paint.setTextSize(maxText * (0.6f + 0.4f * scale));
            paint.setColor(Color.argb((int) (80 + 175 * scale), 0x33, 0x33, 0x33));
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(data.get(index).getShowConetnt(), getWidth() / 2f,
                    y - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float row = rowHeight();
        if (data.isEmpty() || row <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // dragging down by a row brings the entry above into the middle
                while (offset > row / 2 && selected > 0) {
                    selected--;
                    offset -= row;
                }
                while (offset < -row / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += row;
                }
                offset = Math.max(-row / 2, Math.min(row / 2, offset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (listener != null) {
                    listener.onSelect(data.get(selected));
                }
                break;
        }
        return true;
    }

    public interface onSelectListener {
        void onSelect(Pickers pickers);
    }
}
