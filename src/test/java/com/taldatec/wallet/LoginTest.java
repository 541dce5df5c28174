package com.taldatec.wallet;

import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LoginTest extends WalletTestBase {

    @Test
    public void passwordLoginShowsTheMerchantsAmounts() throws Exception {
        MainActivity main = login("13800000001");
        waitUntil(() -> ((TextView) main.findViewById(R.id.main_total_amt_textview)).getText().length() > 0);
        assertEquals("12,000", ((TextView) main.findViewById(R.id.main_total_amt_textview)).getText().toString());
    }
}
