/*
 * Opens the app as the launcher would, then polls the main looper. On each round it launches any
 * activity the app started. It reads the texts of the showing dialog, or else of the activity. It
 * also reads the latest toast. When that summary changes, it prints it and saves the drawn view as
 * a numbered PNG. The run ends after 30 rounds with no change, and then the back end stops.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.WalletBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the back-end stand-in, then the app as a phone's launcher does, under Robolectric: the
 * manifest's LAUNCHER activity, then each screen the app opens. Every screen is printed (its
 * activity and visible texts) and saved under target/screens/. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        WalletBackend backend = WalletBackend.fromSeed();
        backend.start(Integer.parseInt(System.getProperty("wallet.server").replaceAll(".*:|/", "")));
        // A phone has the download provider whose setting the splash screen reads.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
        // This gives the intent of the manifest's LAUNCHER activity, or null when there is none.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // The folder is relative to the working directory; mkdirs also makes missing parents.
        new File("target/screens").mkdirs();
        String last = "";
        int shots = 0;
        // quiet counts rounds since the last change and is reset on every change, so the loop ends
        // after 30 unchanged rounds, about 3 s of real time and 6 s of looper clock.
        for (int quiet = 0; quiet < 30; quiet++) {
            // The real sleep lets work outside the main looper, such as back-end replies, move on
            // before the clock is advanced.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Taking the intent removes it from the queue, so each started screen is launched
            // once, at most one per round.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
            // The latest dialog stays returned after it is dismissed, so isShowing decides between
            // it and the activity.
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                    : activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            // The latest toast stays until another replaces it, so once one appears it is part of
            // every later summary.
            String screen = activity.getClass().getSimpleName() + (root == activity.getWindow()
                    .getDecorView() ? "" : " (dialog)") + " " + texts
                    + (ShadowToast.getTextOfLatestToast() == null ? "" : " toast: " + ShadowToast.getTextOfLatestToast());
            if (!screen.equals(last)) {
                last = screen;
                quiet = 0;
                System.out.println("[screen] " + screen);
                // ++shots numbers the files 01, 02, and so on, in the order the screens changed.
                save(root, String.format("target/screens/%02d-%s.png", ++shots,
                        activity.getClass().getSimpleName()));
            }
        }
        backend.stop();
    }

    private static void collectTexts(View view, List<String> texts) {
        // Returning here skips the whole subtree, so children of a hidden parent are never read.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void save(View root, String path) throws Exception {
        // Zero width means the view is not laid out yet; createBitmap would throw on it, so no
        // file is written.
        if (root.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, and the quality argument has no effect for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
