/*
 * Decorates a RecyclerView whose rows map onto a list of tagged entries, after a number of header
 * rows. getItemOffsets reserves titleHeight above each row that starts a tag group, onDraw paints
 * the titles into those gaps, and onDrawOver paints the title of the first visible entry pinned to
 * the top. All three rely on startsGroup and entryAt, which share the data list and the header
 * count. Their results only match if the data stays in the same order as the adapter.
 */
package com.zenvefen.weather.view.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvefen.weather.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * Letter titles for a list sorted by index tag: a title bar above the first row of each tag group,
 * and the current group's title held at the top of the list, pushed up by the next one. Rows before
 * the data (setHeaderViewCount) get no title; entries whose isShowSuspension() is false neither.
 */
public class IndexDecoration extends RecyclerView.ItemDecoration {

    private List<? extends BaseIndexPinyinBean> data;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private final int textLeft;
    private int titleHeight;
    private int headerViewCount;

    public IndexDecoration(Context context, List<? extends BaseIndexPinyinBean> data) {
        this.data = data;
        float density = context.getResources().getDisplayMetrics().density;
        // Both sizes are converted from dp using the display density and truncated to whole
        // pixels.
        titleHeight = (int) (30 * density);
        textLeft = (int) (16 * density);
        backgroundPaint.setColor(Color.parseColor("#FFEFEFEF"));
        textPaint.setColor(Color.parseColor("#FF999999"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                context.getResources().getDisplayMetrics()));
    }

    public IndexDecoration setData(List<? extends BaseIndexPinyinBean> data) {
        this.data = data;
        return this;
    }

    public IndexDecoration setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
        return this;
    }

    public IndexDecoration setTitleBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        return this;
    }

    /**
     * Text size in pixels.
     */
    public IndexDecoration setTitleTextSize(int textSize) {
        textPaint.setTextSize(textSize);
        return this;
    }

    public IndexDecoration setTitleTextColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    /**
     * Number of adapter rows before the first entry of the data.
     */
    public IndexDecoration setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    private BaseIndexPinyinBean entryAt(int adapterPosition) {
        // Returns null for header rows, for rows past the data and when no data is set. It also
        // returns null for RecyclerView.NO_POSITION (-1), which onDrawOver can receive when
        // nothing is visible.
        int index = adapterPosition - headerViewCount;
        if (data == null || index < 0 || index >= data.size()) {
            return null;
        }
        return data.get(index);
    }

    private static boolean sameTag(String a, String b) {
        // Null-safe comparison, so two entries that both lack a tag count as one group.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * True when the row at adapterPosition starts a tag group and so carries a title.
     */
    private boolean startsGroup(int adapterPosition) {
        BaseIndexPinyinBean entry = entryAt(adapterPosition);
        if (entry == null || !entry.isShowSuspension()) {
            return false;
        }
        int index = adapterPosition - headerViewCount;
        if (index == 0) {
            return true;
        }
        // The previous entry is compared whatever its own isShowSuspension value is. For example,
        // with tags A, A, B only the third entry starts a new group.
        return !sameTag(entry.getSuspensionTag(), data.get(index - 1).getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (startsGroup(position)) {
            // The title height is reserved above the row, and onDraw paints the title into exactly
            // that gap.
            outRect.set(0, titleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (startsGroup(position)) {
                // The title's bottom edge sits just above the child's top margin, so it fills the
                // offset added in getItemOffsets.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - titleHeight, entryAt(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        BaseIndexPinyinBean entry = entryAt(position);
        if (entry == null || !entry.isShowSuspension()) {
            return;
        }
        String tag = entry.getSuspensionTag();
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
        int top = parent.getPaddingTop();
        BaseIndexPinyinBean next = entryAt(position + 1);
        if (holder != null && next != null && !sameTag(tag, next.getSuspensionTag())) {
            // The last row of a group is leaving: its title moves up with it.
            View child = holder.itemView;
            int childBottom = child.getTop() + child.getHeight();
            // For example, with titleHeight 90, top padding 0 and the last A row ending at y = 60,
            // top becomes -30. The A title then slides off as the B row's own title comes up under
            // it.
            if (childBottom < top + titleHeight) {
                top = childBottom - titleHeight;
            }
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, tag);
    }

    private void drawTitle(Canvas c, int left, int right, int top, String tag) {
        // The background is painted even for a null tag, so the space never shows through empty.
        c.drawRect(left, top, right, top + titleHeight, backgroundPaint);
        if (tag == null) {
            return;
        }
        textPaint.getTextBounds(tag, 0, tag.length(), textBounds);
        // Half the title height plus half the text bounds height centres the glyphs vertically.
        // For example, 90 px and 30 px at top 0 give baseline 60.
        float baseline = top + titleHeight / 2f + textBounds.height() / 2f;
        c.drawText(tag, left + textLeft, baseline, textPaint);
    }
}
