/*
 * Empty class with no state; its constructor does nothing.
 */
package com.taldatec.wallet.bill;

class BillPlaceholder {
    BillPlaceholder() {
    }

}
