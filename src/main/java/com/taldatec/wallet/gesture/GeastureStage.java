/*
 * Lists the steps of recording and confirming a pattern. Each step carries the string resource
 * toasted when it is entered and whether the pattern view accepts input during it.
 */
package com.taldatec.wallet.gesture;

import com.taldatec.wallet.R;

/**
 * 阶段枚举
 */
public enum GeastureStage {
    /**
     * Only FirstValid and ConfirmValid disable input.
     */
    NeedFirst(R.string.lockpattern_recording_intro_header, true), FirstValid(R.string.lockpattern_pattern_entered_header, false), FirstTooShort(
            R.string.lockpattern_recording_incorrect_too_short, true), NeedConfirm(R.string.lockpattern_need_to_confirm, true), ConfirmValid(
            R.string.lockpattern_pattern_confirmed_header, false), ConfirmWrong(R.string.lockpattern_need_to_unlock_wrong, true);

    int headMsgRes;
    boolean enable;

    GeastureStage(int headMsgRes, boolean enable) {
        this.headMsgRes = headMsgRes;
        this.enable = enable;
    }
}
