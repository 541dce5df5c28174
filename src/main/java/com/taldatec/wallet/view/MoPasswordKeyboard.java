/*
 * Builds a full-window overlay holding a numeric keypad, an optional title and a row of password
 * boxes. The key, focus, touch and hardware listeners in this package read and change its
 * inputBuffer, inputIndex, keyboardType, editText and touched fields directly, and call show, hide
 * or hidePop. The constructor builds the views and adds them to the window. setEditText must be
 * called before show, since show and the lift logic read editText and contentView. When the
 * keyboard would cover the edit field, show shifts the content view's padding up and hide restores
 * the saved padding.
 */
package com.taldatec.wallet.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taldatec.wallet.R;

import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class MoPasswordKeyboard extends LinearLayout {
    // 屏幕页面容器
    private FrameLayout container;
    // 数字键盘面板
    private LinearLayout panel;
    /**
     * The keypad is a 3-column, 4-row grid filled column by column.
     */
    private GridLayout keypad;
    private TextView titleView;//非正常模式下显示"支付密码"
    // 动画显示／收起
    Animation showAnimation, hideAnimation;
    /**
     * The saved paddings are contentView's padding before a lift, and restorePadding puts them
     * back. screenWidth and padding set the box and key sizes.
     */
    private int savedPaddingTop, savedPaddingBottom, savedPaddingLeft,
            savedPaddingRight, screenWidth, padding;
    // 输入密码的位数
    int passwordLength = 6;
    /**
     * Records whether the last show lifted the content, so hide restores the padding only in that
     * case.
     */
    private boolean backgroundLifted;
    // 当前焦点的EditText
    EditText editText;
    // 包含输入框、需要上推的页面内容
    private View contentView;
    // 用来显示星号输入密码
    LinearLayout pinRow;
    // 已输入的最后一位密码的索引，-1表示尚未输入
    int inputIndex = -1;
    /**
     * Holds the digits entered so far. In PayType and PopType its length is inputIndex + 1.
     */
    StringBuffer inputBuffer = new StringBuffer();
    /**
     * 键盘按键文字，按GridLayout纵向排列顺序（先从上到下，再从左到右）
     */
    private String[] keyLabels = {"1", "4", "7", "删除", "2", "5", "8", "0", "3", "6", "9", "完成"};
    // 数字，删除，完成键盘按键
    OnClickListener digitListener, deleteListener, confirmListener;
    // 密码回调监听器
    PasswordFinishListener finishListener;
    // 输入框是否被触摸过，触摸过后获得焦点才弹出键盘
    boolean touched = false;
    /**
     * 键盘类型
     */
    KeyboardType keyboardType = KeyboardType.NormalType;

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 15 dp at density
     * 2.0 gives 30 px.
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (displayMetrics.density * dp + 0.5f);
    }

    // 添加到窗口内容中，默认为弹框类型
    public MoPasswordKeyboard(Context context, Window mWindow) {
        // The listeners are created before initViews because the keypad buttons are wired to them
        // there.
        super(context);
        digitListener = new DigitKeyListener(this);
        deleteListener = new DeleteKeyListener(this);
        confirmListener = new ConfirmKeyListener(this);
        showAnimation = AnimationUtils.loadAnimation(context,
                R.anim.complete_info_pop_show);
        hideAnimation = AnimationUtils.loadAnimation(context,
                R.anim.complete_info_pop_hide);
        initViews(context);
        // The keyboard fills the window. findContentView later casts its parent to FrameLayout.
        mWindow.addContentView(this, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // The type is assigned directly rather than through setKeyboardType, so the title and pin
        // row stay visible as created.
        keyboardType = KeyboardType.PopType;
    }

    /**
     * 找到键盘父容器中包含该EditText的那个子View，用于上推页面
     */
    private View findContentView(EditText editText) {
        // 取到键盘所在的页面容器
        FrameLayout backGround = (FrameLayout) getParent();
        // 取到密码编辑框的父Layout容器
        ViewGroup pv = (ViewGroup) editText.getParent();
        // 一级一级往上遍历容器层级树，直到到达页面容器
        while (pv != backGround) {
            // For each ancestor of the EditText, walking upward, this checks whether that ancestor
            // is a direct child of the window container and returns it. For example, an EditText
            // in a LinearLayout in a ScrollView returns the ScrollView. If the EditText's own
            // parent is the container, the loop never runs and null is returned.
            for (int i = 0; i < backGround.getChildCount(); i++) {
                System.out.println("backGround:" + i);
                View child = backGround.getChildAt(i);
                if (child == pv) {
                    return pv;
                }
            }
            pv = (ViewGroup) pv.getParent();
        }
        return null;
    }

    /**
     * 按编辑框被键盘遮挡的高度上推页面内容
     */
    private void liftContent(int lift) {
        // The current padding is saved first so restorePadding can undo the shift. Top padding
        // drops and bottom padding grows by lift, moving the content up without changing its
        // height. For example, 0/0 padding with a lift of 120 becomes -120/120.
        savedPaddingTop = contentView.getPaddingTop();
        savedPaddingBottom = contentView.getPaddingBottom();
        savedPaddingLeft = contentView.getPaddingLeft();
        savedPaddingRight = contentView.getPaddingRight();
        contentView.setPadding(savedPaddingLeft, savedPaddingTop - lift,
                savedPaddingRight, savedPaddingBottom + lift);
    }

    /**
     * 初始化键盘及面板
     */
    private void initViews(Context context) {
        // The transparent overlay lets the page show through around the panel.
        setBackgroundColor(Color.parseColor("#00000000"));
        setOrientation(LinearLayout.VERTICAL);
        // 面板
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Bottom gravity places the panel at the foot of the full-window container.
        layoutParams.gravity = Gravity.BOTTOM;
        panel.setLayoutParams(layoutParams);
        panel.setBackgroundResource(R.drawable.mo_keyboard_bg);
        // 标题：支付密码
        titleView = new TextView(context);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(titleLayoutParams);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("支付密码");
        titleView.setTextColor(Color.parseColor("#676767"));
        titleView.setTextSize(17);
        int titlePadding = dpToPx(context, 8);
        titleView.setPadding(titlePadding, titlePadding, titlePadding, titlePadding);
        panel.addView(titleView);
        // ------------密码键盘-----------------
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // 键盘周围4个Padding
        padding = dpToPx(context, 15);
        // 密码输入框大小（正方形）
        int pinSize = (screenWidth - padding * 7) / passwordLength;
        // 密码输入框布局
        pinRow = new LinearLayout(context);
        // The box size leaves room for seven paddings: two row edges plus five gaps between six
        // boxes. For example, width 1080 with padding 30 gives (1080 - 210) / 6 = 145 px squares.
        pinRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams pinParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pinRow.setPadding(padding, padding, padding, padding);
        pinRow.setLayoutParams(pinParams);
        // 初始化键盘上方的密码框
        for (int i = 0; i < passwordLength; i++) {
            TextView pinBox = new TextView(context);
            pinBox.setBackgroundResource(R.drawable.mo_password_keyboard_edit_bg);
            pinBox.setGravity(Gravity.CENTER);
            pinBox.setTextSize(18);
            pinBox.setTextColor(Color.parseColor("#000000"));
            LinearLayout.LayoutParams pinBoxParams = new LinearLayout.LayoutParams(
                    pinSize, pinSize);
            // The first box gets no left margin because the row padding already covers that edge;
            // each later box uses padding as its gap.
            if (i != 0)
                pinBoxParams.setMargins(padding, 0, 0, 0);
            pinBox.setLayoutParams(pinBoxParams);
            pinRow.addView(pinBox);
        }
        panel.addView(pinRow);
        // ---------------------------------------
        // 键盘区
        keypad = new GridLayout(context);
        LinearLayout.LayoutParams keypadParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        keypad.setLayoutParams(keypadParams);
        // Vertical orientation fills each column top to bottom, which is why keyLabels is ordered
        // 1, 4, 7. The result is rows 1 2 3, 4 5 6, 7 8 9 and 删除 0 完成.
        keypad.setOrientation(GridLayout.VERTICAL);
        keypad.setColumnCount(3);
        keypad.setRowCount(4);
        // For example, a width of 1080 gives keys 360 px wide and 144 px tall.
        int keyWidth = screenWidth / 3;
        // 按键宽高比为5:2
        int keyHeight = keyWidth * 2 / 5;
        // 初始化键盘
        for (int i = 0; i < keyLabels.length; i++) {
            Button b = new Button(context);
            b.setText(keyLabels[i]);
            b.setBackgroundResource(R.drawable.mo_password_keyboard_btn);
            b.setTextColor(Color.parseColor("#000000"));
            b.setTextSize(15);
            b.setLayoutParams(new ViewGroup.LayoutParams(keyWidth, keyHeight));
            // Indices 3 and 11 are the 删除 and 完成 labels in keyLabels, so reordering the labels
            // requires changing these indices.
            if (i == 3)
                b.setOnClickListener(deleteListener);
            else if (i == 11)
                b.setOnClickListener(confirmListener);
            else
                b.setOnClickListener(digitListener);
            keypad.addView(b);
        }
        panel.addView(keypad);
        // 整个键盘所在的区域是个FrameLayout，LayoutParams还是MATCH_PARENT
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.parseColor("#00000000"));
        container.setLayoutParams(containerParams);
        container.addView(panel);
        addView(container);
        // The view starts visible, so this makes it invisible without animation until show is
        // called.
        hideInstant();
    }

    /**
     * 显示键盘
     */
    final void show() {
        // Acting only when the keyboard is not visible keeps repeated focus and click events from
        // lifting the content twice.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            // The lift is the EditText's bottom minus the panel's top in window coordinates. For
            // example, a field bottom at 1500 and a panel top at 1300 gives a 200 px lift.
            int lift = getBackgroundLiftHeight();
            // 编辑框被键盘遮挡时上推页面
            backgroundLifted = lift > 0;
            if (backgroundLifted)
                liftContent(lift);
            startAnimation(showAnimation);
        }
    }

    /**
     * 隐藏键盘
     */
    final void hide() {
        // The padding is restored only if the matching show lifted it.
        if (getVisibility() == VISIBLE) {
            setVisibility(View.INVISIBLE);
            if (backgroundLifted)
                restorePadding();
            startAnimation(hideAnimation);
        }
    }

    /**
     * 立即隐藏键盘（无动画）
     */
    private void hideInstant() {
        if (getVisibility() == VISIBLE) {
            setVisibility(View.INVISIBLE);
            if (backgroundLifted)
                restorePadding();
        }
    }

    /**
     * 恢复页面原来的内边距
     */
    private void restorePadding() {
        contentView.setPadding(savedPaddingLeft, savedPaddingTop,
                savedPaddingRight, savedPaddingBottom);
    }

    /**
     * 取得页面编辑框底部超出键盘顶部的距离
     */
    private int getBackgroundLiftHeight() {
        // A positive result means the field's bottom lies below the panel's top, so the keyboard
        // covers it.
        int[] location = new int[2];
        editText.getLocationInWindow(location);
        int height = location[1] + editText.getHeight();
        panel.getLocationInWindow(location);
        return height - location[1];
    }

    // 弹框专用-------------------------------------
    public void showPop() {
        // Unlike show, this neither lifts the content nor needs an EditText; it acts only in
        // PopType.
        if (keyboardType == KeyboardType.PopType) {
            if (!isKeyboardVisible()) {
                setVisibility(View.VISIBLE);
                startAnimation(showAnimation);
            }
        }
    }

    public void hidePop() {
        if (keyboardType == KeyboardType.PopType) {
            if (isKeyboardVisible()) {
                // This uses GONE, whereas hide uses INVISIBLE. show checks for anything but
                // VISIBLE, so it works after either.
                setVisibility(View.GONE);
                startAnimation(hideAnimation);
            }
        }
    }

    public boolean isKeyboardVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Needs this keyboard already attached to the window and the EditText inside it, because
     * findContentView walks up to this view's parent.
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
        // If the reflective call fails, the exception is printed and a null input type keeps the
        // system keyboard away.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            try {
                // 通过反射调用setShowSoftInputOnFocus(false)，
                // 使EditText获取焦点时不弹出系统输入法
                Method method = EditText.class.getMethod(
                        "setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(false);
                method.invoke(this.editText, false);
            } catch (Exception e) {
                e.printStackTrace();
                this.editText.setInputType(InputType.TYPE_NULL);
            }
        } else {
            // 低版本用InputType的属性禁止输入提示
            this.editText.setInputType(InputType.TYPE_NULL);
        }
        // With no movement method and long click disabled, the field cannot be navigated or opened
        // into text selection; input arrives only through the custom keys.
        this.editText.setMovementMethod(null);
        this.editText.setLongClickable(false);
        // 获得焦点时显示键盘，失去焦点时隐藏键盘
        this.editText.setOnFocusChangeListener(new FocusChangeListener(this));
        // 触摸编辑框时设置touched变量为true
        this.editText.setOnTouchListener(new TouchListener(this));
        // 点击EditText时显示键盘
        this.editText.setOnClickListener(new ShowKeyboardListener(this));
        // 这里注册的是按下物理按键的回调，event.getRepeatCount()
        // 表示当前按键事件连续重复的次数
        this.editText.setOnKeyListener(new HardwareKeyListener(this));
        // 找到包含键盘对应EditText的那个Layout
        contentView = findContentView(this.editText);
        // 简单判断是否是滚动的
        if (contentView instanceof ScrollView)
            contentView = ((ScrollView) contentView).getChildAt(0);
    }

    /**
     * Without a listener, the finish key has no effect in PayType or PopType.
     */
    public void setKeyboardPasswordFinishListener(PasswordFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * 设置键盘类型
     *
     */
    public void setKeyboardType(KeyboardType keyboardType) {
        // NormalType hides the title and pin row because that mode writes into the EditText
        // instead of the boxes. inputBuffer and inputIndex are not reset here.
        this.keyboardType = keyboardType;
        if (this.keyboardType == KeyboardType.NormalType) {
            titleView.setVisibility(GONE);
            pinRow.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            pinRow.setVisibility(VISIBLE);
        }
    }

    /**
     * 键盘类型
     */
    public enum KeyboardType {
        /**钱包支付*/
        PayType,
        /**普通虚拟键盘*/
        NormalType,
        /**完善资料弹框密码键盘*/
        PopType
    }
}
