/*
 * Unlocks the app with a pattern and then signs in with the mobile number and password kept in
 * preferences. Each finished drawing reaches onPatternDetected, which checks it locally with a
 * PatternValidator built for the stored account_mobile_no. A match calls loginWithPassword, which
 * sends the saved credentials through SessionManager and opens MainActivity once a decrypted
 * LoginResult reports success. Wrong drawings of at least four cells count toward three allowed
 * errors; the third sets the lockError preference and sends the user to LoginActivity. The lockout
 * Handler, CountDownTimer and okhttp call created along the way are cancelled in onDestroy.
 */
package com.taldatec.wallet.gesture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.taldatec.wallet.MainActivity;
import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.acc.LoginActivity;
import com.taldatec.wallet.api.CommonParams;
import com.taldatec.wallet.api.CryptoManager;
import com.taldatec.wallet.api.LoginRequestKeys;
import com.taldatec.wallet.api.ResponseParser;
import com.taldatec.wallet.entity.LoginResult;
import com.taldatec.wallet.http.HttpCallback;
import com.taldatec.wallet.http.HttpClient;
import com.taldatec.wallet.manager.LoadingDialogManager;
import com.taldatec.wallet.manager.SessionManager;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手势登录页
 */
public class GeastureLoginActivity extends WalletUI implements PatternListener {

    /**
     * 验证通过的图案
     */
    private List<PatternCell> pattern = null;

    LockPatternView lockPatternView;
    private ImageView backgroundImage;
    private Bitmap backgroundBitmap;
    private Button otherLoginButton;

    /**
     * Read from preferences in loginWithPassword and kept in fields so the success callback can
     * save the same pair.
     */
    String mobileNo;
    String password;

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
     * Counts wrong drawings of four or more cells; shorter drawings only toast. Reset to 0 when
     * the lockout countdown finishes.
     */
    int errorCount = 0;

    /**
     * Created while the activity is constructed on the UI thread, so lockoutRunnable runs there.
     */
    private Handler handler = new Handler();

    /**
     * Set once a lockout starts; onDestroy cancels it if present.
     */
    CountDownTimer lockoutTimer = null;

