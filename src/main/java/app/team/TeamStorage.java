/*
 * Persists the current team and the last talk record as fastjson strings in the app's shared
 * preferences. Saving a team also updates the live TalkbackManager's team and member index and
 * posts a TeamUpdateEvent.
 */
package app.team;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.quavitec.kaedear.bean.TeamInfo;
import com.quavitec.kaedear.event.TeamUpdateEvent;

import app.api.callback.AppStore;
import org.greenrobot.eventbus.EventBus;

public abstract class TeamStorage {
    public static final Object lock = new Object();

    public static TeamInfo getTeam(Context context) {
        // Returns null when nothing has been stored under the key.
        String json = ((SharedPreferences) AppStore.getPrefsInstance(context).payload).getString("talkback_team", null);
        if (json != null) {
            return JSON.parseObject(json, TeamInfo.class);
        }
        return null;
    }

    public static boolean saveTeam(Context context, TeamInfo team) {
        // The live manager is updated before the write, so its index reflects the new team even if
        // the commit fails.
        if (TalkbackManager.isActive()) {
            TalkbackManager talkback = TalkbackManager.instance;
            talkback.team = team;
            talkback.rebuildUserIndex();
        }
        String json = team != null ? JSON.toJSONString(team) : "";
        SharedPreferences.Editor editor = ((SharedPreferences) AppStore.getPrefsInstance(context).payload).edit();
        editor.putString("talkback_team", json);
        // commit writes synchronously and returns whether it succeeded; the update event is posted
        // either way.
        boolean success = editor.commit();

        final TeamUpdateEvent event = new TeamUpdateEvent();
        EventBus.getDefault().post(event);
        return success;
    }

    public static boolean saveRecord(Context context, TalkRecord record) {
        boolean success;
        // Serialized under a static lock; each call overwrites the single stored entry, so only
        // the latest record is kept.
        synchronized (lock) {
            String json = record != null ? JSON.toJSONString(record) : "";
            SharedPreferences.Editor editor = ((SharedPreferences) AppStore.getPrefsInstance(context).payload).edit();
            editor.putString("talkback_record", json);
            success = editor.commit();
        }
        return success;
    }
}
