/*
 * Reorders child drawing so that the focused child is drawn last, on top of any overlapping
 * neighbours, while the other children keep their index order.
 */
package com.ixnoria.vivamax.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DrawingOrderRecyclerView extends MoveQuicklyRecyclerView {

    private static final String TAG = "DrawingOrderRecyclerView";

    public DrawingOrderRecyclerView(Context context) {
        super(context);
    }

    public DrawingOrderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawingOrderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View waitDrawChild = getFocusedChild();
        if (waitDrawChild == null) {
          //我们只处理获得焦点的view的绘制，所以如果还没有获得焦点，我们还是调用父类的.
            return super.getChildDrawingOrder(childCount, i);
        }
        //获得当前需要绘制的child在其父容器中的位置
        int indexOfChild = indexOfChild(waitDrawChild);
        // Example with 4 children and focus at index 1: draw steps 0, 1, 2, 3 map to children 0,
        // 2, 3, 1, so each index still appears exactly once.
        if (i == childCount - 1) {
            return indexOfChild;
        }
        //小于的话，就是本身
        if (i < indexOfChild) {
            return i;
        }
        //i>indexOfChild
        return i + 1;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

}
