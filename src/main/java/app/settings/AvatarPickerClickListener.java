/*
 * Handles taps on the choices of a popup opened from UserInfoFragment, with one listener per
 * choice told apart by the int given to the constructor. Type 0 opens an image picker and type 1
 * starts the camera, each first asking for any storage or camera permission it lacks; type 2 sets
 * the gender to 1 and any other value sets it to 2. Every branch dismisses the dialog.
 */
package app.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import app.util.FileUtils;

import com.quavitec.kaedear.R;

import app.dialog.PopupDialog;
import app.permission.PermissionUtil;
import app.toast.ToastUtil;

public final class AvatarPickerClickListener implements View.OnClickListener {

    public final int type;

    public final UserInfoFragment fragment;
    public final PopupDialog dialog;

    public AvatarPickerClickListener(UserInfoFragment f, PopupDialog d, int t) {
        type = t;
        fragment = f;
        dialog = d;
    }

    public final void onClick(View v) {
        switch (type) {
            case 0: {
                // A result other than 0 for either permission counts as missing; in that case only
                // the request with code 4 is made, and no picker opens from this tap.
                if (PermissionUtil.checkPermission(fragment.getActivity(), "android.permission.READ_EXTERNAL_STORAGE") != 0 || PermissionUtil.checkPermission(fragment.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    fragment.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 4);
                }
                else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    fragment.startActivityForResult(intent, 160);
                }

                dialog.dismiss();
                break;
            }
            case 1: {
                if (PermissionUtil.checkPermission(fragment.getActivity(), "android.permission.CAMERA") != 0 || PermissionUtil.checkPermission(fragment.getActivity(), "android.permission.READ_EXTERNAL_STORAGE") != 0 || PermissionUtil.checkPermission(fragment.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    fragment.requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 3);
                }
                else if (!Environment.getExternalStorageState().equals("mounted")) {
                    ToastUtil.showMessage(fragment.getActivity(), R.string.empty_sdcard);
                }
                else {
                    // captureUri is kept on the fragment rather than in a local so that it
                    // outlives this click.
                    fragment.captureUri = Uri.fromFile(fragment.photoFile);
                    if (Build.VERSION.SDK_INT >= 24) {
                        fragment.captureUri = FileUtils.uriForFile(fragment.getActivity(), fragment.photoFile);
                    }

                    Intent intent = new Intent();
                    intent.setAction("android.media.action.IMAGE_CAPTURE");
                    // The "output" key is MediaStore.EXTRA_OUTPUT, so the camera app writes the
                    // image to captureUri.
                    intent.putExtra("output", fragment.captureUri);
                    fragment.startActivityForResult(intent, 161);
                }

                dialog.dismiss();
                break;
            }
            case 2: {
                dialog.dismiss();
                UserInfoFragment.setGender(fragment, 1);
                break;
            }
            default: {
                dialog.dismiss();
                UserInfoFragment.setGender(fragment, 2);
                break;
            }
        }
    }
}