    /**
     * Posted two seconds after the third error: it clears and disables the view, then after a
     * 30001 ms countdown ticking every 1000 ms it re-enables the view and resets errorCount.
     */
    Runnable lockoutRunnable = new Runnable() {

        @Override
        public void run() {
            lockPatternView.clearPattern();
            lockPatternView.setEnabled(false);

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

    @Override
    public void onPatternStart() {
        // Cancels a pending delayed clear so a new drawing is not wiped while it is being drawn.
        lockPatternView.removeCallbacks(clearPatternRunnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerLayout.setPadding(containerLayout.getPaddingLeft(), 0, containerLayout.getPaddingRight(), containerLayout.getPaddingBottom());
        setContentLayout(R.layout.activity_geasture_login);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The bitmap is recycled first, then the pending lockout, the running countdown and any
        // in-flight login request are cancelled so none of them calls back into the destroyed
        // activity.
        BitmapRecycler.recycleBitmap(backgroundBitmap);
        System.gc();
        super.onDestroy();
        handler.removeCallbacks(lockoutRunnable);
        if (lockoutTimer != null) {
            lockoutTimer.cancel();
        }
        if (loginCall != null) {
            loginCall.cancel();
        }
    }

    /**
     * Holds the login request while it is in flight; it is cleared on failure and after a
     * successful login, and onDestroy cancels it if still set.
     */
    com.squareup.okhttp.Call loginCall;

    private void initViews() {
        lockPatternView = (LockPatternView) contentView.findViewById(R.id.geasture_login_lockpatternview);
        lockPatternView.setOnPatternListener(this);
        lockPatternView.setTactileFeedbackEnabled(true);
        otherLoginButton = (Button) contentView.findViewById(R.id.geasture_login_other_login_btn);
        // Lets the user skip the pattern and sign in through LoginActivity, closing this screen.
        otherLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GeastureLoginActivity.this, LoginActivity.class));
                finish();
            }
        });
        backgroundImage = (ImageView) contentView.findViewById(R.id.geasture_login_bg_img);
        backgroundBitmap = BitmapLoader.loadBitmap(this, R.mipmap.big_bg);
        backgroundImage.setImageBitmap(backgroundBitmap);
    }

    @Override
    public void onPatternCellAdded(List pattern) {
    }

    @Override
    public void onPatternDetected(List pattern) {
        if (pattern != null) {
            /**本地验证*/
            PatternValidator validator = new PatternValidator(this, PreferenceUtils.getString(this, "account_mobile_no"));
            if (validator.hasPattern() && validator.matches(pattern)) {
                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                this.pattern = new ArrayList<>(pattern);
                // Schedules a clear so the correct pattern is removed from view after two seconds,
                // whatever the login outcome.
                resetPatternDelayed();
                /**登录*/
                try {
                    /**自动登录*/
                    loginWithPassword();
                } catch (Exception e) {
                    // Any exception thrown while starting the login is only printed, and the user
                    // stays on this screen.
                    e.printStackTrace();
                }
            } else {
                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                // Only drawings of four or more cells count as errors. After the first,
                // remainingTries = 3 - 1 = 2 and the toast says two tries remain; the third gives
                // 0, which triggers the redirect.
                if (pattern.size() >= 4) {
                    errorCount++;
                    int remainingTries = 3 - errorCount;
                    if (remainingTries >= 0) {
                        if (remainingTries == 0) {
                            ToastUtils.showToast(this, "您已3次输错密码，请用户名密码重新登录");
                            /**输错3次，跳转到登录页面*/
                            PreferenceUtils.putBoolean(this, "lockError", true);
                            // Stores the lockError flag and passes isLock to LoginActivity before
                            // this screen finishes.
                            Intent intent = new Intent(GeastureLoginActivity.this, LoginActivity.class);
                            intent.putExtra("isLock", true);
                            startActivity(intent);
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
    }

    @Override
    public void onPatternCleared() {
        lockPatternView.removeCallbacks(clearPatternRunnable);
    }

    /**
     * 延迟重置图案
     */
    private void resetPatternDelayed() {
        lockPatternView.removeCallbacks(clearPatternRunnable);
        lockPatternView.postDelayed(clearPatternRunnable, 2000);
    }

    /**
     * 自动登录
     */
    private void loginWithPassword() {
        // Both values come from preferences rather than from user input; the drawn pattern only
        // gates whether this method is called.
        mobileNo = PreferenceUtils.getString(this, "account_mobile_no");
        password = PreferenceUtils.getString(this, "password");
        // Without both saved values there is nothing to send, so the user is sent to LoginActivity
        // instead.
        if (!TextUtils.isEmpty(mobileNo) && !TextUtils.isEmpty(password)) {
            Map<String, Object> requestData = new HashMap<>();
            requestData.put(CommonParams.METHOD, LoginRequestKeys.LOGIN_METHOD);
            requestData.put(LoginRequestKeys.MOBILE_NO, mobileNo);
            requestData.put(LoginRequestKeys.PASSWORD_KEY, password);
            // Sends the saved credentials through SessionManager; the loading dialog is shown
            // right after the call is queued and dismissed in either callback.
            loginCall = SessionManager.getInstance().sendRequest(mobileNo, password, new HttpCallback() {

                @Override
                public void onSuccess(String result) {
                    LoadingDialogManager.getInstance().dismiss();
                    LogUtils.logInfo(result);
                    // An empty body is reported as an error; otherwise the body is decrypted by
                    // CryptoManager and parsed into a LoginResult.
                    if (TextUtils.isEmpty(result)) {
                        HttpClient.showEmptyError(GeastureLoginActivity.this);
                    } else {
                        try {
                            String plainText = CryptoManager.getInstance().decrypt(result);
                            LoginResult loginResult = ResponseParser.parseLoginResult(plainText);
                            // Any non-zero result code toasts the returned desc and keeps the user
                            // here; only 0 continues to the home screen.
                            if (loginResult.result != 0) {
                                ToastUtils.showToast(GeastureLoginActivity.this, loginResult.desc);
                            } else {
                                /**登录后跳转到首页*/
                                Intent intent = new Intent(GeastureLoginActivity.this, MainActivity.class);
                                // MainActivity is started with loginTag 0, then the LoginResult
                                // and credentials are stored in SessionManager before this screen
                                // finishes.
                                intent.putExtra("loginTag", 0);
                                startActivity(intent);
                                SessionManager.getInstance().setLoginResult(loginResult);
                                SessionManager.getInstance().saveCredentials(mobileNo, password);
                                loginCall = null;
                                finish();
                            }
                        } catch (Exception e) {
                            // Decryption or parsing failures show a parse error and leave the user
                            // on this screen.
                            e.printStackTrace();
                            HttpClient.showParseError(GeastureLoginActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    // On a transport failure the dialog is dismissed, the message is shown and the
                    // call reference is dropped so a later attempt starts fresh.
                    LoadingDialogManager.getInstance().dismiss();
                    HttpClient.showError(GeastureLoginActivity.this, message);
                    loginCall = null;
                }
            });
            LoadingDialogManager.getInstance().show(this);
        } else {
            // Fallback when no saved credentials exist: open the regular login screen and close
            // this one.
            startActivity(new Intent(GeastureLoginActivity.this, LoginActivity.class));
            finish();
        }
    }

}
