/*
 * Plain holder for one swipe menu item's look: title text, size and colour, icon, background
 * drawable and size. Values are only stored here, and whatever builds the menu view reads them
 * back through the getters.
 */
package com.handmark.pulltorefresh.library.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private Context context;
    private String title;    //标题；
    private Drawable icon;   //图标
    private Drawable background;  //背景
    /**
     * Like titleColor, this stays 0 until set, and no unit is applied here.
     */
    private int titleSize;  //标题字体大小
    private int titleColor;  //标题颜色
    /**
     * Width and height stay 0 until their setters run.
     */
    private int width;  //宽度
    private int height;  //高度

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Drawable getBackground() {
        return background;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
