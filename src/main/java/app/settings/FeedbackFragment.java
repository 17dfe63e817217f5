/*
 * Runs a feedback form where the user picks a type and a severity, writes text counted against a
 * 200-character limit, adds an optional email and up to four photos, then submits. The photo grid
 * is driven by photoPaths. pickPhoto and takePhoto launch the gallery or the camera,
 * onActivityResult appends the returned file path, and refreshPhotoGrid redraws the four slots
 * from the list. onClick routes every button and keeps selectedType and selectedLevel in step with
 * their highlighted buttons. Submitting sends the photos as a multipart upload when any exist and
 * otherwise posts the form through ApiClient; both replies come back to resultHandler.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.FileUtils;

import com.bumptech.glide.Glide;
import com.quavitec.kaedear.R;
import com.quavitec.kaedear.event.SendLogEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.api.ApiClient;
import async.CallbackAdapter;
import app.settings.BaseFragment;
import app.http.HttpRequest;
import com.bumptech.glide.request.RequestOptions;
import app.api.callback.AppStore;
import app.api.callback.UserApiCallback;
import app.databinding.FeedbackBinding;
import databinding.RequestBuilder;
import app.dialog.PhotoViewerDialog;
import app.dialog.PopupDialog;
import org.greenrobot.eventbus.EventBus;
import app.ui.handler.ActivityMessageHandler;
import app.log.Logger2;
import http.Call;
import okhttp3.EventListener;
import http.FileRequestBody;
import http.HttpClient;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import network.HttpClientHolder;
import app.permission.PermissionUtil;
import app.transform.Headers;
import app.toast.ToastUtil;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.view.ViewFinder;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Parallel id tables filled in setupViews: slot i of the photo grid uses deleteButtonIds[i],
     * photoImageIds[i] and photoFrameIds[i].
     */
    public int[] deleteButtonIds;
    public int[] photoImageIds;
    public int[] photoFrameIds;
    /**
     * A button's index in typeOptionIds is the selectedType value it sets; levelOptionIds and
     * selectedLevel pair up the same way.
     */
    public int[] typeOptionIds;
    public int[] levelOptionIds;
    public RequestOptions imageOptions;
    /**
     * Target file of the last camera launch; onActivityResult reads its path for request 161.
     */
    public File photoFile;
    /**
     * Uri handed to the camera app: a plain file Uri below API 24, otherwise the one
     * FileUtils.uriForFile returns.
     */
    public Uri photoUri;
    /** The URLs of the uploaded photos, joined by commas; set when the upload answers. */
    public String uploadedUrls;
    public FeedbackBinding binding = null;

    /**
     * Index of the highlighted type button, 0 to 2.
     */
    public int selectedType = 0;
    /**
     * Index of the highlighted severity button, 0 to 3.
     */
    public int selectedLevel = 0;
    /**
     * Limit that LengthWatcher shows in the counter text and warns at.
     */
    public final int maxLength = 200;
    /**
     * Passed to submitFeedback; nothing in this class changes it from the empty string.
     */
    public String contact = "";
    /**
     * Absolute file paths of the chosen photos in slot order. The list holds at most four, because
     * the picker only opens from the slot right after the last photo.
     */
    public final ArrayList photoPaths = new ArrayList();
    /**
     * Receives submit replies on the main looper: what 0 from the photo upload and what 1 from
     * submitFeedback.
     */
    public final ActivityMessageHandler resultHandler = new ActivityMessageHandler(this, Looper.getMainLooper(), 22);

    @Override
    public final View createView() {
        View view = getLayoutInflater().inflate(R.layout.fragment_feedback, null, false);
        // missingId names the view looked up next, so the exception reports the first one absent.
        // The severity and option buttons are only checked here; later code reaches them by id
        // through rootView.
        int missingId = R.id.submitButton;
        Button submitButton = (Button) ViewFinder.findView(R.id.submitButton, view);
        if (submitButton != null) {
            missingId = R.id.contentInput;
            EditText contentInput = (EditText) ViewFinder.findView(R.id.contentInput, view);
            if (contentInput != null) {
                missingId = R.id.feedbackEmailInput;
                EditText emailInput = (EditText) ViewFinder.findView(R.id.feedbackEmailInput, view);
                if (emailInput != null) {
                    missingId = R.id.severityButton1;
                    if ((Button) ViewFinder.findView(R.id.severityButton1, view) != null) {
                        missingId = R.id.severityButton2;
                        if ((Button) ViewFinder.findView(R.id.severityButton2, view) != null) {
                            missingId = R.id.severityButton3;
                            if ((Button) ViewFinder.findView(R.id.severityButton3, view) != null) {
                                missingId = R.id.severityButton4;
                                if ((Button) ViewFinder.findView(R.id.severityButton4, view) != null) {
                                    missingId = R.id.optionButton1;
                                    if ((Button) ViewFinder.findView(R.id.optionButton1, view) != null) {
                                        missingId = R.id.optionButton2;
                                        if ((Button) ViewFinder.findView(R.id.optionButton2, view) != null) {
                                            missingId = R.id.optionButton3;
                                            if ((Button) ViewFinder.findView(R.id.optionButton3, view) != null) {
                                                missingId = R.id.counterText;
                                                TextView counterText = (TextView) ViewFinder.findView(R.id.counterText, view);
                                                if (counterText != null) {
                                                    LinearLayout rootLayout = (LinearLayout) view;
                                                    binding = new FeedbackBinding(rootLayout, submitButton, contentInput,
                                                            emailInput, counterText);
                                                    return rootLayout;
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
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void setupViews() {
        // Glide options shared by every photo slot: the app icon is the placeholder while loading,
        // and the image is cropped to fill the view.
        RequestOptions builder = RequestOptions.placeholderOf(R.mipmap.app_icon);
        imageOptions = builder.centerCrop();

        deleteButtonIds = new int[]{R.id.deletePhotoButton1, R.id.deletePhotoButton2, R.id.deletePhotoButton3, R.id.deletePhotoButton4};
        photoImageIds = new int[]{R.id.photoImage1, R.id.photoImage2, R.id.photoImage3, R.id.photoImage4};
        photoFrameIds = new int[]{R.id.photoFrame1, R.id.photoFrame2, R.id.photoFrame3, R.id.photoFrame4};
        typeOptionIds = new int[]{R.id.optionButton1, R.id.optionButton2, R.id.optionButton3};
        levelOptionIds = new int[]{R.id.severityButton1, R.id.severityButton2, R.id.severityButton3, R.id.severityButton4};
        ((EditText) binding.contentInput).addTextChangedListener(new LengthWatcher(this));

        int i;
        // Highlights the buttons that match the current selections, which are type 0 and level 0
        // at first.
        for (i = 0; i < typeOptionIds.length; ++i) {
            rootView.findViewById(typeOptionIds[i]).setSelected(selectedType == i);
        }

        for (i = 0; i < levelOptionIds.length; ++i) {
            rootView.findViewById(levelOptionIds[i]).setSelected(selectedLevel == i);
        }

    }

    @Override
    public final void bindListeners() {
        // Uses the id tables built in setupViews, so it must run after that method. This fragment
        // is the single listener for every button, and onClick tells them apart by id.
        int i;
        for (i = 0; i < deleteButtonIds.length; ++i) {
            rootView.findViewById(deleteButtonIds[i]).setOnClickListener(this);
        }

        for (i = 0; i < photoImageIds.length; ++i) {
            rootView.findViewById(photoImageIds[i]).setOnClickListener(this);
        }

        ((Button) binding.submitButton).setOnClickListener(this);

        for (i = 0; i < typeOptionIds.length; ++i) {
            rootView.findViewById(typeOptionIds[i]).setOnClickListener(this);
        }

        for (i = 0; i < levelOptionIds.length; ++i) {
            rootView.findViewById(levelOptionIds[i]).setOnClickListener(this);
        }
        // A saved address pre-fills the optional email box; null or empty leaves it blank.
        String savedEmail = ((SharedPreferences) AppStore.getPrefsInstance(getContext()).payload).getString("user_email", null);
        if (!TextUtils.isEmpty(savedEmail)) {
            ((EditText) binding.emailInput).setText(savedEmail);
        }
    }

    public final void takePhoto() {
        // If either check returns non-zero, both permissions are requested with code 3, and
        // onRequestPermissionsResult calls takePhoto again once both are granted.
        if (PermissionUtil.checkPermission(this.getContext(), "android.permission.CAMERA") != 0 || PermissionUtil.checkPermission(this.getContext(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            this.requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"}, 3);
            return;
        }
        // The photo file is placed at the root of external storage, so the state must be mounted;
        // otherwise only a warning is shown.
        if (Environment.getExternalStorageState().equals("mounted")) {
            String sdPath = Environment.getExternalStorageDirectory().getPath();
            // The millisecond timestamp keeps names apart, giving photo_<millis>.jpg.
            String fileName = "photo_" + System.currentTimeMillis() + ".jpg";
            photoFile = new File(sdPath + File.separator + fileName);
            photoUri = Uri.fromFile(photoFile);
            // From API 24, a plain file Uri cannot be passed to another app, so the Uri from
            // FileUtils.uriForFile is used instead.
            if (Build.VERSION.SDK_INT >= 24) {
                photoUri = FileUtils.uriForFile(this.getActivity(), photoFile);
            }
            Intent intent = new Intent();
            intent.setAction("android.media.action.IMAGE_CAPTURE");
            // The capture intent reads its target Uri from the "output" extra; request code 161
            // routes the result to the camera branch of onActivityResult.
            intent.putExtra("output", photoUri);
            this.startActivityForResult(intent, 161);
        } else {
            ToastUtil.showWarning(this.getContext(), R.string.check_storage_card);
        }
    }

    public final void pickPhoto() {
        // Only the storage permission is needed; request code 4 retries pickPhoto once it is
        // granted, and result code 160 marks a gallery pick.
        if (PermissionUtil.checkPermission(this.getContext(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            this.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 4);
            return;
        }
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        this.startActivityForResult(intent, 160);
    }

    public final void showPhotoDialog(int id) {
        // Opens the viewer on the whole list, starting at slot id.
        PhotoViewerDialog dialog = new PhotoViewerDialog(this.getActivity(), photoPaths, id);
        dialog.show();
    }

    public final void updateLevelSelection() {
        int i = 0;

        while (i < this.levelOptionIds.length) {
            rootView.findViewById(this.levelOptionIds[i]).setSelected(this.selectedLevel == i);
            ++i;
        }

    }

    /**
     * Each slot below the list size shows its photo and delete button, the slot equal to the size
     * becomes the add button, and later slots are hidden. For example, with two photos, slots 0
     * and 1 show pictures, slot 2 shows the add image and slot 3 is hidden; with four photos there
     * is no add slot.
     */
    public final void refreshPhotoGrid() {
        int size = photoPaths.size();

        for (int i = 3; i >= 0; i--) {
            if (i <= size - 1) {
                // Frame and delete button are made visible again because this slot may earlier
                // have been the add slot or hidden.
                rootView.findViewById(deleteButtonIds[i]).setVisibility(View.VISIBLE);
                rootView.findViewById(photoFrameIds[i]).setVisibility(View.VISIBLE);
                ((ImageView) rootView.findViewById(photoImageIds[i])).setScaleType(ImageView.ScaleType.CENTER_CROP);
                String path = (String) photoPaths.get(i);
                Glide.with(getContext()).load(new File(path)).apply(imageOptions).into((ImageView) rootView.findViewById(photoImageIds[i]));
            } else if (i > size - 1) {
                // 紧跟在已选图片后的格子显示为添加按钮，其余格子隐藏
                if (i == size) {
                    // INVISIBLE rather than GONE keeps the delete button's space in the layout.
                    rootView.findViewById(deleteButtonIds[i]).setVisibility(View.INVISIBLE);
                    ((ImageView) rootView.findViewById(photoImageIds[i])).setScaleType(ImageView.ScaleType.FIT_XY);
                    ((ImageView) rootView.findViewById(photoImageIds[i])).setImageResource(R.mipmap.add);
                    rootView.findViewById(photoFrameIds[i]).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(photoFrameIds[i]).setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    public final void updateTypeSelection() {
        int i = 0;

        while (i < this.typeOptionIds.length) {
            rootView.findViewById(this.typeOptionIds[i]).setSelected(this.selectedType == i);
            ++i;
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String imagePath;
        // -1 is Activity.RESULT_OK; cancelled or failed picks and captures add nothing.
        if (resultCode != -1) {
            return;
        }

        switch (requestCode) {
            case 160:
                if (Environment.getExternalStorageState().equals("mounted")) {
                    // data is read only in the gallery branch; ToastUtil.getRealPath turns the
                    // returned Uri into a path, which is parsed again to keep just its path part.
                    Uri uri = data.getData();
                    String realPath = ToastUtil.getRealPath(getContext(), uri);
                    imagePath = Uri.parse(realPath).getPath();
                    // A doubled leading slash is cut to one; for example, //storage/a.jpg becomes
                    // /storage/a.jpg.
                    if (imagePath.startsWith("//")) {
                        imagePath = imagePath.substring(1);
                    }

                    Logger2.log("访问相册完成回调,", imagePath, "bitmap", false);
                    this.photoPaths.add(imagePath);
                    this.refreshPhotoGrid();
                } else {
                    ToastUtil.showWarning(this.getActivity(), R.string.check_storage_card);
                }
                break;
            case 161:
                // The camera branch uses the file chosen in takePhoto, where the mounted check was
                // already made.
                imagePath = this.photoFile.getAbsolutePath();
                Logger2.log("拍照完成回调:", imagePath, "bitmap", false);
                this.photoPaths.add(imagePath);
                this.refreshPhotoGrid();
                break;
        }

    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();

        if (id == R.id.submitButton) {
            String content = Logger2.getText((EditText) binding.contentInput);
            // Empty content stops the submit with a warning.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showWarning(this.getActivity(), R.string.input_feedback_content);
            } else {
                // The log event is posted as soon as content exists, before the email check can
                // stop the submit.
                EventBus.getDefault().post(new SendLogEvent());

                String email = ((EditText) binding.emailInput).getText().toString();
                // The email is optional: empty text passes, but non-empty text must match
                // EMAIL_PATTERN.
                if (!TextUtils.isEmpty(email) && !StringUtils.EMAIL_PATTERN.matcher(email).matches()) {
                    ToastUtil.showToast(getContext(), R.string.error_email_format);
                } else {
                    // With photos, only the multipart upload is sent from here; without them the
                    // form goes through ApiClient.submitFeedback.
                    if (this.photoPaths.size() > 0) {
                        Context context = getContext();
                        Message message = resultHandler.obtainMessage(0);
                        AppLogger.info("UploadController", " uploadFeedbackImage 进入请求…… ", false);
                        String errorMessage;
                        // A null message or an empty token logs an error and returns without
                        // showing the loading view.
                        if (message == null) {
                            errorMessage = " uploadFeedbackImage . callback is null!";
                        } else {
                            AppLogger.info("UploadController", "开始生成参数 ,URL = https://api.service.example/api/uploads", false);
                            String token = AppStore.getPrefsInstance(context).getAppToken();
                            if (!TextUtils.isEmpty(token)) {
                                // The loading view appears only after the token check succeeds.
                                this.showLoading(this.getString(R.string.sending));
                                HttpRequest request = new HttpRequest("https://api.service.example/api/uploads");
                                Headers headers = (Headers) request.headers;
                                Headers.validate("Authorization", token);
                                headers.add("Authorization", token);
                                // Each file part gets the multipart/related media type, while the
                                // body itself is built as a form.
                                MediaType mediaType = MediaType.parse("multipart/related");
                                HttpRequest multipartBuilder = new HttpRequest(18);
                                MediaType formType = MultipartBody.FORM;
                                multipartBuilder.setMultipartForm();
                                // Every photo becomes a part named file[] that carries the file's
                                // name and its contents.
                                for (int i = 0; i < photoPaths.size(); i++) {
                                    AppLogger.info("UploadController", "添加文件参数： " + (String) photoPaths.get(i), false);
                                    String name = new File((String) photoPaths.get(i)).getName();
                                    File file = new File((String) photoPaths.get(i));
                                    multipartBuilder.addFormDataPart("file[]", name, new FileRequestBody(mediaType, file));
                                }
                                MultipartBody body = multipartBuilder.build();
                                RequestBuilder requestBuilder = new RequestBuilder(14);
                                // The request's header names and values are copied into a new
                                // Headers, so the built request carries the Authorization entry.
                                Headers requestHeaders = (Headers) request.headers;
                                ArrayList headerValues = requestHeaders.namesAndValues;
                                String[] headerArray = (String[]) headerValues.toArray(new String[headerValues.size()]);
                                Headers copiedHeaders = new Headers(2);
                                Collections.addAll(copiedHeaders.namesAndValues, headerArray);
                                requestBuilder.headers = copiedHeaders;
                                requestBuilder.url("https://api.service.example/api/uploads");
                                requestBuilder.method("POST", body);
                                Request uploadRequest = requestBuilder.build();
                                AppLogger.info("UploadController", "Request Body = " + body.toString(), false);
                                AppLogger.info("UploadController", "Request = " + uploadRequest.toString(), false);
                                // The reply passes through two CallbackAdapter layers into
                                // UserApiCallback, which ends at message, resultHandler's what 0.
                                UserApiCallback apiCallback = new UserApiCallback(5, message);
                                CallbackAdapter callback = new CallbackAdapter(8, apiCallback);
                                // The call uses the shared client from HttpClientHolder and its
                                // factory's listener, then runs asynchronously through enqueue;
                                // the return skips the error log below.
                                HttpClient client = HttpClientHolder.client;
                                Call call = new Call(client, uploadRequest);
                                call.eventListener = (EventListener) client.eventListenerFactory.listener;
                                call.enqueue(new CallbackAdapter(18, callback));
                                return;
                            }
                            errorMessage = "uploadFeedbackImage , user token is null";
                        }
                        AppLogger.error("UploadController", errorMessage, false);
                    } else {
                        this.showLoading(this.getString(R.string.sending));
                        // A null return means nothing was sent, so the loading view is closed
                        // again; otherwise the reply arrives as what 1.
                        if (ApiClient.submitFeedback(getContext(), selectedType, selectedLevel, content, email, contact, resultHandler.obtainMessage(1)) == null) {
                            this.hideLoading();
                        }
                    }

                }
            }
            return;
        }

        // Severity buttons break out to updateLevelSelection at the end, type buttons refresh
        // their own highlight and return, and delete buttons break to refreshPhotoGrid.
        switch (id) {
            case R.id.severityButton1:
                selectedLevel = 0;
                break;
            case R.id.severityButton2:
                selectedLevel = 1;
                break;
            case R.id.severityButton3:
                selectedLevel = 2;
                break;
            case R.id.severityButton4:
                selectedLevel = 3;
                break;
            case R.id.optionButton1:
                selectedType = 0;
                updateTypeSelection();
                return;
            case R.id.optionButton2:
                selectedType = 1;
                updateTypeSelection();
                return;
            case R.id.optionButton3:
                selectedType = 2;
                updateTypeSelection();
                return;
            default:
                switch (id) {
                    case R.id.deletePhotoButton4:
                        // A delete button removes its slot's photo only if that slot holds one,
                        // and later photos shift down a slot; for example, deleting slot 1 of [a,
                        // b, c] leaves [a, c], and refreshPhotoGrid then shows the add button in
                        // slot 2.
                        if (photoPaths.size() >= 4) {
                            photoPaths.remove(3);
                            break;
                        }
                        return;
                    case R.id.deletePhotoButton1:
                        if (photoPaths.size() >= 1) {
                            photoPaths.remove(0);
                            break;
                        }
                        return;
                    case R.id.deletePhotoButton3:
                        if (photoPaths.size() >= 3) {
                            photoPaths.remove(2);
                            break;
                        }
                        return;
                    case R.id.deletePhotoButton2:
                        if (photoPaths.size() >= 2) {
                            photoPaths.remove(1);
                            break;
                        }
                        return;
                    // 点击添加按钮所在的格子时选择图片来源，否则查看已选图片
                    case R.id.photoImage4:
                        // The size check matches refreshPhotoGrid, where slot i shows the add
                        // image exactly when the list size is i.
                        if (photoPaths.size() == 3) {
                            showPickDialog();
                            return;
                        }
                        showPhotoDialog(3);
                        return;
                    case R.id.photoImage1:
                        if (photoPaths.size() == 0) {
                            showPickDialog();
                            return;
                        }
                        showPhotoDialog(0);
                        return;
                    case R.id.photoImage3:
                        if (photoPaths.size() == 2) {
                            showPickDialog();
                            return;
                        }
                        showPhotoDialog(2);
                        return;
                    case R.id.photoImage2:
                        if (photoPaths.size() == 1) {
                            showPickDialog();
                            return;
                        }
                        showPhotoDialog(1);
                        return;
                    default:
                        return;
                }
                // Reached only after a delete button removed a photo.
                this.refreshPhotoGrid();
                return;
        }
        // Reached only from the severity buttons.
        updateLevelSelection();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3) {
            // The action runs again only when both grant results are granted (0). Otherwise
            // nothing more happens.
            if (grantResults.length > 1 && grantResults[0] == 0 && grantResults[1] == 0) {
                takePhoto();
            }
        } else if (requestCode == 4 && grantResults.length > 0 && grantResults[0] == 0) {
            pickPhoto();
        }

    }

    /**
     * The primary button picks from the gallery (action 0) and the secondary one takes a photo
     * (action 1); each listener also dismisses the dialog.
     */
    public final void showPickDialog() {
        PopupDialog dialog = new PopupDialog(this.getActivity());
        dialog.show();
        ActionClickListener listener = new ActionClickListener(this, dialog, 0);
        ((Button) dialog.primaryView).setOnClickListener(listener);
        ActionClickListener cameraListener = new ActionClickListener(this, dialog, 1);
        ((Button) dialog.secondaryView).setOnClickListener(cameraListener);
    }
}
