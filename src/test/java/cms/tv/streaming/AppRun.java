package cms.tv.streaming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cms.tv.streaming.model.Project_Settings;
import cms.tv.streaming.stubs.YouTubeStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: runs the app the way a user does, from the launcher under Robolectric, with the
 * YouTube stand-in server and a database file from stubs/ (or none, for the offline asset).
 */
public final class AppRun {

    private AppRun() {
    }

    /** Points the app at the YouTube stand-in and at the given database file (null: no database). */
    public static void settings(String databaseFile) {
        System.setProperty("youtube.root.url", YouTubeStandIn.start());
        if (databaseFile == null)
            System.clearProperty("firebase.database.url");
        else
            System.setProperty("firebase.database.url", new File(databaseFile).toURI().toString());
        // The app keeps its state in statics, and one Robolectric sandbox serves many tests.
        try {
            java.lang.reflect.Field instance = Class.forName("cms.tv.streaming.utils.FirebaseDataService").getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Project_Settings.isUpdateDialogShown = false;
        cms.tv.streaming.internetcheck.ConnectivityReceiver.connectivityReceiverListener = null;
        RuntimeEnvironment.getApplication().getSharedPreferences("cms.tv.streaming", 0).edit().clear().commit();
    }

    /** Idles the main looper, with real time for background threads, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher activity and follows the app until MainActivity shows its albums. */
    public static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Splash splash = (Splash) start(launcher);
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        final MainActivity main = (MainActivity) start(shadowOf(splash).getNextStartedActivity());
        idleUntil(() -> cards(main).size() > 0);
        return main;
    }

    /** Builds, creates and shows the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The album grid's cards as "title | sub-title", in order, scrolling through the whole grid. */
    public static List<String> cards(Activity activity) {
        List<String> cards = new ArrayList<>();
        RecyclerView grid = visible(activity, R.id.recycler_view_album);
        if (grid == null || grid.getAdapter() == null)
            return cards;
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            if (holder == null)
                break;
            cards.add(((TextView) holder.itemView.findViewById(R.id.title_album)).getText() + " | "
                    + ((TextView) holder.itemView.findViewById(R.id.count_album)).getText());
        }
        grid.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        return cards;
    }

    /** The shown view with this id (the last one added, where fragments repeat a layout). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T visible(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        return found.isEmpty() ? null : (T) found.get(found.size() - 1);
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown())
            found.add(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collect(group.getChildAt(i), id, found);
        }
    }
}
