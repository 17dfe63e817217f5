/*
 * Turns the reply to one of several app version, team, upload, binding and account requests into
 * fields of a prepared Android Message and sends it. The request type chosen at construction
 * selects a case. Cases that return data parse the JSON payload into a bean, a comma-joined string
 * or a Bundle. arg1 carries 0 for success, -1 for failure, or 1 when an unsuccessful team reply
 * has code 0 (cases 2 to 4). obj holds the result or the error text, and the one sendToTarget at
 * the end delivers it.
 */
package app.api.callback;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quavitec.kaedear.bean.AppVersionInfo;
import com.quavitec.kaedear.bean.TeamInfo;

import app.log.Logger2;

public final class UserApiCallback implements FileCallback {
   /**
    * Filled in and sent once per call; it carries the arg1 status, the obj result or error text,
    * and for case 9 a Bundle.
    */
   public final Message message;
   // Selects which request's response this callback handles.
   public final int requestType;

   public UserApiCallback(int requestType, Message message) {
      this.requestType = requestType;
      this.message = message;
   }

   @Override
   public final void onFileEvent(int code, Object data, String msg, boolean success) {
      Message message = this.message;
      // Only case 0 uses isUpdate. It stays false unless is_update is exactly 1, so a missing key,
      // which getIntValue reads as 0, means no update.
      boolean isUpdate = false;
      TeamInfo teamInfo;
      String urls;
      switch(this.requestType) {
      case 0:
         if (success) {
            // No try guards this case, so a null or non-object payload throws out of onFileEvent
            // before sendToTarget runs.
            JSONObject json = (JSONObject)data;
            AppVersionInfo info = new AppVersionInfo();
            info.apk_url = json.getString("url");
            if (json.getIntValue("is_update") == 1) {
               isUpdate = true;
            }

            info.isUpdate = isUpdate;
            info.content = json.getString("content");
            info.versionName = json.getString("name");
            info.versionCode = json.getIntValue("code");
            message.obj = info;
            message.arg1 = 0;
         } else {
            message.arg1 = -1;
            message.obj = msg;
            Logger2.log(" checkAppVersion . 请求失败 ：", msg, "OtherController", false);
         }
         break;
      case 1:
         if (success) {
            message.arg1 = 0;
         } else {
            message.arg1 = -1;
            message.obj = msg;
            Logger2.log(" uploadTalkRecord . 请求失败 ：", msg, "d", false);
         }
         break;
      case 2:
         if (success) {
            try {
               JSONObject json = (JSONObject)data;
               teamInfo = new TeamInfo();
               // All five TeamInfo fields are read as strings, including id and created_at.
               // Missing keys leave null fields while arg1 is still 0.
               teamInfo.teamId = json.getString("id");
               teamInfo.name = json.getString("name");
               teamInfo.creatUId = json.getString("created_uid");
               teamInfo.creatTime = json.getString("created_at");
               teamInfo.code = json.getString("code");
               message.obj = teamInfo;
               message.arg1 = 0;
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
            Logger2.log(" creatTeam . 请求失败 ：", msg, "d", false);
         }
         break;
      case 3:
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
            message.obj = "没有队伍数据";
         } else {
            message.arg1 = -1;
            message.obj = msg;
            Logger2.log(" leaveTeam . 请求失败 ：", msg, "d", false);
         }
         break;
      case 4:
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
            message.obj = "没有队伍数据";
         } else {
            message.arg1 = -1;
            message.obj = msg;
            Logger2.log(" dissolveTeam . 请求失败 ：", msg, "d", false);
         }
         break;
      case 5:
         // Requires both success and code 1; a success with any other code is reported as failure
         // with msg.
         if (success && code == 1) {
            try {
               JSONObject json = (JSONObject)data;
               JSONArray urlArray = json.getJSONArray("url");
               // URLs are joined with commas and no trailing separator, e.g. [a, b, c] gives
               // "a,b,c" and [a] gives "a". An empty array gives an empty string with arg1 still
               // 0, while a missing url array throws and is caught.
               if (urlArray.size() > 0) {
                  StringBuffer buffer = new StringBuffer();

                  for(int index = 0; index < urlArray.size(); ++index) {
                     buffer.append(urlArray.getString(index));
                     if (index < urlArray.size() - 1) {
                        buffer.append(",");
                     }
                  }

                  urls = buffer.toString();
               } else {
                  urls = "";
               }

               message.arg1 = 0;
               message.obj = urls;
            } catch (Exception e) {
               e.printStackTrace();
               message.arg1 = -1;
               message.obj = "数据解析失败";
            }
         } else {
            message.arg1 = -1;
            message.obj = msg;
            Logger2.log(" uploadFeedbackImage . 请求失败 ：", msg, "UploadController", false);
         }
         break;
      case 6:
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
            Logger2.log(" updateUserPassword . 请求失败 ：", msg, "UserController", false);
         }
         break;
      case 7:
         if (success) {
            // Success sends arg1 0 with obj left as it was.
            message.arg1 = 0;
         } else {
            message.arg1 = -1;
            message.obj = msg;
            Logger2.log(" deleteCollectPoi . 请求失败 ：", msg, "UserController", false);
         }
         break;
      case 8:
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
            Logger2.log(" register . 请求失败 ：", msg, "UserController", false);
         }
         break;
      case 9:
         if (success) {
            try {
               JSONObject json = (JSONObject)data;
               String sn = json.getString("sn");
               String bindTime = json.getString("bind_at");
               // is_binded and is_other_used use getIntValue, so missing keys read as 0.
               int bindState = json.getIntValue("is_binded");
               String wxName = json.getString("wx_name");
               String modelName = json.getString("model_name");
               int otherUsed = json.getIntValue("is_other_used");
               // Device details go into the Bundle under sn, time, wx_name, model and otherUsed,
               // while obj carries only the bound flag.
               Bundle bundle = new Bundle();
               bundle.putString("sn", sn);
               bundle.putString("time", bindTime);
               bundle.putString("wx_name", wxName);
               bundle.putString("model", modelName);
               bundle.putInt("otherUsed", otherUsed);
               message.setData(bundle);
               boolean isBound;
               // Only a bind state of exactly 1 counts as bound, e.g. is_binded 0 or 2 gives obj
               // false with arg1 still 0.
               if (bindState == 1) {
                  isBound = true;
               } else {
                  isBound = false;
               }

               message.obj = isBound;
               message.arg1 = 0;
            } catch (Exception e) {
               e.printStackTrace();
               message.arg1 = -1;
               message.obj = "数据解析失败";
               Logger2.log(" getWXBondInfo . 数据解析失败 ：", msg, "UserController", false);
            }
         } else {
            message.arg1 = -1;
            message.obj = msg;
            Logger2.log(" getWXBondInfo . 请求失败 ：", msg, "UserController", true);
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
               Logger2.log(" sendLogInfo . 数据解析失败 ：", msg, "UserController", false);
            }
         } else {
            message.arg1 = -1;
            message.obj = msg;
            Logger2.log(" sendLogInfo . 请求失败 ：", msg, "UserController", true);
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
            Logger2.log(" getVerfyCode . 请求失败 ：", msg, "UserController", false);
         }
         break;
      case 12:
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
            Logger2.log(" getUpdateEmailCode . 请求失败 ：", msg, "UserController", false);
         }
         break;
      // Reached by any requestType outside 0 to 12.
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
            Logger2.log(" updateUserEmail . 请求失败 ：", msg, "UserController", false);
         }
      }

      // One send per call, after the switch has filled the fields; the Message must already have a
      // target Handler.
      message.sendToTarget();
   }
}
