/*
 * Drives three custom views under Robolectric and checks them through what a user would see. The
 * PIN keypad is reached from the main screen's more menu. The balance ring is drawn frame by frame
 * on the main screen. The secure keyboard is placed in a bare activity. Views are found by their
 * exact visible text, and the looper clock is moved by hand with pass().
 */
package com.taldatec.wallet;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.broad.DynamicKeyboard;
import com.taldatec.wallet.view.RingChart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ViewsTest extends WalletTestBase {

    /** The views under root showing exactly this text. */
    private static List<View> withText(View root, String text, List<View> found) {
        // Only a shown view with exactly this text counts, so a label on a closed keypad is not
        // found; shows() in the base class matches on contains instead.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) {
            found.add(root);
        }
        // The instanceof test sits in the loop condition, so leaf views skip the loop; the walk is
        // depth-first, so found holds views in tree order.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            withText(((ViewGroup) root).getChildAt(i), text, found);
        }
        return found;
    }

    private static View key(Activity screen, String label) {
        // get(0) throws when no shown view carries the label, which fails the test; when several
        // do, the first in tree order is tapped.
        return withText(screen.getWindow().getDecorView(), label, new ArrayList<>()).get(0);
    }

    private static String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Wallet_Print");
        // The newest line logged under Wallet_Print; with none logged, get(-1) throws.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void keypadFillsTheSixBoxesAndReportsThePin() throws Exception {
        login("13800000001").findViewById(R.id.main_item_more_view).performClick();
        next().findViewById(R.id.more_menu_keyboard_item).performClick();
        Activity screen = next();
        key(screen, "输入支付密码").performClick();
        for (String digit : new String[] {"1", "2", "3", "4", "5"}) {
            key(screen, digit).performClick();
        }
        // Five digits are not a PIN: the keypad stays.
        key(screen, "完成").performClick();
        // The empty password after isFinish:false shows the five digits were not reported.
        assertEquals("isFinish:false,password:", lastLog());
        key(screen, "6").performClick();
        // Each entered digit shows as one "*", so six stars mean all six boxes are filled.
        assertEquals(6, withText(screen.getWindow().getDecorView(), "*", new ArrayList<>()).size());
        key(screen, "完成").performClick();
        assertEquals("isFinish:true,password:123456", lastLog());
        // No shown 完成 key means the keypad closed after a full PIN.
        assertTrue(withText(screen.getWindow().getDecorView(), "完成", new ArrayList<>()).isEmpty());
    }

    @Test
    public void balanceRingStopsRedrawingOnceItsArcsAreDrawn() throws Exception {
        MainActivity main = login("13800000001");
        RingChart ring = main.findViewById(R.id.main_ringchart);
        waitUntil(() -> ((TextView) main.findViewById(R.id.main_usable_textview)).getText().length() > 0);
        // The host draws a frame each time the chart asks for one; the two arcs take about 90.
        Canvas canvas = new Canvas(Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888));
        int frames = 0;
        do {
            ring.draw(canvas);
            // 16 ms is roughly one 60 Hz frame of the looper clock between draws.
            pass(16);
            frames++;
        } while (ring.isDirty() && frames < 400);
        // More than 10 frames shows the arcs are animated rather than drawn in one pass.
        assertTrue(frames > 10);
        assertFalse(ring.isDirty());
    }

    @Test
    public void secureKeyboardLiftsTheBoxItWouldCover() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The keyboard's frame holds the content, whose box sits at the bottom, and the keyboard over it.
        FrameLayout frame = new FrameLayout(screen);
        LinearLayout content = new LinearLayout(screen);
        // BOTTOM gravity puts the 100 px box at the bottom, under the 200 px keyboard.
        content.setGravity(Gravity.BOTTOM);
        EditText box = new EditText(screen);
        content.addView(box, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        frame.addView(content);
        DynamicKeyboard keyboard = new DynamicKeyboard(screen) {};
        frame.addView(keyboard, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200, Gravity.BOTTOM));
        screen.setContentView(frame);
        keyboard.setEditText(box);
        // Hiding first and running the looper gives a known hidden start before the click.
        keyboard.hide();
        pass(100);
        box.performClick();
        assertTrue(keyboard.isShown());
        // The padding equals the keyboard's 200 px height, which lifts the box above it.
        assertEquals(200, content.getPaddingBottom());
        keyboard.hide();
        // Hiding restores the padding at once, with no looper pass.
        assertEquals(0, content.getPaddingBottom());
    }
}
