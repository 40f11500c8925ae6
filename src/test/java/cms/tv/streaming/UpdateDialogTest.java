/*
 * Tests the update prompt MainActivity builds from the tv_show.Update_App node of the database.
 * launch copies the sample database with four Update_App fields replaced, points AppRun at the
 * copy and launches. updateDialogs reads the dialogs shown so far, and click presses a button and
 * drains the main looper so the dialog's handlers have run before any assertion. The tests cover
 * the store link, a repeated request, how force changes dismissal, and which field values bring
 * the prompt up.
 */
package cms.tv.streaming;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Test
    public void updateOpensStorePageForStoreAppId() throws IOException {
        MainActivity main = launch(false, true, "2.0", "cms.tv.streaming");
        AlertDialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Update available", shadowOf(dialog).getTitle().toString());

        // The positive button starts an ACTION_VIEW intent whose URL ends in the store id, here
        // the app's own package.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=cms.tv.streaming", store.getDataString());
    }

    @Test
    public void promptShowsOncePerProcess() throws IOException {
        MainActivity main = launch(false, true, "2.0", "cms.tv.streaming");
        assertEquals(1, updateDialogs().size());
        // Neither a second direct request on the same activity nor a fresh MainActivity adds a
        // dialog.
        main.setUpdateDialog();
        AppRun.start(new Intent(main, MainActivity.class));
        assertEquals(1, updateDialogs().size());
    }

    @Test
    public void noThanksFinishesOnlyUnderForce() throws IOException {
        MainActivity main = launch(false, true, "2.0", "cms.tv.streaming");
        AlertDialog dialog = updateDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // With force true the dialog ignores back, and the negative button finishes the activity
        // instead of only closing the dialog.
        main = launch(true, true, "2.0", "cms.tv.streaming");
        dialog = updateDialog();
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void promptOnlyWhenRequiredAndUpdateAvailable() throws IOException {
        // Counts add up within a test, since shown dialogs are recorded across launches: required
        // false with 2.0, then 1.0 with the app's own id, both give none.
        launch(false, false, "2.0", "cms.tv.streaming");
        launch(false, true, "1.0", "cms.tv.streaming");
        assertEquals(0, updateDialogs().size());

        // Version 1.0 still prompts when the store id names a package that is not installed; once
        // that package is registered, 2.0 adds no dialog.
        launch(false, true, "1.0", "com.example.tvcompanion");
        assertEquals(1, updateDialogs().size());
        PackageInfo companion = new PackageInfo();
        companion.packageName = "com.example.tvcompanion";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(companion);
        launch(false, true, "2.0", "com.example.tvcompanion");
        assertEquals(1, updateDialogs().size());
    }

    /**
     * Reads the sample file afresh on each call, so edits never carry over between calls;
     * target/tmp must already exist, as Files.write creates the file but not its folder.
     */
    private static MainActivity launch(boolean force, boolean required, String version, String storeId) throws IOException {
        JsonObject db;
        try (Reader in = new FileReader("stubs/firebase-database.json")) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        }
        JsonObject update = db.getAsJsonObject("tv_show").getAsJsonObject("Update_App");
        update.addProperty("force", force);
        update.addProperty("update_required", required);
        update.addProperty("update_current_version", version);
        update.addProperty("update_store_app_id", storeId);
        File file = new File("target/tmp/update-dialog-database.json");
        Files.write(file.toPath(), db.toString().getBytes(StandardCharsets.UTF_8));
        AppRun.settings(file.getPath());
        return AppRun.launch();
    }

    private static List<AlertDialog> updateDialogs() {
        List<AlertDialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.getClass() == AlertDialog.class)
                found.add((AlertDialog) dialog);
        return found;
    }

    private static AlertDialog updateDialog() {
        List<AlertDialog> found = updateDialogs();
        // The newest update dialog; throws IndexOutOfBoundsException if none has been shown.
        return found.get(found.size() - 1);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
