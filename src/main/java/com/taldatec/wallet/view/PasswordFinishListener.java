package com.taldatec.wallet.view;

/**
 * complete is true only when all digits were entered; otherwise result is an empty string.
 */
public interface PasswordFinishListener {
    /**
     * 密码结果回调
     * @param complete 密码是否输入完成
     * @param result 输入完成密码
     */
    public void onPasswordResult(boolean complete, String result);
}
