/*
 * Pairs a title with a name for one row of the transaction detail list.
 */
package com.taldatec.wallet.bill;

class TransactionDetailItem {
    String title;
    String name;
    final TransactionDetailActivity activity;

    public TransactionDetailItem(TransactionDetailActivity activity, String title, String name) {
        this.activity = activity;
        this.title = title;
        this.name = name;
    }
}
