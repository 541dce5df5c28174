/*
 * Tab for transfer-out records: it requests tradeType 1 and shows the transfer-out empty hint.
 */
package com.taldatec.wallet.baby;

public class MoBabyTransferOutDetailsFragment extends MoBabyTransferDetailsListFragment {

    @Override
    protected boolean isOutTransfer() {
        return true;
    }

    @Override
    protected String emptyHint() {
        return "暂无转出记录";
    }
}
