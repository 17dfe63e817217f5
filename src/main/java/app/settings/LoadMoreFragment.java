package app.settings;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.quavitec.base.widget.LoadMoreListView;
import com.quavitec.kaedear.R;

import java.util.List;

import app.state.ListBinding;
import app.album.MultiTypeListAdapter;
import app.ui.handler.ActivityMessageHandler;
import app.util.view.ViewFinder;
import app.api.ApiClient;

/**
 * Shows a paged list fetched through ApiClient. The result is requested as message 0 on the main
 * looper handler.
 */
public class LoadMoreFragment extends BaseFragment implements LoadMoreListView.LoadListener {
    public ListBinding binding = null;
    public MultiTypeListAdapter listAdapter;

    /**
     * Pages start at 1, and the first request uses this value.
     */
    public int page = 1;
    public List items;

    // Handler that receives the result message of the list request
    public final ActivityMessageHandler handler = new ActivityMessageHandler(this, Looper.getMainLooper(), 25 );

    /**
     * Initialize the view in the fragment and bind it to {@link #binding}
     *
     * @return the view
     */
    @Override
    public final View createView() {
        View inflate = this.getLayoutInflater().inflate(R.layout.notify_item, null, false);
        // id holds the view that the exception reports if the lookup fails.
        int id = R.id.sleep;
        LoadMoreListView findViewById = (LoadMoreListView) ViewFinder.find(R.id.sleep, inflate);
        if (findViewById != null) {
            this.binding = new ListBinding((LinearLayout) inflate, findViewById, 4);
            return inflate;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }

    /**
     * Initialize data of the view here
     */
    @Override
    public final void initData() {
        this.showLoading(this.getString(R.string.data_loading));

        // A null return means no request was started, so the loading indicator is hidden at once.
        if (ApiClient.requestList(this.page, this.getContext(), handler.obtainMessage(0)) == null) {
            this.hideLoading();
        }
    }

    /**
     * No content click handling in this fragment.
     *
     * @param view the clicked view
     */
    @Override
    public final void onContentClick(View view) {
    }

    /**
     * Bind the listeners of the view here
     */
    @Override
    public final void bindListeners() {
        ((LoadMoreListView) this.binding.listView).setPullEnable(false);
        ((LoadMoreListView) this.binding.listView).setLoadListener(new ListBinding(16, this));
    }

    /** Asks for page 1 again, which replaces the list; LoadMoreListView has no pull and never calls it. */
    @Override
    public final void onRefresh() {
        if (ApiClient.requestList(1, this.getContext(), handler.obtainMessage(0)) == null) {
            ((LoadMoreListView) this.binding.listView).isLoading = false;
        }
    }

    /** End of the list reached: asks for the page after the last one shown, which is appended. */
    @Override
    public final void onLoadMore() {
        if (ApiClient.requestList(this.page + 1, this.getContext(), handler.obtainMessage(0)) == null) {
            LoadMoreListView listView = (LoadMoreListView) this.binding.listView;
            listView.isLoading = false;
            listView.footerView.setPadding(0, -listView.footerHeight, 0, 0);
        }
    }
}
