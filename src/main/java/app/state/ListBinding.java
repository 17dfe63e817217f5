package app.state;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.quavitec.kaedear.R;
import com.quavitec.kaedear.event.AutoLogoutEvent;
import com.quavitec.kaedear.view.ResertPasswordActivity;
import com.quavitec.kaedear.view.TeamActivity;

import org.greenrobot.eventbus.EventBus;

import app.api.callback.ResultCallback;
import app.dialog.PhotoPagerAdapter;
import app.base.BindingFragment;
import app.settings.BaseFragment;
import app.toast.ToastUtil;
import com.quavitec.base.widget.LoadMoreListView;
import picker.DatePickerDialog;
import wheel.WheelSelectListener;

/**
 * One listener class for several screens; the kind says whose job it does:
 * 5, a tap on a photo of the photo viewer closes the viewer.
 * 16, the load listener of LoadMoreFragment's list: passes the list's requests on to the page.
 * 14, holds the album list page for its adapter (owner only).
 * 15, the pull-to-refresh of the album home page: a pull starts a new scan.
 * 17, the reply to the logout of the settings page: success logs the account out (AutoLogoutEvent
 * -1) and closes the page; a failure shows the server's text.
 * 12, the reply to the password reset (/api/forgetTwo): success closes the reset screen, a failure
 * shows the server's text.
 * 13, the pull-to-refresh of the team screen: a pull reloads the team.
 * 26, the day wheel of the date picker (owner the picker): the settled day becomes the selected one.
 * With a root and a list view it holds the views of a list layout.
 */
public final class ListBinding implements OnPhotoTapListener, LoadMoreListView.LoadListener,
        SwipeRefreshLayout.OnRefreshListener, ResultCallback, WheelSelectListener {
    public final int kind;
    public final Object owner;
    public final View root;
    public final View listView;

    public ListBinding(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.root = null;
        this.listView = null;
    }

    public ListBinding(View root, View listView, int kind) {
        this.kind = kind;
        this.owner = null;
        this.root = root;
        this.listView = listView;
    }

    @Override
    public void onSelected(int index) {
        if (kind == 26) {
            ((DatePickerDialog) owner).onDaySelected(index);
        }
    }

    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        if (kind == 5) {
            ((PhotoPagerAdapter) owner).viewer.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        if (kind == 13) {
            ((TeamActivity) owner).refreshTeam();
        } else if (kind == 16) {
            ((LoadMoreListView.LoadListener) owner).onRefresh();
        } else if (kind == 15) {
            ((BaseFragment) owner).startRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        if (kind == 16) {
            ((LoadMoreListView.LoadListener) owner).onLoadMore();
        }
    }

    @Override
    public void onSuccess(String responseBody, String message) {
        if (kind == 12) {
            final ResertPasswordActivity activity = (ResertPasswordActivity) owner;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hideLoading();
                    ToastUtil.showToast(activity, R.string.password_reset_success);
                    activity.finish();
                }
            });
        } else if (kind == 17) {
            final BindingFragment fragment = (BindingFragment) owner;
            final FragmentActivity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.hideLoading();
                    EventBus.getDefault().post(new AutoLogoutEvent(-1));
                    activity.finish();
                }
            });
        }
    }

    @Override
    public void onError(final String error) {
        if (kind == 12) {
            final ResertPasswordActivity activity = (ResertPasswordActivity) owner;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hideLoading();
                    ToastUtil.showToast(activity, error);
                }
            });
        } else if (kind == 17) {
            final BindingFragment fragment = (BindingFragment) owner;
            final FragmentActivity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.hideLoading();
                    ToastUtil.showToast(activity, error);
                }
            });
        }
    }
}
