package app.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are alive, oldest first. BaseActivity adds each one in onCreate and removes
 * it in onDestroy, so a screen can close them all at once.
 */
public final class ActivityStack {

    public static final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }
}
