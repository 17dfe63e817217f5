/*
 * Hands the results of a background scan back to the album page on the main thread. Its kind
 * chooses between reporting a failure and filling the three group previews from fields held by the
 * owning fragment. In both cases the fragment's progress dialog is dismissed and its
 * pull-to-refresh spinner is stopped.
 */
package app.settings;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavitec.kaedear.bean.MediaDataBean;

import app.toast.ToastUtil;

/**
 * Runs on the main thread after {@link FtpScanThread} is done. {@link #kind} 0 stops the
 * refresh and shows a toast; any other value shows the counts and first images of the groups.
 */
public final class AlbumRefreshRunnable implements Runnable {

    /**
     * The scan thread whose own owner field is the AlbumHomeFragment being updated.
     */
    public final FtpScanThread owner;
    public final int kind;

    public AlbumRefreshRunnable(FtpScanThread owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                FtpScanThread thread = this.owner;
                // Skips all UI work when the fragment is no longer added, since the scan may end
                // after the page has gone.
                if (thread.owner.isAdded()) {
                    thread.owner.dismissProgressDialog();
                    ((SwipeRefreshLayout) thread.owner.views.refreshLayout).setRefreshing(false);
                    ToastUtil.showToast(thread.owner.getContext(), 2131820584);
                }
                break;
            default:
                FtpScanThread thread2 = this.owner;
                if (thread2.owner.isAdded()) {
                    int firstCount, secondCount, thirdCount;
                    String firstUrl, secondUrl, thirdUrl;
                    // With media present, each cover URL becomes the img of the group's first
                    // entry when its count is above zero. For example, a count of 5 takes
                    // firstList.get(0).img, while a count of 0 gives null and showMediaPreviews
                    // shows the placeholder.
                    if (thread2.owner.hasMedia) {
                        if (thread2.owner.firstGroupCount > 0) {
                            thread2.owner.firstImageUrl = ((MediaDataBean) thread2.owner.firstList.get(0)).img;
                        } else {
                            thread2.owner.firstImageUrl = null;
                        }
                        if (thread2.owner.secondGroupCount > 0) {
                            thread2.owner.secondImageUrl = ((MediaDataBean) thread2.owner.secondList.get(0)).img;
                        } else {
                            thread2.owner.secondImageUrl = null;
                        }
                        if (thread2.owner.thirdGroupCount > 0) {
                            thread2.owner.thirdImageUrl = ((MediaDataBean) thread2.owner.thirdList.get(0)).img;
                        } else {
                            thread2.owner.thirdImageUrl = null;
                        }
                        firstCount = thread2.owner.firstGroupCount;
                        firstUrl = thread2.owner.firstImageUrl;
                        secondCount = thread2.owner.secondGroupCount;
                        secondUrl = thread2.owner.secondImageUrl;
                        thirdCount = thread2.owner.thirdGroupCount;
                        thirdUrl = thread2.owner.thirdImageUrl;
                    } else {
                        // Without media the counts are still shown, but all covers are passed as
                        // null; the fragment's stored URL fields are left as they were.
                        firstCount = thread2.owner.firstGroupCount;
                        secondCount = thread2.owner.secondGroupCount;
                        thirdCount = thread2.owner.thirdGroupCount;
                        secondUrl = null;
                        thirdUrl = null;
                        firstUrl = null;
                    }
                    thread2.owner.showMediaPreviews(firstCount, firstUrl, secondCount, secondUrl, thirdCount, thirdUrl);
                    thread2.owner.dismissProgressDialog();
                    ((SwipeRefreshLayout) thread2.owner.views.refreshLayout).setRefreshing(false);
                    break;
                }
                break;
        }
    }
}
