package com.taldatec.wallet.view.sign;

/**
 * 签名板状态回调
 */
public interface SignedListener {

    // 签名板上有了笔迹
    void onSigned();

    // 签名板被清空
    void onUnsigned();
}
