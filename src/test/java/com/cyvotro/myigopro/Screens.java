package com.cyvotro.myigopro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

/** Test helper: starts, as the system would, the screen an activity asked for. */
class Screens {
    static Activity start(Intent intent) throws Exception {
        // The intent must name its activity class: with no component this throws
        // NullPointerException, and an unknown class throws ClassNotFoundException.
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static Activity next(Activity from) throws Exception {
        // Fails with NullPointerException if from started no activity.
        return start(shadowOf(from).getNextStartedActivity());
    }
}
