/*
 * Full-screen payment outcome, driven by the boolean extra "result", with no toolbar and no back
 * navigation. On success, the button opens SignatureActivity with "pay" set to true. On failure,
 * it returns to MainActivity, showing the "error" extra. Either way the screen then finishes, so
 * it is not left in the back stack.
 */
package com.taldatec.wallet.sdk.mpos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.wallet.MainActivity;
import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;
import com.taldatec.wallet.signature.SignatureActivity;
import com.taldatec.wallet.util.LogUtils;

public class PayResultActivity extends WalletUI implements View.OnClickListener{

    /**
     * Defaults to false when the "result" extra is missing, so a missing extra shows the failure
     * screen.
     */
    private boolean paySuccess;
    /**
     * Read only on failure, so it stays null on success.
     */
    private String errorMessage;
    private ImageView resultImageView;
    private TextView titleTextView;
    private TextView errorTextView;
    private Button actionButton;

    private void initViews(){
        resultImageView = (ImageView)contentView.findViewById(R.id.pay_result_img);
        titleTextView = (TextView)contentView.findViewById(R.id.pay_result_title_textview);
        errorTextView = (TextView)contentView.findViewById(R.id.pay_result_error_textview);
        actionButton = (Button)contentView.findViewById(R.id.pay_result_btn);
        actionButton.setOnClickListener(this);
        // Both branches set the same four views, so every view gets a value whichever way the
        // payment went.
        if(paySuccess){
            resultImageView.setImageResource(R.mipmap.pay_success);
            titleTextView.setText("支付成功");
            errorTextView.setText(errorMessage);
            actionButton.setText("下一步");
        }else{
            resultImageView.setImageResource(R.mipmap.pay_failure);
            titleTextView.setText("支付失败");
            errorTextView.setText(errorMessage);
            actionButton.setText("取消支付");
        }
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    @Override
    public void onClick(View v) {
        if(paySuccess){
            Intent intent = new Intent(this, SignatureActivity.class);
            intent.putExtra("pay", true);
            startActivity(intent);
        }else{
            startActivity(new Intent(this, MainActivity.class));
        }
        // The screen closes after either navigation, so returning from the next screen does not
        // come back here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_pay_result);
        // The extras must be read before initViews, because initViews uses paySuccess and
        // errorMessage.
        paySuccess = getIntent().getBooleanExtra("result", false);
        if(!paySuccess){
            errorMessage = getIntent().getStringExtra("error");
            LogUtils.logInfo("error:" + errorMessage);
        }
        initViews();
    }
}
