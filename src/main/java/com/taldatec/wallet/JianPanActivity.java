/*
 * Hosts a password keyboard popup: onCreate sets the layout and then builds the keyboard with this
 * window, registering the activity as its finish listener. myClick toggles the popup, and Back
 * hides it before normal back handling.
 */
package com.taldatec.wallet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.taldatec.wallet.util.LogUtils;
import com.taldatec.wallet.view.MoPasswordKeyboard;
import com.taldatec.wallet.view.PasswordFinishListener;

public class JianPanActivity extends AppCompatActivity implements PasswordFinishListener{
    private MoPasswordKeyboard keyboard;
    private void initKeyboard(){
        keyboard = new MoPasswordKeyboard(this ,getWindow());
        keyboard.setKeyboardPasswordFinishListener(this);
    }
    @Override
    public void onPasswordResult(boolean isFinish, String password) {
        LogUtils.logInfo("isFinish:"+isFinish+",password:"+password);
    }

    public void myClick(View view) {
        if(keyboard.isKeyboardVisible()){
            keyboard.hidePop();
        }else{
            keyboard.showPop();
        }

    }

    @Override
    public void onBackPressed() {
        // A visible keyboard consumes the first Back press, so the screen closes only on a press
        // while the keyboard is hidden.
        if(keyboard.isKeyboardVisible()){
            keyboard.hidePop();
        }else{
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jian_pan);
        initKeyboard();
    }

}
