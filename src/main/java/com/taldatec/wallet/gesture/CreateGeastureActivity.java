/*
 * Walks the user through drawing a new unlock pattern twice and saves it once both drawings match.
 * LockPatternView reports each finished drawing to onPatternDetected, which uses the current
 * GeastureStage to treat it as the first drawing or the confirmation, then passes the next stage
 * to setStage. setStage enables or disables input, toasts the stage's message and carries out that
 * stage's side effect. The first valid drawing is kept in firstPattern and marked in the small 3x3
 * preview grid while confirmation is awaited; a matching confirmation saves it through LockManager
 * and closes the screen.
 */
package com.taldatec.wallet.gesture;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.manager.LockManager;
import com.taldatec.wallet.util.BitmapLoader;
import com.taldatec.wallet.util.BitmapRecycler;
import com.taldatec.wallet.util.ToastUtils;
import com.taldatec.wallet.view.lock.LockPatternView;
import com.taldatec.wallet.view.lock.PatternCell;
import com.taldatec.wallet.view.lock.PatternListener;

import java.util.ArrayList;
import java.util.List;

public class CreateGeastureActivity extends WalletUI implements PatternListener {

    LockPatternView lockPatternView;
    private ImageView backgroundImage;
    private Bitmap backgroundBitmap;

    /**
     * 观察手势
     */
    private View[][] previewViews;


    /**
     * 震动
     */
    private Animation shakeAnimation;

    /**
     * 第一次输入的图案
     */
    private List<PatternCell> firstPattern = null;

    /**
     * 清除图案绘制
     */
    private Runnable clearPatternRunnable = new Runnable() {
        public void run() {
            lockPatternView.clearPattern();
        }
    };

    /**
     * 检查阶段
     */
    private GeastureStage stage = GeastureStage.NeedFirst;

    /**
     * True when launched with the isSettingsChange extra; only then does the back key leave this
     * screen.
     */
    private boolean fromSettings = false;

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    protected boolean isLockExempt() {
        return true;
    }

    @Override
    public void onPatternStart() {
        // Cancels any pending delayed clear so that a drawing begun within two seconds of an error
        // is not wiped mid-stroke.
        lockPatternView.removeCallbacks(clearPatternRunnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the toolbar hidden by shouldShowToolbar, the container's top padding is removed
        // while its left, right and bottom padding are kept.
        containerLayout.setPadding(containerLayout.getPaddingLeft(), 0, containerLayout.getPaddingRight(), containerLayout.getPaddingBottom());
        setContentLayout(R.layout.activity_create_geasture);
        fromSettings = getIntent().getBooleanExtra("isSettingsChange", false);

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);

        initViews();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored unless the screen was opened from settings, so first-time setup cannot
        // be left without recording a pattern.
        if(fromSettings) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Recycles the background bitmap loaded in initViews before the activity is torn down.
        BitmapRecycler.recycleBitmap(backgroundBitmap);
        System.gc();
        super.onDestroy();
    }

    private void initViews() {
        lockPatternView = (LockPatternView)contentView.findViewById(R.id.create_geasture_lockpatternview);
        lockPatternView.setOnPatternListener(this);
        lockPatternView.setTactileFeedbackEnabled(true);
        backgroundImage = (ImageView) contentView.findViewById(R.id.create_geasture_bg_img);
        backgroundBitmap = BitmapLoader.loadBitmap(this, R.mipmap.big_bg);
        backgroundImage.setImageBitmap(backgroundBitmap);
        initPreviewGrid();
    }

    private void initPreviewGrid() {
        // Preview cells are stored row-major (preview_0..2 are row 0, 3..5 row 1, 6..8 row 2),
        // matching a PatternCell's row and column so highlightFirstPattern can index the grid
        // directly.
        previewViews = new View[3][3];
        previewViews[0][0] = findViewById(R.id.gesturepwd_setting_preview_0);
        previewViews[0][1] = findViewById(R.id.gesturepwd_setting_preview_1);
        previewViews[0][2] = findViewById(R.id.gesturepwd_setting_preview_2);
        previewViews[1][0] = findViewById(R.id.gesturepwd_setting_preview_3);
        previewViews[1][1] = findViewById(R.id.gesturepwd_setting_preview_4);
        previewViews[1][2] = findViewById(R.id.gesturepwd_setting_preview_5);
        previewViews[2][0] = findViewById(R.id.gesturepwd_setting_preview_6);
        previewViews[2][1] = findViewById(R.id.gesturepwd_setting_preview_7);
        previewViews[2][2] = findViewById(R.id.gesturepwd_setting_preview_8);
    }

