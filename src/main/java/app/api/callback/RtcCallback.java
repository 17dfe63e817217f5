/*
 * Turns the reply to an RTC token request or a HUD info report into an Android Message and sends
 * it, with arg1 0 on success and -1 on failure. The channel name given at construction is copied
 * into the token config for the first kind of reply and echoed back as obj for the second.
 */
package app.api.callback;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import app.log.Logger2;
import app.team.TalkbackConfig;
import app.util.AppLogger;

public final class RtcCallback implements FileCallback {
   public final String channelName;
   public final Message message;
   // 0: RTC token response, 1: HUD info report response.
   public final int requestType;

   /**
    * Argument order picks the request type: channel name first builds a token callback (type 0),
    * Message first builds a report callback (type 1).
    */
   public RtcCallback(String channelName, Message message) {
      this.requestType = 0;
      this.channelName = channelName;
      this.message = message;
   }

   public RtcCallback(Message message, String channelName) {
      this.requestType = 1;
      this.message = message;
      this.channelName = channelName;
   }

   @Override
   public final void onFileEvent(int code, Object data, String msg, boolean success) {
      String channelName = this.channelName;
      Message message = this.message;
      switch(this.requestType) {
      case 0:
         if (success) {
            TalkbackConfig config = new TalkbackConfig();
            // mode is 0 until the token is read. The config reaches obj only after mode is set to
            // 9999, and a parse failure drops it.
            config.mode = 0;

            try {
               // The token string is stored in appId. A null or non-object payload ends in the
               // catch.
               config.appId = ((JSONObject)data).getString("token");
               config.channelName = channelName;
               config.mode = 9999;
               AppLogger.info("d", "RTC Token 保存", false);
               message.obj = config;
               message.arg1 = 0;
            } catch (Exception e) {
               e.printStackTrace();
               message.arg1 = -1;
               message.obj = "数据解析失败";
            }
         } else {
            message.arg1 = -1;
            message.obj = msg;
            Logger2.log(" getRTCToken . 请求失败 ：", msg, "d", false);
         }
         break;
      // Only type 1 reaches here, since the two constructors set no other value.
      default:
         if (success) {
            try {
               message.arg1 = 0;
               message.obj = channelName;
            } catch (Exception e) {
               e.printStackTrace();
               message.arg1 = -1;
               message.obj = "数据解析失败";
               Logger2.log(" reportHUDInfo . 数据解析失败 ：", msg, "UserController", false);
            }
         } else {
            message.arg1 = -1;
            message.obj = msg;
            Logger2.log(" reportHUDInfo . 请求失败 ：", msg, "UserController", true);
         }
      }

      message.sendToTarget();
   }
}
