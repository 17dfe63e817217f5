/*
 * Shows and edits the user's profile screen (avatar, sex, birthday, city and one more info field),
 * reading stored values through AppStore's shared preferences. createContentView inflates the
 * layout and builds viewHolder, which initData, refreshCity and the event handler later write
 * into, so it has to run first. A tap on a row does one of three things: it opens SettingActivity
 * for a result, shows a two-button popup, or builds a date wheel dialog. The avatar flow goes from
 * the permission result to the camera (161) or the gallery (160), then to the system crop (162),
 * then to a multipart upload, with the cropping flag allowing one upload per crop. Network work is
 * handed a Message from messageHandler, with what 0 for profile fields and 1 for the avatar.
 */
package app.settings;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import cn.qqtheme.framework.widget.WheelView;

import com.quavitec.kaedear.R;
import com.quavitec.kaedear.event.UserDataRefreshEvent;
import com.quavitec.kaedear.view.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.ThreadMode;

import app.settings.BaseFragment;
import app.databinding.WifiConnector;
import app.ui.handler.ActivityMessageHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.http.HttpRequest;
import app.log.Logger2;
import app.toast.ToastUtil;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import http.FileRequestBody;
import http.HttpClient;
import http.Call;
import okhttp3.Request;
import okhttp3.EventListener;
import app.util.FileUtils;
import app.util.AppLogger;
import app.util.view.ViewFinder;
import app.transform.Headers;
import app.api.callback.AppStore;
import app.api.callback.ProfileApiCallback;
import app.state.ListBinding;
import async.CallbackAdapter;
import app.api.ApiClient;
import runtime.AppRuntime;
import request.ApiRequest;
import picker.DatePickerDialog;
import picker.DatePickerCallback;
import listener.DialogClickListener;
import date.DateFormatter;
import style.PickerStyle;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.dialog.PopupDialog;

/**
 * Acts as the click listener for every row id in clickableIds, so all row taps arrive in onClick.
 */
