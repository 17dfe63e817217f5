package app.ui.handler;

import com.alibaba.fastjson.JSONObject;

/**
 * Receives the messages of the push relay, already parsed, by their "type".
 */
public interface WebSocketSession {

    /**
     * type 1000: the relay reports the push link down; 4000: a push whose "message" and
     * "message_push_type" say what changed.
     */
    void onPushMessage(int type, JSONObject object);
}
