/*
 * Proves each navigation step as it goes. launch first checks that the manifest routes the
 * launcher intent to MainActivity, then builds that screen. pick taps a row, then builds PlayVideo
 * from the exact intent MainActivity started, so a wrong target fails at once.
 */
package com.syterel.fullscreenvideostatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import com.syterel.fullscreenvideostatus.adapters.PlayVideo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the app as a user does: the launcher's screen, a tap on a video, the screen that opens. */
final class App {

    private App() {
    }

    static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Resolving through the package manager proves MainActivity is declared for MAIN/LAUNCHER.
        // Building the class directly would skip that check.
        ResolveInfo found = app.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(MainActivity.class.getName(), found.activityInfo.name);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    static PlayVideo pick(MainActivity main, int position) {
        ListView list = main.getListView();
        // performItemClick needs a row view, and getView with a null convertView builds one. The
        // position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Robolectric records started activities instead of launching them, so the intent is taken
        // here and built by hand.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PlayVideo.class, next).setup().get();
    }
}
