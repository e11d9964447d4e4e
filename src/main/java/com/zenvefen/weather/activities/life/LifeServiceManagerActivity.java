/*
 * Lets the user move life-index suggestions between a draggable selected grid and an other grid,
 * then save the result. initData asks CityRepository for the stored suggestions, and loadItems
 * splits them by isSelected into selectedList and otherList, sorts the selected ones and binds an
 * adapter to each grid. A click in either grid adds the item to the opposite adapter with its last
 * cell hidden and waits 50 ms for layout. It then animates a bitmap snapshot of the cell from its
 * label to the target grid's last visible child; when the animation ends, the hidden cell is shown
 * and the item is removed from the source adapter. Saving writes each item's selected flag and
 * position through CityRepository and finishes with result code 3.
 */
package com.zenvefen.weather.activities.life;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvefen.weather.R;
import com.zenvefen.weather.base.BaseActivity;
import com.zenvefen.weather.bean.weather.SuggestionBean;
import com.zenvefen.weather.db.CityRepository;
import com.zenvefen.weather.util.AppUtil2;
import com.zenvefen.weather.util.LogUtil;
import com.zenvefen.weather.util.TextFormatUtils;
import com.zenvefen.weather.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LifeServiceManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private DragGrid dragGrid;
    private OtherGridView otherGrid;
    SelectedGridAdapter selectedAdapter;
    SuggestionAdapter otherAdapter;
    ArrayList<SuggestionBean> otherList = new ArrayList<>();
    ArrayList<SuggestionBean> selectedList = new ArrayList<>();
    /**
     * Created in initData before loading and filled by loadItems; saveOrder rebuilds it as the
     * selected items followed by the other items.
     */
    private ArrayList<SuggestionBean> allList;
    /**
     * True from an animation's start to its end; onItemClick ignores every click meanwhile, so
     * only one item moves at a time.
     */
    boolean animating = false;
    /**
     * Set only by saveOrder; finishWithResult reports result code 3 only when it is true.
     */
    boolean changed = false;

    /**
     * startPos and endPos are window coordinates used as TranslateAnimation offsets. source is the
     * grid the item leaves.
     */
    private void animateItemMove(View view, int[] startPos, final int[] endPos,
                                 final SuggestionBean suggestion, final GridView source) {
        int[] viewLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        // A new match-parent layout is added to the decor view for each move, so the snapshot can
        // travel across both grids above the activity content.
        final ViewGroup overlay = createOverlayLayout();
        addViewAt(overlay, view, viewLocation);

        // The arguments go in TranslateAnimation's order, x from and to, then y from and to, as
        // offsets from where the view is placed; for example, startPos {40, 300} and endPos {200,
        // 900} slide it from (+40, +300) to (+200, +900) over 300 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                startPos[0], endPos[0], startPos[1], endPos[1]);
        translateAnimation.setDuration(300);

        AnimationSet animationSet = new AnimationSet(true);
        // fillAfter is false, so the snapshot does not stay at the end point; it is removed from
        // the overlay when the animation ends.
        animationSet.setFillAfter(false);
        animationSet.addAnimation(translateAnimation);
        view.startAnimation(animationSet);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                overlay.removeView(view);
                // The source grid decides the cleanup. Leaving DragGrid reveals the other grid's
                // hidden last cell and calls selectedAdapter.removeItem; leaving the other grid
                // reveals the selected grid's last cell and calls otherAdapter.removeSelectedItem.
                if (source instanceof DragGrid) {
                    otherAdapter.setShowLastItem(true);
                    otherAdapter.notifyDataSetChanged();
                    selectedAdapter.removeItem();
                } else {
                    selectedAdapter.setShowLastItem(true);
                    selectedAdapter.notifyDataSetChanged();
                    otherAdapter.removeSelectedItem();
                }
                animating = false;
            }
        });
    }

    /**
     * Moves an other-grid item into the selected grid. It appends the item to selectedAdapter with
     * the last cell hidden and, once laid out, animates the snapshot there. It also records
     * originalPosition with otherAdapter, whose removeSelectedItem runs when the animation ends.
     */
    private void handleOtherItemClick(View view, final int originalPosition) {
        if (AppUtil2.shouldIgnoreClick()) {
            return;
        }
        try {
            // The snapshot is taken before the item is added, so it shows the cell as it was
            // clicked.
            final ImageView dragImage = createDragImage(view);
            if (dragImage != null) {
                TextView textView = view.findViewById(R.id.tv_icon_text);
                int[] textLocation = new int[2];
                textView.getLocationInWindow(textLocation);
                final SuggestionBean item = otherAdapter.getItem(originalPosition);
                selectedAdapter.setShowLastItem(false);
                // Items moved in get newItem 1, while loadItems gives each loaded selected item
                // its index.
                item.setNewItem(1);
                selectedAdapter.addItem(item);

                // Wait for the grid to lay out the added item before reading its position
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            int[] dropLocation = new int[2];
                            // The drop point is the window location of dragGrid's child at its
                            // last visible position.
                            View dropView = dragGrid.getChildAt(dragGrid.getLastVisiblePosition());
                            dropView.getLocationInWindow(dropLocation);
                            animateItemMove(dragImage, textLocation, dropLocation, item, otherGrid);
                            otherAdapter.setSelectedPosition(originalPosition);
                        } catch (Exception e) {
                        }
                    }
                }, 50L);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds the view to the overlay, then places it with margins equal to the position; for
     * example, {120, 480} gives leftMargin 120 and topMargin 480.
     */
    private View addViewAt(ViewGroup parent, View view, int[] position) {
        int x = position[0];
        int y = position[1];
        parent.addView(view);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        view.setLayoutParams(layoutParams);
        return view;
    }

    private ViewGroup createOverlayLayout() {
        ViewGroup parent = (ViewGroup) getWindow().getDecorView();
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        parent.addView(linearLayout);
        return linearLayout;
    }

    /**
     * Clears any old drawing cache, rebuilds it, copies it into a new Bitmap and turns caching off
     * again, so the returned ImageView holds a still image of the cell.
     */
    private ImageView createDragImage(View view) {
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }


    private void finishWithResult() {
        // Without a save, no result is set here before finishing.
        if (changed) {
            setResult(3);
        }
        finish();
    }

    /**
     * Puts the selected items first, each marked "1" with its index as current position, then the
     * other items marked "0" with their positions untouched. Each item is then passed to
     * updateSuggestionType with its type; for example, selected [A, B] and other [C] give A at 0
     * and B at 1, both "1", with C "0".
     */
    private void saveOrder() {
        allList.clear();
        if (!TextFormatUtils.isListEmpty(selectedList)) {
            for (int i = 0; i < selectedList.size(); i++) {
                SuggestionBean suggestionBean = selectedList.get(i);
                suggestionBean.setSelected("1");
                suggestionBean.setCurrentPosition(i);
            }
            allList.addAll(selectedList);
        }
        if (!TextFormatUtils.isListEmpty(otherList)) {
            for (SuggestionBean item : otherList) {
                item.setSelected("0");
            }
            allList.addAll(otherList);
        }

        for (int i = 0; i < allList.size(); i++) {
            LogUtil.debug("life3", i + "--" + allList.get(i).getType() + "--" + allList.get(i).getCurrentPosition());
        }
        for (SuggestionBean item : allList) {
            CityRepository.getInstance(LifeServiceManagerActivity.this).updateSuggestionType(item, item.getType());
        }
        // changed is set before finishWithResult so that call reports result code 3; finish only
        // schedules the close, so the toast below still runs.
        changed = true;
        finishWithResult();
        ToastUtil.showSystemToast(this, "保存成功");
    }

    /**
     * Prefers the repository result when it is non-empty, otherwise falls back to the "bean_data"
     * list extra. Each item goes into allList and, by isSelected, into selectedList or otherList.
     * If both sources are empty it returns before any adapter or click listener is set.
     */
    private void loadItems(ArrayList<SuggestionBean> suggestions) {
        ArrayList<SuggestionBean> beans = (ArrayList<SuggestionBean>) getIntent().getSerializableExtra("bean_data");
        if (suggestions != null && suggestions.size() > 0) {
            for (int i = 0; i < suggestions.size(); i++) {
                allList.add(suggestions.get(i));
                if (suggestions.get(i).isSelected()) {
                    selectedList.add(suggestions.get(i));
                } else {
                    otherList.add(suggestions.get(i));
                }
            }
        } else if (beans != null && beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                allList.add(beans.get(i));
                if (beans.get(i).isSelected()) {
                    selectedList.add(beans.get(i));
                } else {
                    otherList.add(beans.get(i));
                }
            }
        }
        if (allList == null || allList.size() == 0) {
            return;
        }

        for (int i = 0; i < selectedList.size(); i++) {
            // newItem gets each selected item's index in load order, before the sort below.
            selectedList.get(i).setNewItem(i);
        }

        // Sorts ascending by the currentPosition that saveOrder last stored; for example,
        // positions 2, 0, 1 become 0, 1, 2.
        Collections.sort(selectedList, new Comparator<SuggestionBean>() {
            @Override
            public int compare(SuggestionBean s1, SuggestionBean s2) {
                return s1.getCurrentPosition() -s2.getCurrentPosition();
            }
        });

        selectedAdapter = new SelectedGridAdapter(this, selectedList, dragGrid);
        dragGrid.setAdapter(selectedAdapter);
        otherAdapter = new SuggestionAdapter(this, otherList);
        otherGrid.setAdapter(otherAdapter);

        otherGrid.setOnItemClickListener(LifeServiceManagerActivity.this);
        dragGrid.setOnItemClickListener(LifeServiceManagerActivity.this);


        selectedAdapter.setSelectedItemListener(new SelectedGridAdapter.SelectedItemListener() {
            @Override
            public void onItemChanged() {
            }
        });

        otherAdapter.setOnChangeListener(new SuggestionAdapter.OnChangeListener() {
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_life_service_manager;
    }


    @Override
    public void initData() {
        allList = new ArrayList<>();
        // allList exists before the request, so loadItems can append to it when the callback runs.
        CityRepository.getInstance(this).loadSuggestions(new CityRepository.ResultCallback<List<SuggestionBean>>() {
            @Override
            public void onResult(List<SuggestionBean> result) {
                loadItems((ArrayList<SuggestionBean>) result);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // The right title button saves the order through saveOrder.
        setTitleBar(false, "编辑排序", null, "保存", 2131230914, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOrder();
            }

        });
        setTextRightColor("#1E80FF");
        dragGrid = findViewById(R.id.grid_selected);
        otherGrid = findViewById(R.id.grid_other);
        // Left back, like onBackPressed, goes through finishWithResult, so a back exit reports
        // result code 3 only after a save.
        flLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While a move animates, clicks in both grids are ignored.
        if (animating) {
            return;
        }
        switch (parent.getId()) {
            case R.id.grid_other:
                handleOtherItemClick(view, position);
                break;
            case R.id.grid_selected:
                // Removal is refused with a toast only when the selected list holds exactly four
                // items.
                if (selectedList.size() == 4) {
                    ToastUtil.showSystemToast(mContext, "至少保留4个生活指数");
                    return;
                }
                else {
                    if (AppUtil2.shouldIgnoreClick()) {
                        return;
                    }
                    try {
                        // The label location comes from dragGrid's child at position, while the
                        // snapshot comes from the clicked view.
                        View itemView = dragGrid.getChildAt(position);
                        final ImageView dragImage = createDragImage(view);
                        if (dragImage != null) {
                            TextView textView = itemView.findViewById(R.id.tv_icon_text);
                            int[] textLocation = new int[2];
                            textView.getLocationInWindow(textLocation);
                            final SuggestionBean suggestion = selectedAdapter.getItem(position);
                            otherAdapter.setShowLastItem(false);
                            // The selected adapter is marked as removing before the item is added
                            // to the other grid, and setRemovePosition records which item
                            // selectedAdapter.removeItem drops when the animation ends.
                            selectedAdapter.setItemRemoving(true);
                            otherAdapter.addItem(suggestion);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        int[] dropLocation = new int[2];
                                        // The drop point is the other grid's last visible child,
                                        // where the hidden, newly added item is expected to sit.
                                        View dropView = otherGrid.getChildAt(otherGrid.getLastVisiblePosition());
                                        dropView.getLocationInWindow(dropLocation);
                                        animateItemMove(dragImage, textLocation, dropLocation, suggestion, dragGrid);
                                        selectedAdapter.setRemovePosition(position);
                                    } catch (Exception e) {
                                    }
                                }
                            }, 50L);
                        }
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }
}
