/*
 * Client entry points that look up a shared connection by the request key in ColorApiManager2's
 * static maps. connect either reports an already usable connection to the listener, or starts the
 * connection and attaches the listener to its business handler. registerListener wraps the
 * notifier and task in a ListenerHolder. It then queues that holder on a connection that is not
 * ready, posts the stored result code to it, or, for keys in the error map, reports the stored
 * failure through the task. Both methods need request set beforehand.
 */
package app.ocs.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.ipc.parcel.ParcelState;
import app.ipc.parcel.ParcelableInfo;
import app.log.OcsLog;
import app.ocs.ConnectionState;
import app.settings.SettingsHandler;
import app.task.CallTask;

public abstract class ColorApiManager {
	public  ApiRequest request;
	public ColorApiManager2 manager;

	public final void connect(ConnectionListener listener) {
		Handler handler = new Handler(Looper.getMainLooper());

		manager.getClass();
		if (ColorApiManager2.connectedMap.containsKey(request.getKey())) {
			ConnectionHolder connectionHolder = (ConnectionHolder) ColorApiManager2.connectedMap.get(request.getKey());
			if (connectionHolder != null) {
				if (ColorApiManager2.connectedMap.containsKey(request.getKey())) {
					ConnectionHolder connectionHolder2 = (ConnectionHolder) ColorApiManager2.connectedMap.get(request.getKey());
					if (connectionHolder2 != null) {
						ConnectionState connection = connectionHolder2.connection;
						// States 1 and 5 count as usable. The listener is then notified through a
						// SettingsHandler message on the main looper instead of directly.
						if (connection != null 
								&& (connection.state == 1 || connection.state == 5)) {
							new SettingsHandler(handler.getLooper(), listener)
									.sendEmptyMessage(0);
							return;
						}
					}
				}
				ConnectionState connection2 = connectionHolder.connection;
				if (connection2 != null) {
					ParcelState parcelState = connection2.parcelState;
					if (parcelState != null) {
						ParcelableInfo payload = parcelState.payload;
						// A stored payload with result code 1001 counts as already connected, so
						// the listener is called directly and no start is issued.
						if (payload != null && payload.resultCode == 1001) {
							listener.onConnectionSucceed();
							return;
						}
					}
					// Otherwise the connection is started on the main-looper handler, and the
					// listener is set so BusinessHandler can report success on code 100.
					connection2.start(handler);
					connection2.businessHandler.listener = listener;
				}
			}
		}
	}
	

	
	public final void registerListener(Looper looper, ResultNotifier notifier, 
			CallTask task) {
		if (OcsLog.logEnabled) Log.d("OcsBase", "color doRegisterListener");
		
		// The holder's ErrorHandler runs on the caller's looper, so notifier and task callbacks
		// arrive on that thread.
		ListenerHolder taskListenerHolder = new ListenerHolder(looper, new CallTask(25),
				notifier, task);
		OcsLog.log("ColorApiManager", "addQueue " + this.getClass().getSimpleName());
		if (ColorApiManager2.connectedMap.containsKey(request.getKey())) {
			ConnectionHolder connectionHolder = (ConnectionHolder) ColorApiManager2.connectedMap.get(request.getKey());
			if (connectionHolder != null) {
				ConnectionState connection = connectionHolder.connection;
				if (connection != null) {
					// State 13 is the value ServiceConnector sets on disconnect. Only then is a
					// reconnect requested; other states that are not ready just queue the holder.
					if (connection.state != 1 && connection.state != 5) {
						if (connection.state == 13) {
							OcsLog.log("d", "add taskListenerHolder to queue,but whether is connect " + true);
							connection.taskQueue.add(taskListenerHolder);
							connection.connect(true);
						} else {
							OcsLog.log("d", "add taskListenerHolder to queue,but whether is connect " + false);
							connection.taskQueue.add(taskListenerHolder);
						}
					} else {
						ParcelState parcelState = connection.parcelState;
						if (parcelState != null) {
							ParcelableInfo payload = parcelState.payload;
							if (payload != null) {
								int resultCode = payload.resultCode;
								// 1001 is reported to listeners as success (0)
								if (resultCode == 1001) {
									taskListenerHolder.resultCode = 0;
								} else {
									taskListenerHolder.resultCode = resultCode;
								}
								Message message = Message.obtain();
								message.what = ErrorHandler.CALLBACK_ERROR_ID;
								message.arg1 = taskListenerHolder.resultCode;
								taskListenerHolder.handler.sendMessage(message);
							}
						}
					}
				}
			}
		} else if (ColorApiManager2.errorMap.containsKey(request.getKey())) {
			ConnectionHolder connectionHolder = (ConnectionHolder) ColorApiManager2.errorMap.get(request.getKey());
			if (connectionHolder != null) {
				ConnectionState connection = connectionHolder.connection;
				int resultCode;
				if ((connection != null ? connection.parcelState.payload : null) != null) {
					resultCode = connection.parcelState.payload.resultCode;
				} else {
					resultCode = -1;
				}
				ApiClient.report(resultCode);
				task.onError(resultCode);
			}
		}
	}

}
