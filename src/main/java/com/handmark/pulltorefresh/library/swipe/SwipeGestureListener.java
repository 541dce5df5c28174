/*
 * Sets layout.isFling for a qualifying left fling; each touch-down clears it first, so the flag
 * covers only the current gesture.
 */
package com.handmark.pulltorefresh.library.swipe;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 手势监听；
 */
class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SwipeMenuLayout layout;

    SwipeGestureListener(SwipeMenuLayout layout) {
        this.layout = layout;
    }
    @Override
    public boolean onDown(MotionEvent e) {  //按下事件
    	layout.isFling = false;  //默认状态不是fling状态
    	return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,  //抛出事件
            float velocityY) {  //左右fling事件
        //e1为fling开始接地事件，e2为fling结束接地事件
        //velocityX < 0从屏幕右边向左边fling；velocityY < 0从屏幕下方向上方fling；
    	if (e1.getX() - e2.getX() > layout.minFlingDistance && velocityX < layout.maxVelocityX) {
    	    layout.isFling = true;  //fling状态
    	}
        return super.onFling(e1, e2, velocityX, velocityY);
    }


}
