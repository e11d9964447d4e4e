/*
 * Lets the user choose and order the life indices shown on the main screen, with a draggable grid
 * of selected items and a second grid of unselected ones. initData pairs each stored row from
 * CityRepository with the bean at the same index in the intent list, copying its saved position
 * and selected flag, and then sorts the selected items by position. Tapping a cell moves it to the
 * other grid: a bitmap snapshot flies across on a full-screen overlay while both adapters swap the
 * item and its placeholder. Saving writes the flag and order back through CityRepository, and the
 * result code 3 is set only after a save.
 */
package com.zenvefen.weather.app_ui.main.life;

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
import com.zenvefen.weather.util.FastClickUtils;
import com.zenvefen.weather.util.TextFormatUtils;
import com.zenvefen.weather.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LifeServiceManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private DragGrid userGrid;
    private OtherGridView otherGrid;
    UserGridAdapter userAdapter;
    OtherGridAdapter otherAdapter;
    /**
     * Items in the lower grid; saveToDB writes them back with selected "0" and leaves their
     * positions unchanged.
     */
    ArrayList<SuggestionBean> unselectedItems = new ArrayList<>();
    /**
     * The list handed to UserGridAdapter; its order when saving becomes the stored
     * currentPosition.
     */
    ArrayList<SuggestionBean> selectedItems = new ArrayList<>();
    private ArrayList<SuggestionBean> suggestionBeans;

    @Override
    public int getLayoutId() {
        return R.layout.activity_life_service_manager;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBar(false, "编辑排序", null, "保存", R.drawable.icon_back_black, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToDB();
            }
        });
        setTextRightColor("#1E80FF");
        userGrid = findViewById(R.id.userGridView);
        otherGrid = findViewById(R.id.otherGridView);

        flLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();

            }
        });
    }

    /**
     * Rebuilds suggestionBeans as selected items followed by unselected ones, then writes each
     * bean through CityRepository, matched by its type.
     */
    private void saveToDB() {
        suggestionBeans.clear();
        if (!TextFormatUtils.isListEmpty(selectedItems)) {
            for (int i = 0; i < selectedItems.size(); i++) {
                SuggestionBean b = selectedItems.get(i);
                b.setSelected("1");
                // Positions follow list order: with three selected items they become 0, 1 and 2.
                b.setCurrentPosition(i);
                // LitePal's updateAll leaves a field holding 0 out unless told to write it.
                if (i == 0) b.setToDefault("currentPosition");
            }
            suggestionBeans.addAll(selectedItems);
        }
        if (!TextFormatUtils.isListEmpty(unselectedItems)) {
            for (SuggestionBean b : unselectedItems) {
                b.setSelected("0");
            }
            suggestionBeans.addAll(unselectedItems);
        }
        for (SuggestionBean b : suggestionBeans) {
            CityRepository.getInstance(this).updateSuggestionType(b, b.getType());
        }
        // Marks that something was saved, so finishWithResult sets result code 3 for the caller.
        changed = true;
        finishWithResult();
        ToastUtil.showShortToast(this, "保存成功");
    }


    @Override
    public void initData() {
        suggestionBeans = new ArrayList<>();

        ArrayList<SuggestionBean> localSug = (ArrayList<SuggestionBean>) CityRepository.getInstance(this).getAllSuggestions();

        ArrayList<SuggestionBean> list = (ArrayList<SuggestionBean>) getIntent().getSerializableExtra("bean_data");
        // Pairing is by index, so the stored rows and the intent list must describe the same items
        // in the same order.
        for (int i = 0; i < localSug.size(); i++) {
            suggestionBeans.add(list.get(i));
            // The saved order is in the stored row; the intent's bean (server data) has none.
            list.get(i).setCurrentPosition(localSug.get(i).getCurrentPosition());
            // The selected flag also comes from the stored row, not from the intent bean.
            if (localSug.get(i).isSelected()) {
                selectedItems.add(list.get(i));
            } else {
                unselectedItems.add(list.get(i));
            }
        }
        if (suggestionBeans == null || suggestionBeans.size() == 0) {
            return;
        }

        for (int i = 0; i < selectedItems.size(); i++) {
            SuggestionBean suggestionBean = selectedItems.get(i);
            // setNewItem receives each item's index from before the sort below.
            suggestionBean.setNewItem(i);
        }

        Collections.sort(selectedItems, new Comparator<SuggestionBean>() {
            @Override
            public int compare(SuggestionBean o1, SuggestionBean o2) {
                // Sorts in ascending saved position; positions 2, 0, 1 come out in the order 0, 1,
                // 2.
                return o1.getCurrentPosition().intValue() - o2.getCurrentPosition().intValue();
            }
        });
        userAdapter = new UserGridAdapter(this, selectedItems, userGrid);
        userGrid.setAdapter(userAdapter);

        otherAdapter = new OtherGridAdapter(this, unselectedItems);
        otherGrid.setAdapter(otherAdapter);

        otherGrid.setOnItemClickListener(this);
        userGrid.setOnItemClickListener(this);

        userAdapter.setDragListener(new UserGridAdapter.DragListener() {
            @Override
            public void onDragStart() {

            }
        });

        otherAdapter.setListener(new OtherGridAdapter.OtherAdapterListener() {


        });
    }


    /**
     * Moves a tapped unselected item into the selected grid, with an animated snapshot flying from
     * its cell to the new last cell.
     */
    private void move(View view, final int currentPostion) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        try {
            final ImageView imgItem = createSnapshot(view);

            if (imgItem != null) {
                // 获取起点坐标
                TextView textItem = view.findViewById(R.id.text_item);
                int[] startLocation = new int[2];
                // The start point is the window position of the cell's text, not of the cell
                // itself.
                textItem.getLocationInWindow(startLocation);
                //取出点击的数据。。
                final SuggestionBean removeItem = otherAdapter.getSuggestion(currentPostion);

                userAdapter.setPlaceholderVisible(false);
                removeItem.setNewItem(1);
                // The item is appended to the selected grid with its placeholder hidden;
                // animateMove shows it again when the flight ends.
                userAdapter.addItem(removeItem);

                // 获得终点坐标
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int[] endLocation = new int[2];

                            //先计算这个数据会加到最后一个
                            int lastPostion = userGrid.getLastVisiblePosition();
                            // Reading this 50 ms later gives the grid a layout pass, so the last
                            // visible child is the cell just appended.
                            View endView = userGrid.getChildAt(lastPostion);

                            endView.getLocationInWindow(endLocation);

                            // 添加移动动画
                            animateMove(imgItem, startLocation, endLocation, removeItem, otherGrid);
                            // The source item is removed only after the animation has started from
                            // its recorded start point.
                            otherAdapter.removeItem(currentPostion);

                        } catch (Exception e) {

                        }
                    }
                }, 50);

            }
        } catch (Exception e) {
        }
    }

    /**
     * True from animation start to end; onItemClick ignores taps during this time so two moves
     * cannot overlap.
     */
    boolean animating = false;
    boolean changed = false;

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        if (animating) {
            return;
        }
        switch (parent.getId()) {
            case R.id.userGridView:
                // Keeps at least four selected items: with five, one can still be moved down; with
                // exactly four, the tap is refused with a toast.
                if (selectedItems.size() == 4) {
                    ToastUtil.showShortToast(mContext, "至少保留4个生活指数");
                    return;
                }
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                try {
                    final View cell = userGrid.getChildAt(position);
                    final ImageView imgItem = createSnapshot(view);

                    if (imgItem != null) {
                        // 获取起点坐标
                        TextView textItem = cell.findViewById(R.id.text_item);
                        int[] startLocation = new int[2];
                        textItem.getLocationInWindow(startLocation);
                        //取出点击的数据。。
                        final SuggestionBean removeItem = userAdapter.getSuggestion(position);

                        otherAdapter.setPlaceholderVisible(false);
                        // setRemoving is called before the item is copied to the other grid and
                        // removed from this one.
                        userAdapter.setRemoving(true);
                        otherAdapter.addItem(removeItem);

                        // 获得终点坐标
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int[] endLocation = new int[2];

                                    //先计算这个数据会加到最后一个
                                    int lastPostion = otherGrid.getLastVisiblePosition();
                                    View endView = otherGrid.getChildAt(lastPostion);

                                    endView.getLocationInWindow(endLocation);

                                    // 添加移动动画
                                    animateMove(imgItem, startLocation, endLocation, removeItem, userGrid);

                                    // As in move, the item leaves the source adapter only after
                                    // its flight has started.
                                    userAdapter.removeItem(position);
                                } catch (Exception e) {

                                }
                            }
                        }, 50);
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.otherGridView:

                move(view, position);
                break;
        }
    }


    /**
     * 移动动画
     */
    private void animateMove(View moveView, int[] startLocation, int[] endLocation, SuggestionBean moveData, GridView clickGridView) {

        int[] initLocation = new int[2];
        // 获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        // 得到要移动的VIEW,并放入对应的容器中
        final ViewGroup viewGroup = createOverlay();

        // 创建运动动画
        final View mMoveView = attachToOverlay(viewGroup, moveView, initLocation);
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        mTranslateAnimation.setDuration(300);
        AnimationSet mAnimationSet = new AnimationSet(true);
        // With fill-after off, the snapshot does not stay at the end point; it is removed in
        // onAnimationEnd anyway.
        mAnimationSet.setFillAfter(false);
        mAnimationSet.addAnimation(mTranslateAnimation);
        mMoveView.startAnimation(mAnimationSet);
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 把移动的图片imageview从容器中移除
                viewGroup.removeView(mMoveView);
                // Reveals the real cell in the grid that received the item, then clears the
                // placeholder state of the grid it came from.
                if (clickGridView instanceof DragGrid) {
                    otherAdapter.setPlaceholderVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.clearPlaceholder();
                } else {
                    userAdapter.setPlaceholderVisible(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.clearPlaceholder();
                }
                animating = false;
            }
        });

    }

    /**
     * Adds the snapshot to the overlay, using margins inside the LinearLayout to place it at
     * initLocation.
     */
    private View attachToOverlay(ViewGroup viewGroup, View moveView, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(moveView);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        moveView.setLayoutParams(mLayoutParams);
        return moveView;
    }

    /**
     * 在DecorView上添加一个全屏的浮层
     */
    private ViewGroup createOverlay() {
        // Each call adds a new full-screen LinearLayout on top of the window's decor view; only
        // the snapshot is removed after the animation.
        ViewGroup viewGroup = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout moveLayout = new LinearLayout(this);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        moveLayout.setLayoutParams(mLayoutParams);
        viewGroup.addView(moveLayout);
        return moveLayout;
    }

    /**
     * 获得所点击的item的view的截图
     */
    private ImageView createSnapshot(View v) {
        v.destroyDrawingCache();               //首先确保之前创建的cache被销毁
        v.setDrawingCacheEnabled(true);        // 开启cache
        // Copying the cache into a new bitmap keeps the image after the drawing cache is disabled
        // on the next line.
        Bitmap bmp = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);      //释放资源

        ImageView iv = new ImageView(this);
        iv.setImageBitmap(bmp);
        return iv;
    }

    /**
     * Hardware back and the title-bar back both go through finishWithResult, so unsaved edits are
     * discarded without setting a result.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        if (changed) {
            setResult(3);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
