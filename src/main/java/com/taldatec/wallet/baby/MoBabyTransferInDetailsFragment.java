/*
 * Tab for transfer-in records: it returns the same values as the base class, tradeType 0 and the
 * transfer-in empty hint.
 */
package com.taldatec.wallet.baby;

public class MoBabyTransferInDetailsFragment extends MoBabyTransferDetailsListFragment{

    @Override
    protected boolean isOutTransfer() {
        return false;
    }

    @Override
    protected String emptyHint() {
        return "暂无转入记录";
    }
}
