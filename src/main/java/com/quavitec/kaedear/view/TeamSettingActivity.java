/*
 * Shows the current team's settings: a grid of members, the team name, a count of members and an
 * action that differs for the owner and for other members. initData reads the stored team and the
 * current user ID to decide whether the user is the owner. That flag picks the adapter mode, the
 * action label, which confirmation dialog appears and whether settings can be opened. EventBus
 * events, registered in initData and unregistered in onDestroy, either refresh the screen from
 * storage or close it. Leaving by the back key or by the 2131361953 view returns RESULT_OK with
 * resultList under the extra "list".
 */
package com.quavitec.kaedear.view;

import app.album.OnMemberActionListener;
import app.album.MemberListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.dialog.ClickHandler;
import app.dialog.AlertBuilder;

import app.ui.handler.ActivityMessageHandler;

import app.team.TeamStorage;

import app.listener.CancelClickListener;
import app.listener.DeleteUserClickListener;
import app.listener.TeamActionClickListener;

import app.util.view.ViewFinder;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.D1_2;
import androidx.appcompat.widget.Toolbar;

import com.quavitec.base.BaseActivity;
import com.quavitec.kaedear.bean.TeamInfo;
import com.quavitec.kaedear.bean.TeamUser;
import com.quavitec.kaedear.event.TeamChangeEvent;
import com.quavitec.kaedear.event.TeamUpdateEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.toast.ToastUtil;

import com.gyf.immersionbar.ImmersionBar;

import app.api.ApiClient;

import app.api.callback.AppStore;

public class TeamSettingActivity extends BaseActivity implements View.OnClickListener, OnMemberActionListener {

    /**
     * Set only by createContentView, and the other view-touching methods read their views from it,
     * so createContentView must run before initData and initListener.
     */
    public D1_2 binding = null;
    public MemberListAdapter adapter;
    /**
     * Starts as an empty list in initData and is replaced by team.members when that is present;
     * the adapter holds the same list object, and onTeamUpdateEvent swaps both references
     * together.
     */
    public List members;
    public TeamInfo teamInfo;
    /**
     * True only when a team is stored and its creatUId equals the logged-in user's ID; with no
     * stored team it stays false, so the non-owner paths run.
     */
    public boolean isOwner = false;
    public final ActivityMessageHandler handler = new ActivityMessageHandler(this, Looper.getMainLooper(), 15);
    public static final int NO_ID = 0;
    /**
     * Created empty in initData and sent back as an integer ArrayList extra named "list" on both
     * exit paths.
     */
    public ArrayList resultList;

    @Override
    public final void onBeforeInit() {
    }

