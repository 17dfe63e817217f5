/*
 * A handler that delivers a registration result to a ListenerHolder's callbacks on its looper. A
 * result code of 0 calls the notifier, and any other code is reported and passed to the callback
 * task.
 */
package app.ocs.client;

import android.os.Looper;
import android.os.Message;

import app.api.ApiClient;
import app.dialog.TypedHandler;
import app.log.OcsLog;

public final class ErrorHandler extends TypedHandler {
    
    // Call back error status, successful, etc
    public static final int CALLBACK_ERROR_ID = 1;
    
    public final ListenerHolder holder;

    public ErrorHandler(ListenerHolder callback, Looper looper) {
        super(looper, 14);
        holder = callback;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);     
        switch (msg.what) {
        case CALLBACK_ERROR_ID:
            int errorCode = msg.arg1;
            OcsLog.logVerbose(holder.tag, "errorCode " +errorCode);
            // 0 stands for success because the senders map broker code 1001 to 0 before posting.
            if (errorCode == 0) { 
                // Registration successful event
                if (holder.notifier != null) {
                    OcsLog.log(holder.tag, "notifier is not null ");
                    holder.notifier.onResult();
                }   
            } else { // Registration failure event
                if (holder.callback != null) {
                    ApiClient.report(errorCode);
                    holder.callback.onError(errorCode);
                }
            }
            break;
        default:
            // Only CALLBACK_ERROR_ID is expected; any other what value throws on the handler's
            // thread.
            throw new IllegalArgumentException();
        }     
    }
}
