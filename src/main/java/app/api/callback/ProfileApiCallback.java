/*
 * Turns the reply to one of several profile, team, upload, version and binding requests into
 * fields of a prepared Android Message, then sends it. The request type fixed at construction
 * selects a case in onFileEvent. Cases that return data read the JSON payload into a list, bean,
 * string or Bundle. arg1 carries the status: 0 for success, -1 for failure, 1 for an unsuccessful
 * reply with code 0 in cases 0, 2 and 3, and 2 for a successful reply without data in case 8. obj
 * holds the result or the error text, and every branch ends at one sendToTarget.
 */
package app.api.callback;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quavitec.kaedear.bean.FwVersion;
import com.quavitec.kaedear.bean.IntercomBean;

import java.util.ArrayList;

import app.log.Logger2;

public final class ProfileApiCallback implements FileCallback {
   /**
    * Filled in by onFileEvent and sent once per call; sendToTarget needs its target Handler to be
    * set by whoever built it.
    */
   public final Message message;
   // Selects which request's response this callback handles.
   public final int requestType;

   public ProfileApiCallback(int requestType, Message message) {
      this.requestType = requestType;
      this.message = message;
   }

   @Override
   public final void onFileEvent(int code, Object data, String msg, boolean success) {
      Message message = this.message;
      int total;
      switch(this.requestType) {
      case 0:
         if (success) {
            try {
               JSONObject json = (JSONObject)data;
               // getInteger returns a boxed value, so a missing total throws while unboxing and
               // the catch reports arg1 -1. current_page uses getIntValue and reads 0 when
               // missing.
               total = json.getInteger("total");
               int currentPage = json.getIntValue("current_page");
               ArrayList list = new ArrayList();
               // A total of zero or less skips the data array and still reports success, e.g.
               // total 0 and current_page 1 give arg1 0, arg2 1 and an empty list in obj.
               if (total > 0) {
                  JSONArray records = json.getJSONArray("data");

                  // Each record becomes one IntercomBean. A missing data array while total > 0
                  // throws and is caught below.
                  for(int i = 0; i < records.size(); ++i) {
                     JSONObject record = records.getJSONObject(i);
                     IntercomBean bean = new IntercomBean();
                     bean.teamName = record.getString("team_name");
                     bean.date = record.getString("start_time");
                     bean.time = record.getInteger("duration");
                     list.add(bean);
                  }
               }

               message.obj = list;
               message.arg1 = 0;
               // arg2 carries the page number read from current_page, next to the list in obj.
               message.arg2 = currentPage;
            } catch (Exception e) {
               e.printStackTrace();
               message.arg1 = -1;
               message.obj = "数据解析失败";
            }
         } else if (code == 0) {
            message.arg1 = 1;
            message.obj = "没有队伍数据";
         } else {
            message.arg1 = -1;
            message.obj = msg;
            Logger2.log(" getTalkbackRecord . 请求失败 ：", msg, "d", false);
         }
         break;
      case 1:
         if (success) {
            // Success carries no payload; obj keeps whatever the Message held when it was built.
            message.arg1 = 0;
         } else {
            message.arg1 = -1;
            message.obj = msg;
            Logger2.log(" updateTeamName . 请求失败 ：", msg, "d", false);
         }
         break;
      case 2:
         if (success) {
            try {
               message.arg1 = 0;
            } catch (Exception e) {
               e.printStackTrace();
               message.arg1 = -1;
               message.obj = "数据解析失败";
            }
         } else if (code == 0) {
            message.arg1 = 1;
            message.obj = msg;
         } else {
            message.arg1 = -1;
            message.obj = msg;
            Logger2.log(" joinTeam . 请求失败 ：", msg, "d", false);
         }
         break;
      case 3:
         if (success) {
            message.arg1 = 0;
         } else if (code == 0) {
            message.arg1 = 1;
            message.obj = "没有队伍数据";
         } else {
            message.arg1 = -1;
            message.obj = msg;
            Logger2.log(" dissolveTeam . 请求失败 ：", msg, "d", false);
         }
         break;
      case 4:
         // Both success and code 1 are needed; a successful reply with any other code takes the
         // failure branch with arg1 -1.
         if (success && code == 1) {
            try {
               // data is cast to JSONObject, so a null or non-object payload ends in the catch. A
               // missing url key yields a null obj with arg1 0.
               String url = ((JSONObject)data).getString("url");
               message.arg1 = 0;
               message.obj = url;
            } catch (Exception e) {
               e.printStackTrace();
               message.arg1 = -1;
               message.obj = "数据解析失败";
            }
         } else {
            message.arg1 = -1;
            message.obj = msg;
            Logger2.log(" uploadUserIcon . 请求失败 ：", msg, "UploadController", true);
         }
         break;
      case 5:
         if (success && code == 1) {
            try {
               // Same checks as case 4, but the path key is read and sent as obj.
               String path = ((JSONObject)data).getString("path");
               message.arg1 = 0;
               message.obj = path;
            } catch (Exception e) {
               e.printStackTrace();
               message.arg1 = -1;
               message.obj = "数据解析失败";
            }
         } else {
            message.arg1 = -1;
            message.obj = msg;
            Logger2.log(" uploadFile . 请求失败 ：", msg, "UploadController", false);
         }
         break;
      case 6:
         if (success) {
            try {
               JSONObject json = (JSONObject)data;
               // getLong returns a boxed Long, so a missing sum_mileage or sum_duration throws
               // while unboxing and the catch reports failure. Otherwise both values travel in the
               // Bundle under distance and duration, not in obj.
               long mileage = json.getLong("sum_mileage");
               long duration = json.getLong("sum_duration");
               Bundle bundle = new Bundle();
               bundle.putLong("distance", mileage);
               bundle.putLong("duration", duration);
               message.setData(bundle);
               message.arg1 = 0;
            } catch (Exception e) {
               e.printStackTrace();
               message.arg1 = -1;
               message.obj = "数据解析失败";
            }
         } else {
            message.arg1 = -1;
            message.obj = msg;
            Logger2.log(" getDriveInfo . 请求失败 ：", msg, "UserController", false);
         }
         break;
      case 7:
         if (success) {
            message.arg1 = 0;
         } else {
            message.arg1 = -1;
            message.obj = msg;
            Logger2.log(" updateMoteInfo . 请求失败 ：", msg, "UserController", false);
         }
         break;
      case 8:
         if (success) {
            // A successful reply without data is its own outcome: arg1 2, the raw code in arg2 and
            // msg as obj.
            if (data != null) {
               try {
                  JSONObject json = (JSONObject)data;
                  FwVersion version = new FwVersion();
                  version.name = json.getString("name");
                  version.desc = json.getString("content");
                  version.download_url = json.getString("url");
                  // package_size uses getIntValue, so a missing size reads as 0, while the string
                  // fields read as null.
                  version.size = json.getIntValue("package_size");
                  message.obj = version;
                  message.arg1 = 0;
               } catch (Exception e) {
                  e.printStackTrace();
                  message.arg1 = -1;
                  message.obj = "数据解析失败";
                  Logger2.log(" getVersionInfo . 数据解析失败 ：", msg, "UserController", false);
               }
            } else {
               message.arg1 = 2;
               message.arg2 = code;
               message.obj = msg;
               Logger2.log(" getVersionInfo . 请求成功，没有返回数据！ ：", msg, "UserController", true);
            }
         } else {
            message.arg1 = -1;
            // Unlike the other failure branches, this one also passes the code in arg2.
            message.arg2 = code;
            message.obj = msg;
            Logger2.log(" getVersionInfo . 请求失败 ：", msg, "UserController", true);
         }
         break;
      case 9:
         if (success) {
            try {
               message.obj = ((JSONObject)data).getString("url");
               message.arg1 = 0;
            } catch (Exception e) {
               e.printStackTrace();
               message.arg1 = -1;
               message.obj = "数据解析失败";
               Logger2.log(" getWXBondUrl . 数据解析失败 ：", msg, "UserController", false);
            }
         } else {
            message.arg1 = -1;
            message.obj = msg;
            Logger2.log(" getWXBondUrl . 请求失败 ：", msg, "UserController", true);
         }
         break;
      case 10:
         if (success) {
            try {
               message.arg1 = 0;
            } catch (Exception e) {
               e.printStackTrace();
               message.arg1 = -1;
               message.obj = "数据解析失败";
               Logger2.log(" unbindWechat . 数据解析失败 ：", msg, "UserController", false);
            }
         } else {
            message.arg1 = -1;
            message.obj = msg;
            Logger2.log(" unbindWechat . 请求失败 ：", msg, "UserController", true);
         }
         break;
      case 11:
         if (success) {
            try {
               message.arg1 = 0;
            } catch (Exception e) {
               e.printStackTrace();
               message.arg1 = -1;
               message.obj = "数据解析失败";
            }
         } else {
            message.arg1 = -1;
            message.obj = msg;
            Logger2.log(" getUpdatePhoneCode . 请求失败 ：", msg, "UserController", false);
         }
         break;
      // Reached by any requestType outside 0 to 11.
      default:
         if (success) {
            try {
               message.arg1 = 0;
            } catch (Exception e) {
               e.printStackTrace();
               message.arg1 = -1;
               message.obj = "数据解析失败";
            }
         } else {
            message.arg1 = -1;
            message.obj = msg;
            Logger2.log(" updateUserPhone . 请求失败 ：", msg, "UserController", false);
         }
      }

      // Single exit point: the branches above only fill fields. Android rejects sending a Message
      // that is already in use, so one instance handles one event.
      message.sendToTarget();
   }
}