    @Override
    public final View createContentView() {
        View inflate = getLayoutInflater().inflate(2131558537, null, false);
        // missingId always holds the ID about to be looked up, so when a lookup returns null the
        // exception names that view; for example, if the image view is found but 2131362129 is
        // absent, the nesting stops there and the message names 2131362129.
        int missingId = 2131361953;
        ImageView imageView = (ImageView) ViewFinder.find(2131361953, inflate);
        if (imageView != null) {
            missingId = 2131362129;
            GridView gridView = (GridView) ViewFinder.find(2131362129, inflate);
            if (gridView != null) {
                missingId = 2131362261;
                ImageView imageView2 = (ImageView) ViewFinder.find(2131362261, inflate);
                if (imageView2 != null) {
                    missingId = 2131362727;
                    Toolbar toolbar = (Toolbar) ViewFinder.find(2131362727, inflate);
                    if (toolbar != null) {
                        missingId = 2131362901;
                        TextView textView = (TextView) ViewFinder.find(2131362901, inflate);
                        if (textView != null) {
                            missingId = 2131362913;
                            TextView textView2 = (TextView) ViewFinder.find(2131362913, inflate);
                            if (textView2 != null) {
                                missingId = 2131362914;
                                TextView textView3 = (TextView) ViewFinder.find(2131362914, inflate);
                                if (textView3 != null) {
                                    // The binding is built and the root returned only when all
                                    // seven views are found; they are passed in the order they
                                    // were looked up.
                                    this.binding = new D1_2((RelativeLayout) inflate, imageView, gridView, imageView2, toolbar, textView, textView2, textView3);
                                    return (RelativeLayout) inflate;
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final void initData() {
        // Matched by the unregister in onDestroy; keep the two calls paired.
        EventBus.getDefault().register(this);
        // Dark status-bar icons are requested and the toolbar is registered as the title bar so
        // ImmersionBar offsets it by the status bar height; init applies both settings.
        ImmersionBar toolbarHelper = ImmersionBar.with(this);
        toolbarHelper.statusBarDarkFont(true);
        toolbarHelper.titleBar((Toolbar) this.binding.e);
        toolbarHelper.init();
        this.members = new ArrayList();
        this.resultList = new ArrayList();
        this.teamInfo = TeamStorage.getTeam(this);
        String userId = AppStore.getInstance(this).getUserId();
        TeamInfo teamInfo2 = this.teamInfo;
        // A missing team leaves the user as a non-owner; the same boolean is reused below to give
        // the adapter mode 1 for the owner and 2 otherwise.
        boolean owner = teamInfo2 != null && teamInfo2.creatUId.equals(userId);
        this.isOwner = owner;
        TeamInfo teamInfo3 = this.teamInfo;
        if (teamInfo3 != null) {
            ((TextView) this.binding.g).setText(teamInfo3.name);
        }
        TeamInfo teamInfo4 = this.teamInfo;
        if (teamInfo4 != null) {
            List<TeamUser> list = teamInfo4.members;
            if (list != null) {
                // The count text is set only when the stored team has a member list; otherwise
                // members stays the empty list created above and the count is left unset.
                this.members = list;
                ((TextView) this.binding.a).setText(String.format(getString(2131821335), new Object[]{Integer.valueOf(this.members.size())}));
            }
        }
        MemberListAdapter memberListAdapter = new MemberListAdapter(this.members, this, owner ? 1 : 2, this);
        this.adapter = memberListAdapter;
        TeamInfo teamInfo5 = this.teamInfo;
        if (teamInfo5 != null) {
            // The creator's uid goes to the adapter's selectedUid; with no stored team this field
            // is not set here.
            memberListAdapter.selectedUid = teamInfo5.creatUId;
        }
        // Starts a request carrying a handler message whose what is 1; the handler was built on
        // the main looper, so that message is handled on the UI thread.
        ApiClient.request(this, this.handler.obtainMessage(1));
        ((GridView) this.binding.c).setAdapter(this.adapter);
        // The label depends on ownership and matches the two dialogs that onClick shows for the
        // 2131362913 view.
        if (this.isOwner) {
            ((TextView) this.binding.f).setText(2131821317);
        } else {
            ((TextView) this.binding.f).setText(2131821320);
        }
    }

    @Override
    public final void initListener() {
        ((TextView) this.binding.g).setOnClickListener(this);
        ((ImageView) this.binding.d).setOnClickListener(this);
        ((TextView) this.binding.f).setOnClickListener(this);
        ((ImageView) this.binding.b).setOnClickListener(this);
        // The adapter's add-click callback is set here, so initData must already have created the
        // adapter or this line throws.
        ClickHandler clickHandler = new ClickHandler(4, this);
        this.adapter.addClickListener = clickHandler;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Two IDs share this branch, so both views open settings or show the same toast.
            case 2131362261:
            case 2131362914:
                // The owner opens SettingActivity with a title, the fixed id 1020 and a right-hand
                // label as extras; anyone else only gets a toast.
                if (this.isOwner) {
                    String title = getString(2131821337);
                    String right = getString(2131821160);
                    Intent intent = new Intent(this, SettingActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("id", 1020);
                    intent.putExtra("right", right);
                    startActivity(intent);
                    return;
                } else {
                    ToastUtil.show(getBaseContext(), 2131821338);
                    return;
                }
            default:
                return;
            case 2131362913:
                // Both dialogs have the same layout and differ in message text, cancel listener
                // argument and the value passed to TeamActionClickListener: 0 for the owner and 1
                // otherwise. Nothing happens until the positive button is pressed.
                if (this.isOwner) {
                    AlertBuilder alertBuilder = new AlertBuilder(this);
                    alertBuilder.setTitle(2131821033);
                    alertBuilder.setMessage(2131821318);
                    alertBuilder.setNegativeButton(2131820662, new CancelClickListener(9));
                    alertBuilder.setPositiveButton(2131820702, new TeamActionClickListener(this, 0));
                    alertBuilder.create().show();
                    return;
                }
                AlertBuilder alertBuilder = new AlertBuilder(this);
                alertBuilder.setTitle(2131821033);
                alertBuilder.setMessage(2131821334);
                alertBuilder.setNegativeButton(2131820662, new CancelClickListener(10));
                alertBuilder.setPositiveButton(2131820702, new TeamActionClickListener(this, 1));
                alertBuilder.create().show();
                return;
            // Same exit as the back key in onKeyDown: the result list is returned with RESULT_OK,
            // then the activity finishes.
            case 2131361953: {
                Intent intent = new Intent();
                intent.putIntegerArrayListExtra("list", this.resultList);
                setResult(-1, intent);
                finish();
                return;
            }
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        // Back key: hand the result list to the caller and close
        Intent intent = new Intent();
        intent.putIntegerArrayListExtra("list", this.resultList);
        setResult(-1, intent);
        finish();
        // super.onKeyDown is not called for the back key, so the result-and-finish path above is
        // the only back behaviour.
        return false;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Re-applies the name from the held teamInfo each time the screen becomes visible; storage
        // is not read here, so only changes already in this object appear.
        TeamInfo teamInfo2 = this.teamInfo;
        if (teamInfo2 != null) {
            ((TextView) this.binding.g).setText(teamInfo2.name);
        }
    }

    @Override
    public final void onRemove(int position) {
        // Only asks for confirmation; the grid position goes to DeleteUserClickListener, which
        // acts when the positive button is pressed.
        AlertBuilder alertBuilder = new AlertBuilder(this);
        alertBuilder.setTitle(2131821033);
        alertBuilder.setMessage(2131821315);
        alertBuilder.setNegativeButton(2131820662, new CancelClickListener(8));
        alertBuilder.setPositiveButton(2131820702, new DeleteUserClickListener(this, position));
        alertBuilder.create().show();
    }

    /**
     * Delivered on the main thread, so views are updated directly. Three type codes reload the
     * team and refresh the name, two others close the screen, and any other code is ignored;
     * isOwner and the member list are not recomputed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamChangeEvent(TeamChangeEvent teamEvent) {
        String str = teamEvent.type;
        if (str.equals("4156") || str.equals("4158") || str.equals("4160")) {
            TeamInfo team = TeamStorage.getTeam(this);
            this.teamInfo = team;
            // If storage now has no team, teamInfo becomes null, the name is left as it was, and
            // later onStart calls stop updating it.
            if (team != null) {
                ((TextView) this.binding.g).setText(team.name);
            }
        } else if (str.equals("4157") || str.equals("4159")) {
            finish();
        }
    }

    /**
     * Replaces the list in both the activity and the adapter before notifying. If no team is
     * stored, the screen closes. A null team.members is treated as an empty list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamUpdateEvent(TeamUpdateEvent teamUpdateEvent) {
        TeamInfo team = TeamStorage.getTeam(getBaseContext());
        if (team != null) {
            List<TeamUser> list = team.members;
            if (list == null) {
                list = new ArrayList<TeamUser>();
            }
            this.members = list;
            ((TextView) this.binding.a).setText(String.format(getString(2131821335), new Object[]{Integer.valueOf(list.size())}));
            MemberListAdapter memberListAdapter = this.adapter;
            // The adapter still points at the old list object, so without this assignment
            // notifyDataSetChanged would redraw the previous members.
            memberListAdapter.members = this.members;
            memberListAdapter.notifyDataSetChanged();
            return;
        }
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
