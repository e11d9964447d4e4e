/*
 * Draws a vertical column of index tags and turns touches on it into jumps in a list. One mutable
 * tag list feeds measuring, drawing and hit-testing. It holds the default letters until real
 * indexes are enabled; after that, setSourceData and setNeedRealIndex rebuild it through the
 * sorter. Drawing and touch handling both use stackTop and slotHeightForDraw, so a touch resolves
 * to the letter drawn under it. A touched tag is looked up in the source data, shifted by the
 * header count and scrolled to through the layout manager.
 */
package com.zenvefen.weather.view.city.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenvefen.weather.bean.BaseIndexPinyinBean;
import com.zenvefen.weather.view.index.sort.IndexSorter;
import com.zenvefen.weather.view.index.sort.PinyinIndexSorter;
import com.zenvefen.weather.view.weather.MeasureHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Side bar of index letters for a list laid out by a LinearLayoutManager. Touching a letter shows
 * it in the overlay TextView and scrolls the list to the first item carrying that index tag. By
 * default the letters are A-Z and #; with setNeedRealIndex(true) they are the tags found in the
 * source data, in the data's order.
 */
public class IndexBar extends View {

    private static final String[] DEFAULT_INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * The defaults are wrapped in an ArrayList because Arrays.asList alone is fixed-size and
     * clear() in updateIndexTags would throw. The list is filled in place, so the list returned by
     * getIndexTags follows later updates.
     */
    private final List<String> indexTags = new ArrayList<>(Arrays.asList(DEFAULT_INDEX));
    private final IndexSorter dataHelper = new PinyinIndexSorter();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Background shown while a finger is down; it is reset to transparent on release or cancel.
     */
    private final int pressedBackground = Color.parseColor("#39000000");
    private List<? extends BaseIndexPinyinBean> sourceData;
    private boolean needRealIndex;
    private LinearLayoutManager layoutManager;
    private int headerViewCount;
    private TextView overlayTextView;
    /**
     * Slot of the last letter reported, or -1 when none is. A drag therefore triggers
     * onIndexTouched once per new slot, not on every move event.
     */
    private int touchedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    /**
     * The helper that sorts data by pinyin and gives it its index tags (sortByPinyin).
     */
    public IndexSorter getDataHelper() {
        return dataHelper;
    }

    /**
     * The TextView that shows the touched letter while the bar is pressed.
     */
    public IndexBar setOverlayTextView(TextView overlayTextView) {
        this.overlayTextView = overlayTextView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        // When passed false, updateIndexTags returns at once, so the current tags are kept as they
        // are. Calling this before or after setSourceData gives the same result, because both
        // setters rebuild the tags.
        updateIndexTags();
        return this;
    }

    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    /**
     * Number of adapter rows before the first entry of the source data.
     */
    public IndexBar setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    /**
     * The entries of the list in adapter order (after the header rows), already sorted and tagged.
     */
    public IndexBar setSourceData(List<? extends BaseIndexPinyinBean> sourceData) {
        this.sourceData = sourceData;
        updateIndexTags();
        return this;
    }

    public List<String> getIndexTags() {
        return indexTags;
    }

    private void updateIndexTags() {
        if (!needRealIndex) {
            return;
        }
        indexTags.clear();
        if (sourceData != null) {
            // The tags come only from the data given, so an empty or null source leaves the bar
            // with no letters, and onDraw and onTouchEvent then do nothing.
            dataHelper.collectTags(sourceData, indexTags);
        }
        // Both size and content depend on the tags, so a new layout pass is requested as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    private float slotHeight() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Each slot is 1.3 times the font's line height. For example, with ascent -10 and descent
        // 3 the slot is 13 * 1.3 = 16.9 px.
        return (metrics.descent - metrics.ascent) * 1.3f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (String tag : indexTags) {
            maxWidth = Math.max(maxWidth, textPaint.measureText(tag));
        }
        // The width is the widest tag plus 12dp of breathing room plus horizontal padding.
        // MeasureHelper then applies the parent's spec.
        int wantedWidth = (int) (maxWidth + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics())) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) (indexTags.size() * slotHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureHelper.measure(widthMeasureSpec, wantedWidth),
                MeasureHelper.measure(heightMeasureSpec, wantedHeight));
    }

    /**
     * Letters are stacked in equal slots; when the bar is taller than it needs, the stack is centred.
     */
    private float stackTop() {
        float content = getHeight() - getPaddingTop() - getPaddingBottom();
        float stack = indexTags.size() * slotHeight();
        // For example, 500 px of content and 27 slots of 16.9 px make a 456.3 px stack, which
        // starts 21.85 px below the top padding. If the content is shorter than the stack, the
        // stack starts right at the top padding.
        return getPaddingTop() + Math.max(0, (content - stack) / 2);
    }

    private float slotHeightForDraw() {
        if (indexTags.isEmpty()) {
            return 0;
        }
        float content = getHeight() - getPaddingTop() - getPaddingBottom();
        // If the bar is given less height than it asked for, the slots shrink so that every tag
        // still fits. An empty list returns 0, which avoids dividing by zero.
        return Math.min(slotHeight(), content / indexTags.size());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexTags.isEmpty()) {
            return;
        }
        float slot = slotHeightForDraw();
        float top = stackTop();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < indexTags.size(); i++) {
            // Adding slot / 2 and subtracting the midpoint of ascent and descent centres the
            // glyphs vertically in slot i.
            float baseline = top + slot * i + slot / 2 - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(indexTags.get(i), x, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexTags.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(pressedBackground);
                float slot = slotHeightForDraw();
                // Touches above the stack give a negative or truncated-to-zero value, and touches
                // below give a value past the end. The clamp on the next line maps both to the
                // first or last tag.
                int index = slot <= 0 ? 0 : (int) ((event.getY() - stackTop()) / slot);
                index = Math.max(0, Math.min(indexTags.size() - 1, index));
                if (index != touchedIndex) {
                    touchedIndex = index;
                    onIndexTouched(indexTags.get(index));
                }
                // Returning true for DOWN keeps the MOVE events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Every action other than DOWN and MOVE ends the press in the same way.
            default:
                setBackgroundColor(Color.TRANSPARENT);
                touchedIndex = -1;
                if (overlayTextView != null) {
                    overlayTextView.setVisibility(GONE);
                }
                return true;
        }
    }

    private void onIndexTouched(String tag) {
        if (overlayTextView != null) {
            overlayTextView.setVisibility(VISIBLE);
            overlayTextView.setText(tag);
        }
        int position = getPositionOfTag(tag);
        // A tag with no matching entry, such as a default letter absent from the data, still shows
        // in the overlay but does not scroll the list.
        if (position >= 0 && layoutManager != null) {
            // Offset 0 puts the entry's row at the top of the list. The header rows are added
            // because positions here count from the first data entry.
            layoutManager.scrollToPositionWithOffset(position + headerViewCount, 0);
        }
    }

    /**
     * Index in the source data of the first entry tagged tag, or -1.
     */
    public int getPositionOfTag(String tag) {
        if (sourceData == null || tag == null) {
            return -1;
        }
        for (int i = 0; i < sourceData.size(); i++) {
            // The scan is linear and returns the first match. It compares getBaseIndexTag, so the
            // data must be grouped by tag for this to be the start of the group.
            if (tag.equals(sourceData.get(i).getBaseIndexTag())) {
                return i;
            }
        }
        return -1;
    }
}
