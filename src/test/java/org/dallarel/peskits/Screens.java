package org.dallarel.peskits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** Shared steps of the screen tests: waiting on the main looper, following screens, reading rows. */
final class Screens {
    private Screens() {
    }

    /**
     * Runs the main looper until the value is the expected one, while background work (site,
     * filter) goes on; gives up after ten seconds. Returns the last value, for the caller to assert.
     */
    static <T> T await(Supplier<T> value, T expected) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T now = value.get();
            if (now.equals(expected) || System.currentTimeMillis() > end)
                return now;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static <T extends Activity> T launch(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Asserts that the screen started the given one, and brings that one up as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void networkOff() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String string(String name) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    /** The views show the numbered strings prefix1, prefix2, … in order. */
    static void assertTexts(Activity screen, int[] ids, String prefix) {
        for (int i = 0; i < ids.length; i++)
            assertEquals(string(prefix + (i + 1)), text(screen, ids[i]));
    }

    /**
     * The list screen's rows once the site's page has loaded, as "nation|name|file", after
     * checking that the list, laid out on the screen, draws them from the first as its children.
     */
    static List<String> rows(Activity screen) {
        ListView list = screen.findViewById(R.id.listview);
        assertEquals(true, await(() -> list.getAdapter().getCount() > 0, true));
        List<String> rows = shownRows(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("list height " + list.getHeight(), list.getHeight() > 0 && list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++)
            assertEquals(rows.get(i).split("\\|")[1], ((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        return rows;
    }

    /** Each view, scrolled to where it needs it, shows on the laid-out screen with a height above 0. */
    static void assertShown(Activity screen, int[] ids) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : ids) {
            View view = screen.findViewById(id);
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            assertTrue(view.getResources().getResourceEntryName(id) + " off the screen",
                    view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect()));
        }
    }

    /** Each shown row as the list draws it: "nation|name|file|flag drawable". */
    static List<String> shownRows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.txtNation)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.txtName)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.txtFile)).getText() + "|"
                    + list.getResources().getResourceEntryName((Integer) requested(row.findViewById(R.id.imgNation))));
        }
        return rows;
    }

    /** What Glide was asked to show in the view: Glide 3 keeps its request in the view's tag. */
    static Object requested(ImageView view) {
        try {
            Object request = view.getTag();
            Field full = request.getClass().getDeclaredField("full");
            full.setAccessible(true);
            Object image = full.get(request);
            Field model = image.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(image);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
