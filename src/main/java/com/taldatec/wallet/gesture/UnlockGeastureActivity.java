/*
 * Asks the user to redraw the saved pattern and acts on the result according to how the screen was
 * opened. onPatternDetected checks each drawing with a PatternValidator for the stored
 * account_mobile_no. On a match it opens CreateGeastureActivity when started with the settings
 * extra, sets RESULT_OK when started with isPay, and then finishes. Wrong drawings of at least
 * four cells count toward three allowed errors, after which the lockError preference is set,
 * LoginActivity is opened and MainActivity.instance is finished a second later. The lockout
 * handler and countdown are cancelled in onDestroy.
 */
package com.taldatec.wallet.gesture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.ImageView;

import com.taldatec.wallet.MainActivity;
import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.acc.LoginActivity;
import com.taldatec.wallet.util.BitmapLoader;
import com.taldatec.wallet.util.BitmapRecycler;
import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.util.PreferenceUtils;
import com.taldatec.wallet.util.ToastUtils;
import com.taldatec.wallet.view.lock.LockPatternView;
import com.taldatec.wallet.view.lock.PatternCell;
import com.taldatec.wallet.view.lock.PatternListener;
import com.taldatec.wallet.view.lock.PatternValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * 解锁手势页
 */
public class UnlockGeastureActivity extends WalletUI implements PatternListener {

    /**
     * 解锁手势View
     */
    LockPatternView lockPatternView;


    private ImageView backgroundImage;

    private Bitmap backgroundBitmap;

    /**
     * 解锁的图案
     */
    private List<PatternCell> pattern = null;

    /**
     * 解锁失败事件
     */
    private Runnable clearPatternRunnable = new Runnable() {

        @Override
        public void run() {
            lockPatternView.clearPattern();
        }
    };

    /**
     * 解锁阶段
     */
    private GeastureStage stage = GeastureStage.NeedFirst;

    /**
     * 错误次数
     */
    int errorCount = 0;

    /**
     * Created during construction on the UI thread, so lockoutRunnable runs there; onDestroy
     * removes it from this handler.
     */
    private Handler handler = new Handler();

    CountDownTimer lockoutTimer = null;

    /**
     * 30秒内禁止输入
     */
    Runnable lockoutRunnable = new Runnable() {

        @Override
        public void run() {
            lockPatternView.clearPattern();
            lockPatternView.setEnabled(false);

            // Keeps the view disabled for 30001 ms, ticking every 1000 ms, then re-enables it and
            // resets errorCount so three new tries are allowed.
            lockoutTimer = new CountDownTimer(30001, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
                    if (secondsRemaining > 0) {

                    }
                }

                @Override
                public void onFinish() {
                    lockPatternView.setEnabled(true);
                    errorCount = 0;
                }
            }.start();
        }
    };

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    protected boolean isLockExempt() {
        return true;
    }

    /**
     * Both flags are read from intent extras in onCreate and decide what a correct pattern leads
     * to and whether back leaves the screen.
     */
    private boolean fromSettings = false;/****设置跳转**/
    private boolean fromPay=false;/**交易跳转*/

    @Override
    public void onPatternStart() {
        // Cancels a pending delayed clear so a new drawing is not wiped while it is being drawn.
        lockPatternView.removeCallbacks(clearPatternRunnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerLayout.setPadding(containerLayout.getPaddingLeft(), 0, containerLayout.getPaddingRight(), containerLayout.getPaddingBottom());
        setContentLayout(R.layout.activity_unlock_geasture);
        fromSettings = getIntent().getBooleanExtra("settings", false);
        fromPay=getIntent().getBooleanExtra("isPay", false);
        initViews();
    }

    @Override
    public void onBackPressed() {
        // Back leaves only when opened from settings or from a payment; otherwise it is swallowed
        // and the user must unlock. The payment case also calls finish explicitly.
        if(fromSettings) {
            super.onBackPressed();
        }
        if(fromPay) {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        // Recycles the background bitmap, then cancels the pending lockout and any running
        // countdown so they do not touch the destroyed view.
        BitmapRecycler.recycleBitmap(backgroundBitmap);
        System.gc();
        super.onDestroy();
        handler.removeCallbacks(lockoutRunnable);
        if (lockoutTimer != null) {
            lockoutTimer.cancel();
        }
    }

    private void initViews() {
        lockPatternView = (LockPatternView) contentView.findViewById(R.id.unlock_geasture_lockpatternview);
        lockPatternView.setOnPatternListener(this);
        lockPatternView.setTactileFeedbackEnabled(true);
        backgroundBitmap = BitmapLoader.loadBitmap(this, R.mipmap.big_bg);
        backgroundImage = (ImageView) contentView.findViewById(R.id.unlock_geasture_bg_img);
        backgroundImage.setImageBitmap(backgroundBitmap);
    }

    @Override
    public void onPatternCellAdded(List pattern) {

    }

    @Override
    public void onPatternDetected(List pattern) {
        if (pattern == null) {
            return;
        }
        PatternValidator validator = new PatternValidator(this, PreferenceUtils.getString(this, "account_mobile_no"));
        // A missing stored pattern fails this check and is handled like a wrong drawing.
        if (validator.hasPattern() && validator.matches(pattern)) {
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
            this.pattern = new ArrayList<>(pattern);
            // From settings, a correct pattern leads on to recording a new one, with
            // isSettingsChange set so that screen allows back.
            if(fromSettings){
                startActivity(new Intent(UnlockGeastureActivity.this, CreateGeastureActivity.class)
                        .putExtra("isSettingsChange", true));
            }
            if(fromPay){
                LogUtils.logInfo("RESULT_OK:"+RESULT_OK);
                // From a payment the caller receives RESULT_OK; a plain unlock just finishes.
                setResult(RESULT_OK);
            }
            finish();
        } else {
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            // Only drawings of four or more cells count as errors. After the second,
            // remainingTries = 3 - 2 = 1 and the toast says one try remains; the third gives 0 and
            // sends the user to LoginActivity.
            if (pattern.size() >= 4) {
                errorCount++;
                int remainingTries = 3 - errorCount;
                if (remainingTries >= 0) {
                    if (remainingTries == 0) {
                        ToastUtils.showToast(this, "您已3次输错密码，请用户名密码重新登录");
                        PreferenceUtils.putBoolean(this, "lockError", true);
                        /**跳转到登录页面*/
                        Intent intent = new Intent(UnlockGeastureActivity.this, LoginActivity.class);
                        intent.putExtra("isLock", true);
                        startActivity(intent);
                        // MainActivity is finished through its static instance one second after
                        // LoginActivity is started, posted on a separate Handler that onDestroy
                        // does not touch.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.instance.finish();
                            }
                        }, 1000);
                        finish();
                    } else {
                        ToastUtils.showToast(this, "密码错误，还可以再输入" + remainingTries + "次");
                    }
                }
            } else {
                ToastUtils.showToast(this, "输入长度不够，请重试");
            }
            // From three errors on, the lockout is scheduled instead of the plain two-second
            // clear.
            if (errorCount >= 3) {
                handler.postDelayed(lockoutRunnable, 2000);
            } else {
                lockPatternView.postDelayed(clearPatternRunnable, 2000);
            }
        }
    }

    @Override
    public void onPatternCleared() {
        // Drops a pending clear once the view has already been cleared.
        lockPatternView.removeCallbacks(clearPatternRunnable);
    }

}
