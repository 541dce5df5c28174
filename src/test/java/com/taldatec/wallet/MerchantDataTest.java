/*
 * Robolectric tests of the merchant data flow: entering identity and bank details over two steps
 * with photo slots, accepting the agreement, signing, and then checking what the backend stored
 * and what the app shows afterwards. The camera is answered by hand: a solid-colour JPEG is
 * written to the file the capture intent names, and the result is sent back. Uploaded files are
 * read back from the backend's data and reduced to a pure colour, so each slot can be matched to
 * the stored field it filled. Native graphics mode gives real pixels for these bitmap checks and
 * for the drawn signature.
 */
package com.taldatec.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.taldatec.wallet.acc.CompleteInformationStepOne;
import com.taldatec.wallet.acc.CompleteInformationStepTwo;
import com.taldatec.wallet.acc.MobileAgreementActivity;
import com.taldatec.wallet.entity.MoBankData;
import com.taldatec.wallet.manager.PhotoManager;
import com.taldatec.wallet.manager.SessionManager;
import com.taldatec.wallet.signature.SignatureActivity;
import com.taldatec.wallet.util.StoragePaths;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MerchantDataTest extends WalletTestBase {

    /** A phone keeps its external storage where the app found it when it started. */
    @Before
    public void keepStorage() {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(StoragePaths.storageDir));
        // Creates the photo folder before each test; mkdirs just returns false when it already
        // exists.
        new File(PhotoManager.storageDir).mkdirs();
    }

    @Test
    public void refusedMerchantCompletesDataSignsAndIsUnderReview() throws Exception {
        // This merchant has not yet filled in its data, so the reader tile asks for it in a
        // dialog, and confirming that dialog opens step one.
        MainActivity main = login("13800000004");
        main.findViewById(R.id.main_item_mpos_view).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请先完善实名认证和银行卡信息", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(10);

        CompleteInformationStepOne one = (CompleteInformationStepOne) next();
        type(one, R.id.complete_info_name_edittext, "王五");
        type(one, R.id.complete_info_id_no_edittext, "11010119800101123X");
        // Each slot gets its own colour so that the stored fields can be told apart at the end.
        photograph(one, "identity_card_positive", Color.RED);
        photograph(one, "identity_card_reverse", Color.GREEN);
        photograph(one, "identity_card_handle", Color.BLUE);
        one.findViewById(R.id.complete_info_step_one_next_btn).performClick();

        CompleteInformationStepTwo two = (CompleteInformationStepTwo) next();
        type(two, R.id.complete_info_bank_acc_name_edittext, "王五");
        type(two, R.id.complete_info_bank_no_edittext, "6225880212345678");
        type(two, R.id.complete_info_bank_address_edittext, "上海浦东支行");
        // Tapping the bank name starts a picker for a result, and the test answers that request
        // itself with a chosen MoBankData under the key "MoBankData".
        two.findViewById(R.id.complete_info_bank_name_textview).performClick();
        MoBankData bank = new MoBankData();
        bank.code = "CMB";
        bank.name = "招商银行";
        shadowOf(two).receiveResult(shadowOf(two).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("MoBankData", bank));
        photograph(two, "bank_card_positive", Color.YELLOW);
        photograph(two, "bank_card_handle", Color.MAGENTA);
        two.findViewById(R.id.complete_info_step_two_next_btn).performClick();

        MobileAgreementActivity agreement = (MobileAgreementActivity) next();
        agreement.findViewById(R.id.mobile_agreement_btn).performClick();
        SignatureActivity sign = (SignatureActivity) next();
        // The pad must be laid out before its width and height can place the stroke.
        pass(100);
        View pad = sign.findViewById(R.id.signature_signture_pad);
        // With nothing drawn yet, both submit and clear stay disabled; a stroke is what enables
        // them.
        assertFalse(sign.findViewById(R.id.signature_submit_button).isEnabled());
        assertFalse(sign.findViewById(R.id.signature_clear_button).isEnabled());
        float y = pad.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // A single stroke across the middle height runs from 1/5 to 4/5 of the width, e.g. x =
            // 80, 160, 240, 320 on a 400-pixel pad, so it crosses the centre.
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], pad.getWidth() * (i + 1) / 5f, y, 0));
        }
        assertTrue(sign.findViewById(R.id.signature_submit_button).isEnabled());
        sign.findViewById(R.id.signature_submit_button).performClick();
        waitUntil(sign::isFinishing);
        assertEquals("资料提交成功", toast());

        JSONObject merchant = backend.merchant("13800000004");
        // The stored status must be 5; the last part of the test then checks what the tile shows
        // for that status.
        assertEquals(5, merchant.getInt("merchantStatus"));
        JSONObject info = merchant.getJSONObject("accInfo");
        assertEquals("王五", info.getString("corporation"));
        assertEquals("11010119800101123X", info.getString("idNo"));
        assertEquals("招商银行", info.getString("bankName"));
        assertEquals("CMB", info.getString("bankCode"));
        assertEquals("上海浦东支行", info.getString("bankAddress"));
        assertEquals("6225880212345678", info.getString("bankNo"));
        // Each uid in accInfo names a file in the backend's data, and its colour proves which
        // photo went into which field.
        assertEquals(Color.RED, colour(stored(info.getString("idFile1"))));
        assertEquals(Color.GREEN, colour(stored(info.getString("idFile2"))));
        assertEquals(Color.BLUE, colour(stored(info.getString("idFile3"))));
        assertEquals(Color.YELLOW, colour(stored(info.getString("bankFile1"))));
        assertEquals(Color.MAGENTA, colour(stored(info.getString("bankFile2"))));
        Bitmap signature = stored(info.getString("signFile"));
        // The corner stays fully transparent, so only the stroke is painted; the centre pixel on
        // the stroke's height is black.
        assertEquals(0, Color.alpha(signature.getPixel(2, 2)));
        assertEquals(Color.BLACK, signature.getPixel(signature.getWidth() / 2, (int) y));

        MainActivity again = (MainActivity) next();
        // The session refreshes in the background, so the test waits until its own copy of the
        // status is also 5 before tapping the tile.
        waitUntil(() -> SessionManager.getInstance().getLoginResult().mInfo.merchantStatus == 5);
        again.findViewById(R.id.main_item_mpos_view).performClick();
        assertEquals("商户审核中,请耐心等待", toast());
    }

    @Test
    public void refusedMerchantWithAReaderStartsFromTheRefusedData() throws Exception {
        // The merchant is marked as having a reader and given another merchant's accInfo, so the
        // tile shows the refused-data dialog and step one starts filled in from that record.
        backend.merchant("13800000004").put("isBindMpos", true)
                .put("accInfo", backend.merchant("13800000001").getJSONObject("accInfo"));
        MainActivity main = login("13800000004");
        main.findViewById(R.id.main_item_mpos_view).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的资料未通过审核，请重新填写正确信息后并再次提交。", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForScreen();
        CompleteInformationStepOne one = (CompleteInformationStepOne) next();
        assertEquals("110101199001011234", text(one, R.id.complete_info_id_no_edittext));
        // The red of the seeded identity photo shows that the stored picture itself was loaded,
        // not just the text fields.
        assertEquals(Color.rgb(200, 40, 40), shown(one, R.id.identity_card_positive_icon));
    }

    @Test
    public void failedUploadShowsFailureAndReuploadFromThePopupSucceeds() throws Exception {
        // PhotoManager is a shared singleton, so its filled flag is reset before step one is
        // opened directly.
        PhotoManager.getInstance().setDataFilled(false);
        CompleteInformationStepOne one = launch(CompleteInformationStepOne.class, new Intent());
        // With the backend stopped, the upload fails; photograph still returns once the progress
        // bar is gone.
        backend.stop();
        photograph(one, "identity_card_reverse", Color.GREEN);
        View failed = one.findViewById(R.id.identity_card_reverse_failed);
        waitUntil(failed::isShown);
        assertFalse(one.findViewById(R.id.identity_card_reverse_progressbar).isShown());

        // Restarting on the same port lets the app reach the backend again without being
        // reconfigured.
        backend.start(port());
        // Tapping a slot whose upload failed opens a popup menu that includes the reupload button.
        one.findViewById(R.id.identity_card_reverse_icon).performClick();
        View reupload = popup().getContentView().findViewById(R.id.popmenu_re_uploading_btn);
        assertTrue(reupload.isShown());
        reupload.performClick();
        waitUntil(one.findViewById(R.id.identity_card_reverse_result)::isShown);
        assertFalse(failed.isShown());
        // The uid that PhotoManager recorded for this slot must point to a green file, so the
        // retry sent the picture that was taken.
        assertEquals(Color.GREEN, colour(stored(PhotoManager.getInstance().getValue("1"))));

        // A photo that is up offers only to retake it.
        one.findViewById(R.id.identity_card_reverse_icon).performClick();
        assertFalse(popup().getContentView().findViewById(R.id.popmenu_re_uploading_btn).isShown());
    }

    @Test
    public void settingsOpensBothStepsFilledWithTheStoredData() throws Exception {
        MainActivity main = login("13800000001");
        // Opening settings from the menu and choosing to change the merchant data loads the stored
        // record into both steps.
        shadowOf(main).clickMenuItem(R.id.action_setting);
        Activity settings = next();
        settings.findViewById(R.id.settings_item_change_merchant_info).performClick();
        waitForScreen();
        CompleteInformationStepOne one = (CompleteInformationStepOne) next();
        assertEquals("张三", text(one, R.id.complete_info_name_edittext));
        assertEquals("110101199001011234", text(one, R.id.complete_info_id_no_edittext));
        // The seeded pictures are solid tints such as rgb(200, 40, 40); shown reads their first
        // pixel once the bitmap is set.
        assertEquals(Color.rgb(200, 40, 40), shown(one, R.id.identity_card_positive_icon));
        assertEquals(Color.rgb(40, 160, 40), shown(one, R.id.identity_card_reverse_icon));
        assertEquals(Color.rgb(40, 40, 200), shown(one, R.id.identity_card_handle_icon));

        // Step two's fields are filled from the same loaded record; only step one's button is
        // tapped to reach it.
        one.findViewById(R.id.complete_info_step_one_next_btn).performClick();
        CompleteInformationStepTwo two = (CompleteInformationStepTwo) next();
        assertEquals("中国工商银行", text(two, R.id.complete_info_bank_name_textview));
        assertEquals("北京朝阳支行", text(two, R.id.complete_info_bank_address_edittext));
        assertEquals("6222020200112233445", text(two, R.id.complete_info_bank_no_edittext));
        assertEquals(Color.rgb(200, 160, 0), shown(two, R.id.bank_card_positive_icon));
        assertEquals(Color.rgb(120, 0, 160), shown(two, R.id.bank_card_handle_icon));
    }

    @Test
    public void stepsCheckTheirInputAndStepTwoAsksBeforeGoingBack() throws Exception {
        PhotoManager.getInstance().setDataFilled(false);
        CompleteInformationStepOne one = launch(CompleteInformationStepOne.class, new Intent());
        type(one, R.id.complete_info_name_edittext, "王五");
        // A 10-character id number is refused before the photos are even checked; the 18-character
        // one then gets past that check to the missing-photo message.
        type(one, R.id.complete_info_id_no_edittext, "1101011980");
        one.findViewById(R.id.complete_info_step_one_next_btn).performClick();
        assertEquals("请输入正确的身份证号", toast());
        type(one, R.id.complete_info_id_no_edittext, "110101198001011234");
        one.findViewById(R.id.complete_info_step_one_next_btn).performClick();
        assertEquals("请先上传身份证照片", toast());
        // Neither refusal starts any screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        CompleteInformationStepTwo two = launch(CompleteInformationStepTwo.class, new Intent());
        // Going back from step two asks for confirmation first: the screen stays open until the
        // positive button is tapped.
        two.findViewById(R.id.complete_info_step_two_back_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(two.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(10);
        assertTrue(two.isFinishing());
    }

    /**
     * Taps the slot's camera button and answers as the camera does: the picture is written where
     * the app told the camera to (the file provider's "external" root is external storage), then
     * RESULT_OK; waits until the slot's upload has ended.
     */
    private static void photograph(Activity step, String slot, int colour) throws Exception {
        // Slot names map onto view ids by suffix, e.g. "identity_card_reverse" gives
        // identity_card_reverse_camera_btn and identity_card_reverse_progressbar.
        step.findViewById(id(slot + "_camera_btn")).performClick();
        Intent camera = shadowOf(step).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap picture = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        Uri uri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.taldatec.wallet.fileprovider", uri.getAuthority());
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(),
                uri.getPath().substring("/external".length())))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(step).receiveResult(camera, Activity.RESULT_OK, null);
        View progress = step.findViewById(id(slot + "_progressbar"));
        // The camera button hides and the progress bar shows while uploading; once both are hidden
        // the upload has ended, whether it succeeded or failed.
        waitUntil(() -> !step.findViewById(id(slot + "_camera_btn")).isShown() && !progress.isShown());
    }

    private static int id(String name) {
        // Looks the id up by name in the app's resources, so slots can be addressed by string; an
        // unknown name gives 0.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                "com.taldatec.wallet");
    }

    private static PopupWindow popup() {
        // The most recent popup window the application has shown, i.e. the slot menu that was last
        // opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The colour of the picture a slot shows, once it has been loaded. */
    private static int shown(Activity activity, int id) throws Exception {
        ImageView icon = activity.findViewById(id);
        // The image is loaded asynchronously, so the test waits until a BitmapDrawable has
        // replaced any placeholder.
        waitUntil(() -> icon.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private Bitmap stored(String uid) throws Exception {
        // The backend keeps each uploaded file as Base64 text under its uid in data.files; a
        // missing uid makes getString throw.
        byte[] file = Base64.getDecoder().decode(backend.data.getJSONObject("files").getString(uid));
        return BitmapFactory.decodeByteArray(file, 0, file.length);
    }

    /** The pure colour nearest to the picture's middle pixel (JPEG shifts colours a little). */
    private static int colour(Bitmap picture) {
        int pixel = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        // Integer division by 128 pushes each channel to 0 or 255, e.g. a JPEG red of (250, 3, 6)
        // becomes (255, 0, 0); a channel that has drifted across 128 would flip.
        return Color.rgb(Color.red(pixel) / 128 * 255, Color.green(pixel) / 128 * 255,
                Color.blue(pixel) / 128 * 255);
    }
}