public class UserInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Row ids filled in initData; each one gets this fragment as its click listener there.
     */
    public int[] clickableIds;
    /**
     * Where the camera writes its photo. It is set in onRequestPermissionsResult before the
     * capture intent, and read again when result 161 arrives to feed the crop.
     */
    public Uri captureUri;
    /**
     * Destination of the crop, always built from cropFile; on result 162 its path is where the
     * cropped image is looked for.
     */
    public Uri cropUri;
    /**
     * Glide options shared by avatar loads: the default head drawable as both placeholder and
     * error image, with center crop.
     */
    public RequestOptions avatarOptions;
    /**
     * Built in createContentView and null until then, so every method that writes to it needs that
     * call to have happened.
     */
    public WifiConnector viewHolder;

    /**
     * Camera output file under the external storage root; on API 30 and later initData moves it
     * under the public Pictures directory.
     */
    public File photoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");

    /**
     * Crop output file, placed by the same rule as photoFile.
     */
    public File cropFile;

    /**
     * Handler on the main looper. Messages with what 0 go with profile field updates and messages
     * with what 1 go with the avatar upload.
     */
    public final ActivityMessageHandler messageHandler = new ActivityMessageHandler(this, Looper.getMainLooper(), 26);

    /**
     * True from startCrop until a crop result arrives. A crop result seen while it is false skips
     * the upload and only logs, so one crop leads to at most one upload.
     */
    public boolean cropping;

    /**
     * Starts with no view holder, the crop file at the external storage root and no crop pending.
     */
    public UserInfoFragment() {
        this.viewHolder = null;
        this.cropFile = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
        this.cropping = false;
    }

    /**
     * Copies AppStore's getInfoName value into the holder's manager view; a null or empty value
     * leaves the current text untouched. It is called from onStart, from an OK 163 result and from
     * the refresh event, so the view follows the stored value after a settings page closes.
     */
    public final void refreshCity() {
        String str = AppStore.getPrefsInstance(getActivity()).getInfoName();
        if (!TextUtils.isEmpty(str)) {
            ((TextView) this.viewHolder.manager).setText(str);
        }
    }

    /**
     * Sends one profile field as a key/value pair through ApiClient, together with a what-0
     * message for the reply. Example: setGender(f, 2) sends key "gender" with value "2".
     */
    public final void uploadUserInfo(String key, String str2) {
        Message message = this.messageHandler.obtainMessage(0);
        ApiClient.updateUserInfo(getContext(), key, str2, message);
    }

    /**
     * Opens SettingActivity for one field. id selects the field, and title and right become extras
     * the page receives. It is started with request code 163, so an OK return refreshes the info
     * field in onActivityResult.
     */
    public final void openSettingPage(int id, String title, String right) {
        Intent intent = new Intent(getContext(), SettingActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("right", right);
        startActivityForResult(intent, 163);
    }

    /**
     * Shows a waiting indicator, uploads the gender and updates the sex label right away without
     * waiting for the reply. A gender of 1 shows male; any other value shows the woman string.
     */
    public static void setGender(UserInfoFragment userInfoFragment, int gender) {
        userInfoFragment.showLoading(userInfoFragment.getString(R.string.waiting));
        userInfoFragment.uploadUserInfo("gender", gender + "");
        ((TextView) userInfoFragment.viewHolder.networkCallback).setText(gender == 1 ? R.string.male : R.string.woman);
    }

    /**
     * Fills the screen from stored preferences and wires the row clicks. It dereferences
     * viewHolder and rootView, so both must already be set.
     */
    @Override
    public final void initData() {
        int defaultAvatar = R.mipmap.fvod_head;
        this.clickableIds = new int[]{R.id.rl_head, R.id.ll_height, R.id.ll_city, R.id.rl_sex, R.id.rl_birth};
        // The default head drawable serves as the error image, the placeholder, and the image
        // shown when no URL is stored.
        RequestOptions requestBuilder = RequestOptions.errorOf(defaultAvatar);
        this.avatarOptions = requestBuilder.centerCrop().placeholder(defaultAvatar);
        // From API 30 both files move under the public Pictures directory. The crop file becomes
        // Pictures/crop_photo.jpg, and the photo path is joined from the same directory with
        // photo.jpg.
        if (Build.VERSION.SDK_INT >= 30) {
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
            this.photoFile = new File(Logger2.join(Logger2.build(path), File.separator, "photo.jpg"));
            this.cropFile = new File(path + File.separator + "crop_photo.jpg");
        }
        // With no stored avatar URL the default drawable is set directly; otherwise Glide loads
        // the URL with avatarOptions, which falls back to the same drawable on error.
        String imageUrl = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getString("app_user_image", null);
        if (TextUtils.isEmpty(imageUrl)) {
            ((ImageView) this.viewHolder.url).setImageResource(defaultAvatar);
        } else {
            Glide.with(getActivity()).load(imageUrl).apply(this.avatarOptions).into((ImageView) this.viewHolder.url);
        }
        // Sets this fragment as listener on each of the five rows; an id missing from rootView
        // would fail here with a NullPointerException.
        int index = 0;
        while (true) {
            int[] ids = this.clickableIds;
            if (index >= ids.length) {
                break;
            }
            rootView.findViewById(ids[index]).setOnClickListener(this);
            index++;
        }
        // A stored sex of "1" shows male, "2" shows woman, and any other non-empty value shows the
        // unselected text. The theme colour is applied in all three cases; when the value is empty
        // or absent, the layout's own text and colour stay.
        String sex = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getString("info_setting_sex", null);
        if (!TextUtils.isEmpty(sex)) {
            if ("1".equals(sex)) {
                ((TextView) this.viewHolder.networkCallback).setText(R.string.male);
            } else if ("2".equals(sex)) {
                ((TextView) this.viewHolder.networkCallback).setText(R.string.woman);
            } else {
                ((TextView) this.viewHolder.networkCallback).setText(R.string.login_unselected);
            }
            ((TextView) this.viewHolder.networkCallback).setTextColor(getResources().getColor(R.color.color_theme));
        }
        // Birthday is shown exactly as stored, and coloured with the theme colour only when
        // present.
        String birthday = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getString("info_setting_birthday", null);
        if (!TextUtils.isEmpty(birthday)) {
            ((TextView) this.viewHolder.connectivityManager).setText(birthday);
            ((TextView) this.viewHolder.connectivityManager).setTextColor(getResources().getColor(R.color.color_theme));
        }
        // City is shown as stored, with no colour change, unlike sex and birthday.
        String city = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getString("info_setting_city", null);
        if (!TextUtils.isEmpty(city)) {
            ((TextView) this.viewHolder.method).setText(city);
        }
        // Paired with the unregister in onDestroy; this delivers UserDataRefreshEvent to
        // onRefreshEvetn.
        EventBus.getDefault().register(this);
    }

    /**
     * Nothing is deferred to the lazy-load hook; all loading happens in initData.
     */
    @Override
    public final void onLazyLoad() {
    }

    /**
     * Inflates the layout and checks each required child in turn. id always holds the child
     * currently being looked up, so the first missing child decides the error. Example: if rl_head
     * is absent, id equals R.id.rl_head when the nested checks stop, and the exception names that
     * resource.
     */
    @Override
    public final View createContentView() {
        View view = getLayoutInflater().inflate(R.layout.fragme_userinfo, null, false);
        int id = R.id.iv_user_icon;

        ImageView imageView = (ImageView) ViewFinder.findView(R.id.iv_user_icon, view);
        if (imageView != null) {
            id = R.id.rl_birth;
            if ((RelativeLayout) ViewFinder.findView(R.id.rl_birth, view) != null) {
                id = R.id.ll_city;
                if ((RelativeLayout) ViewFinder.findView(R.id.ll_city, view) != null) {
                    id = R.id.rl_head;
                    if ((RelativeLayout) ViewFinder.findView(R.id.rl_head, view) != null) {
                        id = R.id.ll_height;
                        if ((RelativeLayout) ViewFinder.findView(R.id.ll_height, view) != null) {
                            id = R.id.rl_sex;
                            if ((RelativeLayout) ViewFinder.findView(R.id.rl_sex, view) != null) {
                                id = R.id.tv_city;
                                TextView textView = (TextView) ViewFinder.findView(R.id.tv_city, view);
                                if (textView != null) {
                                    id = R.id.tv_height;
                                    TextView textView2 = (TextView) ViewFinder.findView(R.id.tv_height, view);
                                    if (textView2 != null) {
                                        id = R.id.tv_sex;
                                        TextView textView3 = (TextView) ViewFinder.findView(R.id.tv_sex, view);
                                        if (textView3 != null) {
                                            id = R.id.tv_top_right;
                                            TextView textView4 = (TextView) ViewFinder.findView(R.id.tv_top_right, view);
                                            if (textView4 != null) {
                                                // The layout root is cast to ScrollView, so it must
                                                // be one. Only the image view and the four text
                                                // views go into the holder; the relative layouts are
                                                // checked for presence only.
                                                ScrollView scrollView = (ScrollView) view;
                                                this.viewHolder = new WifiConnector(scrollView, imageView, textView, textView2, textView3, textView4);
                                                return scrollView;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into its resource
        // name for the message.
        String message = "Missing required view with ID: ";
        throw new NullPointerException(message.concat(view.getResources().getResourceName(id)));
    }

    /**
     * Launches the system crop action on uri and writes a 480×480 square JPEG to uri2, with face
     * detection off.
     */
    public final void startCrop(Uri uri, Uri uri2) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION. From API 24 the source is a content Uri,
            // which the crop app can only read with this grant.
            intent.addFlags(1);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 480);
        intent.putExtra("scale", true);
        intent.putExtra("output", uri2);
        // With return-data false, the result is written to the output Uri rather than returned as
        // a bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Set before launching, so the 162 result knows an upload is owed.
        this.cropping = true;
        startActivityForResult(intent, 162);
    }

    /**
     * Dispatches by request code: 160 is a gallery pick, 161 a camera shot, 162 a finished crop,
     * and 163 a closed settings page. Only RESULT_OK (-1) leads to work; a non-OK result can only
     * clear the cropping flag.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            String logPrefix;
            if (requestCode == 160) {
                // The picked Uri is turned into a file path and, from API 24, back into a content
                // Uri through FileUtils, so the crop app gets a Uri it can read. Without mounted
                // external storage a toast is shown and no crop starts.
                if (Environment.getExternalStorageState().equals("mounted")) {
                    this.cropUri = Uri.fromFile(this.cropFile);
                    Uri parse = Uri.parse(ToastUtil.getPathFromUri(getActivity(), data.getData()));
                    if (Build.VERSION.SDK_INT >= 24) {
                        parse = FileUtils.uriForFile(getActivity(), new File(parse.getPath()));
                    }
                    startCrop(parse, this.cropUri);
                } else {
                    ToastUtil.showToast(getActivity(), R.string.permission_not_enough_storage);
                }
                logPrefix = "访问相册完成回调。。。";
            } else if (requestCode == 161) {
                // The camera has already written to captureUri, so that Uri goes straight to
                // cropping.
                this.cropUri = Uri.fromFile(this.cropFile);
                startCrop(this.captureUri, this.cropUri);
                logPrefix = "拍照完成回调。。。";
            } else if (requestCode != 162) {
                if (requestCode == 163) {
                    refreshCity();
                }
                return;
            } else {
                // The default path is the crop Uri's file path. From API 30 the image is copied
                // through the ContentResolver to the app's external cache as crop_photo.jpg, and
                // that copy's path is used only if the copy succeeded.
                String path = this.cropUri.getPath();
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= 30) {
                    String cachePath = Logger2.join(new StringBuilder().append(getContext().getExternalCacheDir().getAbsolutePath()), File.separator, "crop_photo.jpg");
                    Context context = getContext();
                    Uri uri = this.cropUri;
                    int zero = FileUtils.ZERO;
                    ContentResolver contentResolver = context.getContentResolver();
                    boolean success;
                    // Copy the cropped image into the app's external cache directory
                    try {
                        InputStream input = contentResolver.openInputStream(uri);
                        File file = new File(cachePath);
                        FileOutputStream output = new FileOutputStream(file);
                        // This branch is entered only from API 30, so the copy always runs here.
                        if (sdkInt >= 29) {
                            android.os.FileUtils.copy(input, output);
                        }
                        output.close();
                        input.close();
                        success = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        success = false;
                    }
                    AppLogger.info("UserInfo", "头像文件转移结果 = " + (success ? "成功" : "失败"), true);
                    if (success) {
                        path = cachePath;
                    }
                }
                // A missing file is only logged; the flow still goes on to the cropping check and
                // the upload.
                AppLogger.info("UserInfo", "裁剪后的图片，" + (FileUtils.fileExists(path) ? "文件已经存在" : "文件不存在"), false);
                if (!FileUtils.fileExists(path)) {
                    AppLogger.error("UserInfo", "裁切后的头像图片不存在，裁切后图片保存失败！", true);
                }
                // Clearing the flag before sending means a second 162 result arriving later takes
                // the else branch instead of uploading again.
                if (this.cropping) {
                    this.cropping = false;
                    showLoading(getString(R.string.waiting));
                    Context context = getContext();
                    // This what-1 message travels with ProfileApiCallback below and, on a missing
                    // token, is sent straight back.
                    Message message = this.messageHandler.obtainMessage(1);
                    AppLogger.info("UploadController", " uploadUserIcon 进入请求…… ", true);
                    if (message == null) {
                        AppLogger.error("UploadController", " uploadUserIcon . callback is null!", true);
                        return;
                    }
                    AppLogger.info("UploadController", "开始生成参数 ,URL = https://upload.example/api/uploadAvatar , FileName = " + path, false);
                    String token = AppStore.getPrefsInstance(context).getToken();
                    // Without a token no request is built. The message is sent to messageHandler
                    // with arg1 -1 and a text in obj to report the failure.
                    if (TextUtils.isEmpty(token)) {
                        AppLogger.error("UploadController", "uploadUserIcon , user token is null", true);
                        message.arg1 = -1;
                        message.obj = "没有登陆Token";
                        message.sendToTarget();
                        return;
                    }
                    // The token is used as the Authorization header value as is, with no scheme
                    // prefix; checkNameAndValue validates the pair before it is added.
                    HttpRequest headerRequest = new HttpRequest("https://upload.example/api/uploadAvatar");
                    Headers authHeaders = (Headers) headerRequest.headers;
                    Headers.checkNameAndValue("Authorization", token);
                    authHeaders.add("Authorization", token);
                    // The file part's body is typed multipart/related, while the enclosing body is
                    // set to form type. The part is named "file" and carries the file's own name,
                    // for example crop_photo.jpg.
                    MediaType mediaType = MediaType.parse("multipart/related");
                    HttpRequest bodyBuilder = new HttpRequest(18);
                    MediaType formType = MultipartBody.FORM;
                    bodyBuilder.setFormType();
                    String name = new File(path).getName();
                    File file = new File(path);
                    bodyBuilder.addFormDataPart("file", name, new FileRequestBody(mediaType, file));
                    MultipartBody body = bodyBuilder.buildMultipart();
                    // Headers from headerRequest are copied into a fresh okhttp Headers.Builder on
                    // the request builder, then the URL and the POST body are set before build.
                    WifiConnector requestBuilder = new WifiConnector(14);
                    Headers sourceHeaders = (Headers) headerRequest.headers;
                    okhttp3.Headers.Builder headersCopy = new okhttp3.Headers.Builder();
                    headersCopy.addAll(sourceHeaders.build());
                    requestBuilder.manager = headersCopy;
                    requestBuilder.setUrl("https://upload.example/api/uploadAvatar");
                    requestBuilder.setMethod("POST", body);
                    Request uploadRequest = requestBuilder.build();
                    // ProfileApiCallback holds the reply message and is wrapped twice in
                    // CallbackAdapter. The call runs on the shared AppRuntime client with the
                    // event listener from its factory, and enqueue sends it asynchronously.
                    ProfileApiCallback callback = new ProfileApiCallback(4, message);
                    CallbackAdapter binding = new CallbackAdapter(8, callback);
                    HttpClient client = AppRuntime.httpClient;
                    Call call = new Call(client, uploadRequest);
                    call.eventListener = (EventListener) client.eventListenerFactory.listener;
                    call.enqueue(new CallbackAdapter(18, binding));
                } else {
                    // Reached when a crop result arrives with no crop pending.
                    AppLogger.error("UserInfo", "已经开始执行头像上传操作了", true);
                }
                return;
            }
            // Only 160 and 161 reach this line; it logs which step finished along with the crop
            // target Uri.
            AppLogger.info("bitmap", logPrefix + this.cropUri.toString(), false);
            return;
        }
        // A non-OK crop result ends the pending state; other non-OK results are ignored.
        if (requestCode == 162 && this.cropping) {
            this.cropping = false;
        }
    }

    /**
     * Routes a tap on one of the five rows. City and height open SettingActivity, birthday builds
     * and shows a date wheel dialog, and head and sex show a two-button popup.
     */
    @Override
    public final void onClick(View view) {
        String title;
        String right;
        int settingId;
        int i = 0;
        int i2 = 1;
        int i3 = 2;
        int i4 = 3;
        switch (view.getId()) {
            // City and height differ only in title and settings id; both use the edit string as
            // the right-hand text and return through code 163.
            case R.id.ll_city:
                title = getString(R.string.my_city);
                right = getString(R.string.edit);
                settingId = 1021;
                openSettingPage(settingId, title, right);
                break;
            case R.id.ll_height:
                title = getString(R.string.my_height);
                right = getString(R.string.edit);
                settingId = 1019;
                openSettingPage(settingId, title, right);
                break;
            // Builds a DatePickerDialog by setting its fields directly. The dialog sits at the
            // bottom of the screen, with screen width and wrapped height.
            case R.id.rl_birth: {
                FragmentActivity activity = getActivity();
                DatePickerDialog datePicker = new DatePickerDialog();
                datePicker.contentInitialized = false;
                datePicker.activity = activity;
                DisplayMetrics metrics = new DisplayMetrics();
                ((WindowManager) activity.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
                // Screen width in pixels, used below as the root layout's width.
                int widthPixels = metrics.widthPixels;
                (datePicker.rootLayout = new FrameLayout(activity)).setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                datePicker.rootLayout.setFocusable(true);
                datePicker.rootLayout.setFocusableInTouchMode(true);
                (datePicker.dialog = new Dialog(activity)).setCanceledOnTouchOutside(true);
                datePicker.dialog.setCancelable(true);
                datePicker.dialog.setOnKeyListener(datePicker);
                datePicker.dialog.setOnDismissListener(datePicker);
                Window window = datePicker.dialog.getWindow();
                if (window != null) {
                    // Gravity 80 is BOTTOM. A transparent background and FEATURE_NO_TITLE (1)
                    // leave only the root layout visible.
                    window.setGravity(80);
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    window.requestFeature(1);
                    window.setContentView(datePicker.rootLayout);
                }
                // rootLayout was given wrap/wrap params above, so the else branch runs and sets
                // the width to the screen width.
                ViewGroup.LayoutParams layoutParams = datePicker.rootLayout.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(widthPixels, -2);
                } else {
                    layoutParams.width = widthPixels;
                    layoutParams.height = -2;
                }
                datePicker.rootLayout.setLayoutParams(layoutParams);
                // Initial defaults. Several of them (colours, text sizes, top padding, the date
                // range) are overwritten further down before the content is built.
                datePicker.topLineColor = -13388315;
                datePicker.topBackgroundColor = -1;
                datePicker.topPadding = 15;
                datePicker.titleText = "";
                datePicker.cancelTextColor = -13388315;
                datePicker.submitTextColor = -13388315;
                // A size of 0 keeps the TextView default, because the build step calls setTextSize
                // only for non-zero values.
                datePicker.cancelTextSize = 0;
                datePicker.submitTextSize = 0;
                datePicker.titleTextSize = 0;
                String cancelText = activity.getString(android.R.string.cancel);
                String submitText = activity.getString(android.R.string.ok);
                datePicker.lineSpaceMultiplier = 2.0F;
                datePicker.textPadding = -1;
                datePicker.textSize = 16;
                datePicker.typeface = Typeface.DEFAULT;
                datePicker.unselectedTextColor = -4473925;
                datePicker.selectedTextColor = -16611122;
                datePicker.labelTextColor = -16611122;
                datePicker.offset = 3;
                datePicker.cycleDisabled = true;
                datePicker.useWeight = true;
                datePicker.textSizeAutoFit = true;
                datePicker.dividerConfig = new PickerStyle();
                ArrayList list = new ArrayList<>();
                datePicker.years = list;
                ArrayList list1 = new ArrayList<>();
                datePicker.months = list1;
                ArrayList list2 = new ArrayList<>();
                datePicker.days = list2;
                new ArrayList<>();
                new ArrayList<>();
                datePicker.selectedYearIndex = 0;
                datePicker.selectedMonthIndex = 0;
                datePicker.selectedDayIndex = 0;
                // A default range that is replaced below.
                datePicker.startYear = 2010;
                datePicker.startMonth = 1;
                datePicker.startDay = 1;
                datePicker.endYear = 2020;
                datePicker.endMonth = 12;
                datePicker.endDay = 31;
                datePicker.resetWhileWheel = true;
                datePicker.dateMode = 0;
                datePicker.timeMode = -1;
                datePicker.useWeight = true;
                datePicker.yearLabel = "";
                datePicker.monthLabel = "";
                datePicker.dayLabel = "";
                // Header padding is reset here from 10 dp; the build step later passes topPadding
                // through dp2px again for the header's side padding.
                datePicker.topPadding = ViewFinder.dp2px(getActivity(), 10.0F);
                // dateMode was set to 0 just above, so this check passes. The end moves to 1 Jan
                // 2050 and the year data is rebuilt.
                if (datePicker.dateMode == -1) {
                    throw new IllegalArgumentException("Date mode invalid");
                }
                datePicker.endYear = 2050;
                datePicker.endMonth = 1;
                datePicker.endDay = 1;
                datePicker.changeYearData();
                if (datePicker.dateMode == -1) {
                    throw new IllegalArgumentException("Date mode invalid");
                }
                // The start then moves to 1 Jan 1950, giving a range from 1950-01-01 to 2050-01-01
                // before the selection is refreshed.
                datePicker.startYear = 1950;
                datePicker.startMonth = 1;
                datePicker.startDay = 1;
                datePicker.changeYearData();
                datePicker.refreshSelectedDate();
                datePicker.resetWhileWheel = false;
                datePicker.dialog.setCanceledOnTouchOutside(true);
                datePicker.cycleDisabled = true;
                datePicker.textSize = 18;
                datePicker.submitTextSize = 16;
                datePicker.cancelTextSize = 16;
                datePicker.titleTextSize = 16;
                // Selected items take the theme colour; the divider takes the divider colour and
                // is made visible.
                datePicker.selectedTextColor = getResources().getColor(R.color.color_theme);
                int dividerColor = getResources().getColor(R.color.divider);
                if (datePicker.dividerConfig == null) {
                    datePicker.dividerConfig = new PickerStyle();
                }
                PickerStyle pickerStyle = datePicker.dividerConfig;
                pickerStyle.visible = true;
                pickerStyle.color = dividerColor;
                // Cancel and submit colours go straight onto their views when those exist,
                // otherwise into fields read during the build. On this fresh picker the views are
                // still null.
                int cancelColor = getResources().getColor(2131100361);
                TextView cancelView = datePicker.cancelView;
                if (cancelView != null) {
                    cancelView.setTextColor(cancelColor);
                } else {
                    datePicker.cancelTextColor = cancelColor;
                }
                datePicker.topBackgroundColor = getResources().getColor(2131099780);
                int submitColor = getResources().getColor(2131099683);
                TextView submitView = datePicker.submitView;
                if (submitView != null) {
                    submitView.setTextColor(submitColor);
                } else {
                    datePicker.submitTextColor = submitColor;
                }
                datePicker.topLineColor = getResources().getColor(2131099780);
                // The pick callback reaches this fragment through FragmentHolder; the wheel
                // listener wraps the picker in AppStore twice.
                FragmentHolder holder = new FragmentHolder(this);
                datePicker.onDatePickListener = new DatePickerCallback(holder);
                AppStore wheelListener = new AppStore(14, datePicker);
                datePicker.onWheelListener = new AppStore(21, wheelListener);
                // A new picker starts with contentInitialized false, so on this path the content
                // is always built below.
                if (datePicker.contentInitialized) {
                    datePicker.dialog.show();
                    return;
                }
                // Build the dialog content: header bar with cancel/title/ok, a divider line and the wheels
                LinearLayout layout = new LinearLayout(activity);
                // Full-size vertical container with a white background; gravity 17 centres its
                // children.
                layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                layout.setBackgroundColor(-1);
                layout.setOrientation(1);
                layout.setGravity(17);
                layout.setPadding(0, 0, 0, 0);
                layout.setClipToPadding(false);
                // A 40 dp header row: cancel aligned left, title centred, submit aligned right,
                // all vertically centred.
                RelativeLayout topLayout = new RelativeLayout(activity);
                int topHeight = ViewFinder.dp2px(activity, 40);
                topLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, topHeight));
                topLayout.setBackgroundColor(datePicker.topBackgroundColor);
                topLayout.setGravity(16);
                (datePicker.cancelView = new TextView(activity)).setVisibility(0);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -1);
                params.addRule(9, -1);
                params.addRule(15, -1);
                datePicker.cancelView.setLayoutParams(params);
                datePicker.cancelView.setBackgroundColor(0);
                datePicker.cancelView.setGravity(17);
                // Horizontal padding shared by the cancel and submit labels.
                int padding = ViewFinder.dp2px(activity, datePicker.topPadding);
                datePicker.cancelView.setPadding(padding, 0, padding, 0);
                if (!TextUtils.isEmpty(cancelText)) {
                    datePicker.cancelView.setText(cancelText);
                }
                datePicker.cancelView.setTextColor(ViewFinder.colorStateList(datePicker.cancelTextColor));
                int cancelSize = datePicker.cancelTextSize;
                if (cancelSize != 0) {
                    datePicker.cancelView.setTextSize(cancelSize);
                }
                // DialogClickListener gets 0 for cancel here and 1 for submit below.
                datePicker.cancelView.setOnClickListener(new DialogClickListener(datePicker, 0));
                topLayout.addView(datePicker.cancelView);
                if (datePicker.titleView == null) {
                    TextView titleView = new TextView(activity);
                    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
                    titleParams.rightMargin = titleParams.leftMargin = ViewFinder.dp2px(activity, datePicker.topPadding);
                    titleParams.addRule(14, -1);
                    titleParams.addRule(15, -1);
                    titleView.setLayoutParams(titleParams);
                    titleView.setGravity(17);
                    if (!TextUtils.isEmpty(datePicker.titleText)) {
                        titleView.setText(datePicker.titleText);
                    }
                    titleView.setTextColor(-16777216);
                    int titleSize = datePicker.titleTextSize;
                    if (titleSize != 0) {
                        titleView.setTextSize(titleSize);
                    }
                    datePicker.titleView = titleView;
                }
                topLayout.addView(datePicker.titleView);
                datePicker.submitView = new TextView(activity);
                RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(-2, -1);
                submitParams.addRule(11, -1);
                submitParams.addRule(15, -1);
                datePicker.submitView.setLayoutParams(submitParams);
                datePicker.submitView.setBackgroundColor(0);
                datePicker.submitView.setGravity(17);
                datePicker.submitView.setPadding(padding, 0, padding, 0);
                if (!TextUtils.isEmpty(submitText)) {
                    datePicker.submitView.setText(submitText);
                }
                datePicker.submitView.setTextColor(ViewFinder.colorStateList(datePicker.submitTextColor));
                int submitSize = datePicker.submitTextSize;
                if (submitSize != 0) {
                    datePicker.submitView.setTextSize(submitSize);
                }
                datePicker.submitView.setOnClickListener(new DialogClickListener(datePicker, 1));
                topLayout.addView(datePicker.submitView);
                layout.addView(topLayout);
                // A full-width line one pixel high, in topLineColor, separates the header from the
                // wheels.
                View topLine = new View(activity);
                topLine.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
                topLine.setBackgroundColor(datePicker.topLineColor);
                layout.addView(topLine);
                ViewGroup group;
                // Wheels are built only when no centre view exists yet. Empty lists are filled
                // first: months for the selected year, then days for the selected year and month.
                if (datePicker.centerView == null) {
                    if (list.size() == 0) {
                        datePicker.changeYearData();
                    }
                    if (list1.size() == 0) {
                        datePicker.changeMonthData(DateFormatter.toInt(datePicker.getSelectedYear()));
                    }
                    if (list2.size() == 0) {
                        datePicker.changeDayData(DateFormatter.toInt(datePicker.getSelectedYear()), DateFormatter.toInt(datePicker.getSelectedMonth()));
                    }
                    LinearLayout wheelLayout = new LinearLayout(activity);
                    wheelLayout.setOrientation(0);
                    wheelLayout.setGravity(17);
                    WheelView yearView = datePicker.createWheelView();
                    WheelView monthView = datePicker.createWheelView();
                    WheelView dayView = datePicker.createWheelView();
                    datePicker.createWheelView();
                    datePicker.createWheelView();
                    // Each wheel has weight 1 and width 0, so the three share the row width
                    // equally.
                    yearView.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0F));
                    yearView.e(datePicker.selectedYearIndex, list);
                    group = layout;
                    // The year wheel's listener gets the month and day wheels, and the month
                    // wheel's gets the day wheel, so a change can reach the wheels to its right.
                    yearView.setOnItemSelectListener(new ApiRequest(datePicker, monthView, dayView, 16, false));
                    wheelLayout.addView(yearView);
                    // Labels were set to empty strings above, so no label views are added.
                    if (!TextUtils.isEmpty(datePicker.yearLabel)) {
                        TextView labelView = datePicker.createLabelView();
                        labelView.setTextSize(16);
                        labelView.setText(datePicker.yearLabel);
                        wheelLayout.addView(labelView);
                    }
                    monthView.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0F));
                    monthView.e(datePicker.selectedMonthIndex, list1);
                    monthView.setOnItemSelectListener(new ApiRequest(datePicker, dayView, 22, false));
                    wheelLayout.addView(monthView);
                    if (!TextUtils.isEmpty(datePicker.monthLabel)) {
                        TextView labelView = datePicker.createLabelView();
                        labelView.setTextSize(16);
                        labelView.setText(datePicker.monthLabel);
                        wheelLayout.addView(labelView);
                    }
                    dayView.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0F));
                    dayView.e(datePicker.selectedDayIndex, list2);
                    dayView.setOnItemSelectListener(new ListBinding(26, datePicker));
                    wheelLayout.addView(dayView);
                    if (!TextUtils.isEmpty(datePicker.dayLabel)) {
                        TextView labelView = datePicker.createLabelView();
                        labelView.setTextSize(16);
                        labelView.setText(datePicker.dayLabel);
                        wheelLayout.addView(labelView);
                    }
                    datePicker.centerView = wheelLayout;
                } else {
                    group = layout;
                }
                datePicker.centerView.setPadding(0, 0, 0, 0);
                // Detaches centerView from any earlier parent first, since Android refuses to add
                // a view that already has a parent.
                ViewGroup parent = (ViewGroup) datePicker.centerView.getParent();
                if (parent != null) {
                    parent.removeView(datePicker.centerView);
                }
                // Height 0 with weight 1 lets the wheels take whatever height the header leaves.
                group.addView(datePicker.centerView, new LinearLayout.LayoutParams(-1, 0, 1.0F));
                datePicker.rootLayout.removeAllViews();
                datePicker.rootLayout.addView(group);
                // Marks the content as built, then shows the dialog.
                datePicker.contentInitialized = true;
                datePicker.dialog.show();
                return;
            }
            // Popup buttons pass index 0 and 1 for the avatar choices, and 2 and 3 for the sex
            // choices, to AvatarPickerClickListener together with the popup.
            case R.id.rl_head:
                FragmentActivity activity2 = getActivity();
                final PopupDialog popupDialog = new PopupDialog(activity2);
                popupDialog.show();
                ((Button) popupDialog.primaryView).setOnClickListener(new AvatarPickerClickListener(this, popupDialog, i));
                ((Button) popupDialog.secondaryView).setOnClickListener(new AvatarPickerClickListener(this, popupDialog, i2));
                break;
            // The same popup type is relabelled here to male and woman before its listeners are
            // set.
            case R.id.rl_sex:
                FragmentActivity activity3 = getActivity();
                final PopupDialog popupDialog2 = new PopupDialog(activity3);
                popupDialog2.show();
                ((Button) popupDialog2.primaryView).setText(R.string.male);
                ((Button) popupDialog2.primaryView).setOnClickListener(new AvatarPickerClickListener(this, popupDialog2, i3));
                ((Button) popupDialog2.secondaryView).setText(R.string.woman);
                ((Button) popupDialog2.secondaryView).setOnClickListener(new AvatarPickerClickListener(this, popupDialog2, i4));
                break;
        }
    }

    /**
     * Removes the EventBus registration made in initData.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so views are set directly. It refreshes the info field and then the
     * city label from preferences.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvetn(UserDataRefreshEvent userDataRefreshEvent) {
        refreshCity();
        String str = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getString("info_setting_city", null);
        if (!TextUtils.isEmpty(str)) {
            ((TextView) this.viewHolder.method).setText(str);
        }
    }

    /**
     * Request 3 leads to the camera and 4 to the gallery; any other code is ignored. An empty
     * grantResults, as from a cancelled prompt, counts as denied.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 3) {
            if (requestCode != 4) {
                return;
            }
            // When granted, GET_CONTENT for any image type is started with result code 160.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                startActivityForResult(intent, 160);
                return;
            }
            ToastUtil.showToast(getActivity(), R.string.permission_denied_cannot_read_storage);
            return;
        }
        if (grantResults.length <= 0 || grantResults[0] != 0) {
            ToastUtil.showToast(getActivity(), R.string.permission_denied_cannot_access_camera);
        } else if (Environment.getExternalStorageState().equals("mounted")) {
            this.captureUri = Uri.fromFile(this.photoFile);
            // From API 24 the file Uri is replaced by one from FileUtils.uriForFile before it is
            // handed to the camera app.
            if (Build.VERSION.SDK_INT >= 24) {
                this.captureUri = FileUtils.uriForFile(getActivity(), this.photoFile);
            }
            Intent intent2 = new Intent();
            intent2.setAction("android.media.action.IMAGE_CAPTURE");
            intent2.putExtra("output", this.captureUri);
            startActivityForResult(intent2, 161);
        } else {
            ToastUtil.showToast(getActivity(), R.string.permission_not_enough_storage);
        }
    }

    /**
     * Refreshes the info field on every start, so it shows changes made while the fragment was
     * stopped.
     */
    @Override
    public final void onStart() {
        super.onStart();
        refreshCity();
    }
}
