/*
 * ViewPager that orders its children for drawing by the distance of each child's center from the
 * pager's own horizontal center. The farthest child is drawn first and the nearest last, so the
 * centered page sits on top. Clip-to-padding is turned off so that neighbouring pages can show in
 * the padding. The distance tables are rebuilt when drawing index 0 is requested or when the
 * cached entries no longer match the child count.
 */
package com.zaltatia.yjy.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

public class CustomViewPager extends ViewPager {

    /**
     * On-screen distances of each child's center from the pager's center, sorted ascending after
     * each rebuild.
     */
    private ArrayList<Integer> drawingOrder = new ArrayList<>();
    // Map<距离，位置>
    private SparseArray<Integer> positionByDistance = new SparseArray<>();

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomViewPager(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        this.setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public int getChildDrawingOrder(int childCount, int i) {

        // 从中间向两边绘制
        if (i == 0 || positionByDistance.size() != childCount) {
            // Clears both tables so that stale distances from the previous layout pass are not
            // reused.
            drawingOrder.clear();
            positionByDistance.clear();
            int currentX = getCenterX(this);
            for (int j = 0; j < childCount; j++) {
                int dis = Math.abs(currentX - getCenterX(getChildAt(j)));

                // On a tie the distance is bumped by one so that both children keep a key; for
                // example, two children 300px away become 300 and 301.
                if (positionByDistance.get(dis) != null) {
                    // 同一距离
                    dis++;
                }

                drawingOrder.add(dis);
                positionByDistance.append(dis, j);
            }

            // 排序
            Collections.sort(drawingOrder);
        }

        // 控制绘制的发现顺序
        int position = positionByDistance.get(drawingOrder.get(childCount - 1 - i));

        // Indexes from the largest distance down. With distances 0, 300 and 301, i=0 returns the
        // child at 301, and the last index returns the centered child, which is drawn on top.
        return position;
    }

    /**
     * Uses on-screen coordinates for both the pager and each child, so the two centers are
     * compared in the same frame; width / 2 uses integer division.
     */
    private int getCenterX(View v) {
        int[] l = new int[2];
        v.getLocationOnScreen(l);

        return l[0] + v.getWidth() / 2;
    }
}