    @Override
    public void onPatternCellAdded(List pattern) {}

    @Override
    public void onPatternDetected(List pattern) {
        if (pattern == null) {
            return;
        }

        // While waiting for the first drawing, including after a too-short one, fewer than four
        // cells is rejected: 3 cells gives FirstTooShort, while 4 or more are copied into
        // firstPattern and give FirstValid.
        if (GeastureStage.NeedFirst == stage || GeastureStage.FirstTooShort == stage) {
            if (pattern.size() < 4) {
                setStage(GeastureStage.FirstTooShort);
            } else {
                // Stores a copy so the saved pattern does not share the list object handed in by
                // the view.
                firstPattern = new ArrayList<>(pattern);
                setStage(GeastureStage.FirstValid);
            }
        } else if (GeastureStage.NeedConfirm == stage || GeastureStage.ConfirmWrong == stage) {
            // A confirmation can only be checked against a stored first pattern; without one the
            // drawing is ignored.
            if (firstPattern == null) {
                return;
            }
            // List.equals compares cell by cell in order, so the same cells drawn in a different
            // order count as a mismatch.
            if (firstPattern.equals(pattern)) {
                setStage(GeastureStage.ConfirmValid);
            } else {
                setStage(GeastureStage.ConfirmWrong);
            }
        }
    }

    @Override
    public void onPatternCleared() {
        lockPatternView.removeCallbacks(clearPatternRunnable);
    }

    /**
     * Single entry point for stage changes; each call toasts that stage's message, so passing
     * through FirstValid shows two toasts in a row.
     */
    private void setStage(GeastureStage stage) {
        this.stage = stage;

        if (this.stage.enable) {
            lockPatternView.enableInput();
        } else {
            lockPatternView.disableInput();
        }

        ToastUtils.showToast(this, this.stage.headMsgRes);

        // Correct is applied as the default; the FirstTooShort and ConfirmWrong branches below
        // override it with Wrong.
        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
        switch (stage) {
            case NeedFirst:
                lockPatternView.clearPattern();
                break;
            case FirstTooShort:
                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                resetPatternDelayed();
                break;
            case FirstValid:
                // FirstValid disables input but immediately recurses into NeedConfirm, which
                // re-enables it.
                setStage(GeastureStage.NeedConfirm);
                break;
            case NeedConfirm:
                // Marks the first pattern's cells in the preview grid, then clears the large view
                // for the confirming drawing.
                highlightFirstPattern();
                lockPatternView.clearPattern();
                break;
            case ConfirmWrong:
                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                resetPatternDelayed();
                break;
            case ConfirmValid:
                // Reached only when the confirmation equals firstPattern.
                saveGesturePassword();
                break;
        }
    }

    private void highlightFirstPattern() {
        if (firstPattern == null) {
            return;
        }

        for (PatternCell patternCell : firstPattern) {
            previewViews[patternCell.getRow()][patternCell.getColumn()].setBackgroundResource(R.drawable.gestures_small_y);
        }
    }

    /**
     * 延迟重置图案
     */
    private void resetPatternDelayed() {
        // Removing first keeps at most one clear pending, so repeated errors restart the 2000 ms
        // delay instead of stacking clears.
        lockPatternView.removeCallbacks(clearPatternRunnable);
        lockPatternView.postDelayed(clearPatternRunnable, 2000);
    }

    private void saveGesturePassword() {
        // Saves firstPattern, which equals the confirmed drawing at this point, then closes the
        // screen.
        LockManager.getInstance().getPatternValidator().savePattern(firstPattern);
        ToastUtils.showToast(this, "手势设置成功");
        finish();
    }

}
