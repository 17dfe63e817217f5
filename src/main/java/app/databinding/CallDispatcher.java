/*
 * Serves several unrelated roles through four untyped fields whose meaning depends on the
 * constructor used. Built with no arguments, it dispatches async HTTP calls: enqueue starts a call
 * on a lazily made thread pool unless 64 calls are running or 5 share its host, and finishCall
 * removes a done call and promotes waiting ones. Built with a Context and an ActionMode.Callback,
 * it forwards compat action-mode events to the platform callback, reusing one wrapper per mode and
 * per menu. Other constructors fill an emoji codepoint array and lookup tree from a metadata
 * table, or just hold views, and onFileEvent reads its fields as request type, Message, Context
 * and value.
 */
package app.databinding;

import flatbuf.MetadataItemTable;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Message;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.MenuWrapperICS;

import actionmode.ActionModeWrapper;
import actionmode.CompatActionMode;
import actionmode.CompatActionModeCallback;

import app.api.callback.AppStore;
import app.api.callback.FileCallback;

import collect.SimpleMap;

import emojidata.MetadataListTable;

import app.log.Logger2;

import menus.CompatMenuItem;

import checks.ApiClient;

import httputil.BodyMarker;
import httputil.NamedThreadFactory;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import http.AsyncCall;

public final class CallDispatcher implements FileCallback, CompatActionModeCallback {
    /**
     * Null until getExecutorService makes the pool in dispatcher use; otherwise the platform
     * ActionMode.Callback, the Message that onFileEvent fills and sends, or the emoji metadata
     * list table.
     */
    public Object callback;
    /**
     * Waiting calls in dispatcher use; the Context handed to every wrapper in action-mode use; the
     * request type onFileEvent switches on; the codepoint char array in the Typeface constructor.
     */
    public final Object readyCalls;
    /**
     * In-flight calls, counted against the limits of 64 overall and 5 per host; the mode wrapper
     * list in action-mode use; the Context whose preferences onFileEvent writes; the lookup tree
     * in the Typeface constructor.
     */
    public final Object runningCalls;
    /**
     * The menu-to-wrapper map in action-mode use and the value onFileEvent saves; the no-arg
     * constructor makes it an empty deque that only notifyIdle reads.
     */
    public final Object menuCache;

    public CallDispatcher() {
        this.readyCalls = new ArrayDeque();
        this.runningCalls = new ArrayDeque();
        this.menuCache = new ArrayDeque();
    }

    /**
     * Runs under this object's lock because both deques are shared with finishCall. Example: with
     * 63 running, 5 of them to the call's host, the call waits in readyCalls; with 63 running and
     * 4 to its host, it starts at once.
     */
    public synchronized void enqueue(AsyncCall call) {
        // 如果 正在请求的队列达到64 或者 同一个请求的key达到5则 添加到 预请求列表
        if (((ArrayDeque) runningCalls).size() >= 64 || countRunningCallsForHost(call) >= 5) {
            ((ArrayDeque) readyCalls).add(call);
        } else {
            ((ArrayDeque) runningCalls).add(call);
            // The call joins runningCalls before it runs, so finishCall can find and remove it
            // whenever it ends.
            getExecutorService().execute(call);
        }
    }



    /**
     * Reuses the stored wrapper for this mode but wraps the item afresh on every click, using the
     * Context held in readyCalls.
     */
    @Override
    public boolean onActionItemClicked2(CompatActionMode mode, MenuItem item){
        ActionModeWrapper wrapper = getActionModeWrapper(mode);
        return ((ActionMode.Callback)callback).onActionItemClicked(wrapper, new MenuItemWrapperICS((Context)readyCalls, (CompatMenuItem) item));
    }

    // userController 回调 接口
    @Override
    public void onFileEvent(int which, Object v, String fileUrlPath, boolean isSuccess) {
        // Request type, Message, Context and new value all come from fields, so the object must
        // have been built with them in these roles; which and v are not read.
        String reqType = (String) readyCalls;
        Message handlerEvent = (Message) callback;
        // On success arg1 is 0 and the value is saved under a key chosen by request type: gender,
        // address and birthday go straight into the preferences with a synchronous commit, name
        // and avatar go through setters, and any other type saves nothing yet still reports
        // success.
        if(isSuccess) {
            try {
                handlerEvent.arg1 = 0;
                if("gender".equals(reqType)) {
                    SharedPreferences settings = (SharedPreferences) AppStore.getPrefsInstance((Context) runningCalls).payload;
                    SharedPreferences.Editor editor = settings.edit();
                    String gender = (String) menuCache;
                    editor.putString("info_setting_sex", gender);
                    editor.commit();
                } else if("address".equals(reqType)) {
                    SharedPreferences settings = (SharedPreferences) AppStore.getPrefsInstance((Context) runningCalls).payload;
                    SharedPreferences.Editor editor = settings.edit();
                    String address = (String) menuCache;
                    editor.putString("info_setting_city", address);
                    editor.commit();
                } else if("birthday".equals(reqType)) {
                    SharedPreferences settings = (SharedPreferences) AppStore.getPrefsInstance((Context) runningCalls).payload;
                    SharedPreferences.Editor editor = settings.edit();
                    String birthday = (String) menuCache;
                    editor.putString("info_setting_birthday", birthday);
                    editor.commit();
                } else if("name".equals(reqType))  {
                    String nickname = (String) menuCache;
                    AppStore.getPrefsInstance((Context) runningCalls).setInfoName(nickname);
                } else if("avatar".equals(reqType))  {
                    String avatar = (String) menuCache;
                    AppStore.getPrefsInstance((Context) runningCalls).setAppUserImage(avatar);
                }
            } catch(Exception e) {
                // Any exception while saving turns the reply into a failure carrying a fixed
                // parse-failure message in obj.
                e.printStackTrace();
                handlerEvent.arg1 = -1;
                handlerEvent.obj = "数据解析失败";
            }
        } else {
            handlerEvent.arg1 = -1;
            // On failure the path argument itself is returned in obj for the receiver to show or
            // log.
            handlerEvent.obj = fileUrlPath;
            Logger2.log(" getHostCode . 请求失败 ：", fileUrlPath, "UserController", false);
        }
        // Sent on every branch, so the handler gets exactly one reply per event.
        handlerEvent.sendToTarget();
    }



    /**
     * Builds the pool on first use and returns the same one afterwards; being synchronized, two
     * threads cannot both create one. The cast holds only where callback is null or this pool,
     * that is, in dispatcher use.
     */
    public synchronized ExecutorService getExecutorService() {
        if (this.callback == null) {
            SynchronousQueue<Runnable> queue = new SynchronousQueue<>();
            byte[] emptyBytes = BodyMarker.EMPTY_BYTES;
            NamedThreadFactory threadFactory = new NamedThreadFactory("OkHttp Dispatcher", false);
            // No core threads and no practical maximum: the SynchronousQueue holds nothing, so
            // each task goes to an idle thread or a new one, and threads idle for 60 seconds exit.
            // The working bound is the 64-call limit kept by enqueue and promoteReadyCalls.
            this.callback = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, queue, threadFactory);
        }

        return (ThreadPoolExecutor)this.callback;
    }



    @Override
    public void onDestroyActionMode2(CompatActionMode mode){
        // Looked up by mode identity, so the callback receives the same wrapper it saw at create
        // and prepare.
        ActionModeWrapper wrapper = this.getActionModeWrapper(mode);
        ((ActionMode.Callback)this.callback).onDestroyActionMode(wrapper);
    }

    /**
     * Each platform menu is wrapped once and kept in menuCache, so create and prepare hand the
     * callback the same wrapper object for it.
     */
    @Override
    public boolean onCreateActionMode2(CompatActionMode mode, Menu menu){
        ActionModeWrapper wrapper = this.getActionModeWrapper(mode);
        SimpleMap menus = (SimpleMap)this.menuCache;
        Menu wrappedMenu = (Menu)menus.getOrDefault(menu, null);
        if(wrappedMenu == null) {
            wrappedMenu = new MenuWrapperICS((Context)this.readyCalls, (androidx.appcompat.view.menu.o_2)menu);
            menus.put(menu, wrappedMenu);
        }

        return ((ActionMode.Callback)this.callback).onCreateActionMode(wrapper, wrappedMenu);
    }


    // 执行完之后推进下一个
    public void finishCall(AsyncCall call) {
        ArrayDeque running = (ArrayDeque)this.runningCalls;
        // Removal, promotion and the idle check share one lock, which promoteReadyCalls depends on
        // since it is not synchronized itself.
        synchronized (this) {
            if (!running.remove(call)) {
                // A call finished twice, or never enqueued, fails loudly here instead of silently
                // shrinking the in-flight count.
                throw new AssertionError("Call wasn't in-flight!");
            } else {
                this.promoteReadyCalls();
                this.notifyIdle();
            }
        }
    }

    /**
     * Scans the list linearly for a wrapper whose wrapped mode is this exact object; a new mode
     * gets a wrapper with the Context from readyCalls, appended so later callbacks reuse it. Not
     * synchronized.
     */
    public ActionModeWrapper getActionModeWrapper(CompatActionMode mode) {
        ArrayList wrappers = (ArrayList)this.runningCalls;
        int size = wrappers.size();

        int i;
        ActionModeWrapper wrapper;
        for(i = 0; i < size; ++i) {
            wrapper = (ActionModeWrapper)wrappers.get(i);
            if (wrapper != null && wrapper.wrappedMode == mode) {
                return wrapper;
            }
        }

        wrapper = new ActionModeWrapper((Context)this.readyCalls, mode);
        wrappers.add(wrapper);
        return wrapper;
    }

    @Override
    public boolean onPrepareActionMode2(CompatActionMode mode, Menu menu){
        ActionModeWrapper wrapper = this.getActionModeWrapper(mode);
        SimpleMap menus = (SimpleMap)this.menuCache;
        // Shares menuCache with onCreateActionMode2, so a menu first seen here is wrapped and
        // cached the same way.
        Menu wrappedMenu = (Menu)menus.getOrDefault(menu, null);
        if(wrappedMenu == null) {
            wrappedMenu = new MenuWrapperICS((Context)this.readyCalls, (androidx.appcompat.view.menu.o_2)menu);
            menus.put(menu, wrappedMenu);
        }

        return ((ActionMode.Callback)this.callback).onPrepareActionMode(wrapper, wrappedMenu);
    }


    // 检测是否可以执行下一个
    public void promoteReadyCalls() {
        // 如果正在执行队列达到64 直接结束
        ArrayDeque running = (ArrayDeque)this.runningCalls;
        // Caller must hold this object's lock, as finishCall does. Example: 62 running and
        // readyCalls holding A (host already at 5), then B and C on other hosts: A is skipped and
        // stays, B starts (63), C starts (64) and the method returns.
        if (running.size() >= 64) {
            return;
        }
        // 如果预执行队列为空直接返回
        if (((ArrayDeque)this.readyCalls).isEmpty()) {
            return;
        }

        // 遍历 预执行队列
        Iterator iterator = ((ArrayDeque)this.readyCalls).iterator();

        while(iterator.hasNext()) {
            AsyncCall call = (AsyncCall)iterator.next();
            // 如果相同key的正在执行请求数量小于5 则 直接添加到请求队列
            if (this.countRunningCallsForHost(call) < 5) {
                // Removing through the iterator keeps the loop valid; adding to running before
                // execute makes the next host count include this call.
                iterator.remove();
                running.add(call);
                // 并且将其执行列队
                this.getExecutorService().execute(call);
            }

            // 如果当前正在执行请求达到64 直接跳出
            if (running.size() >= 64) {
                // Checked after every call, promoted or not, so this method never pushes running
                // past 64.
                return;
            }
        }

    }

    // 只读取队列大小，没有空闲回调
    public synchronized void notifyIdle() {
        ((ArrayDeque)this.runningCalls).size();
        ((ArrayDeque)this.menuCache).size();
    }


    /**
     * Matches hosts by string equality over the in-flight deque; the call being checked is never
     * in runningCalls when enqueue or promoteReadyCalls ask, so it does not count itself. Needs
     * the lock, as ArrayDeque is not thread-safe.
     */
    public int countRunningCallsForHost(AsyncCall call) {
        int count = 0;
        for (Object item : (ArrayDeque)this.runningCalls) {
            AsyncCall running = (AsyncCall)item;
            if (running.owner.request.url.host.equals(call.owner.request.url.host)) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Action-mode use: one Context for every wrapper made, with the wrapper list and menu map
     * starting empty.
     */
    public CallDispatcher(Context attachedToWindow,ActionMode.Callback onCreateContextMenu){

        this.readyCalls = attachedToWindow;
        this.callback = onCreateContextMenu;
        this.runningCalls = new ArrayList<ActionModeWrapper>();
        this.menuCache = new SimpleMap();
    }


    // 按元数据表构建码点数组和查找树
    public CallDispatcher(Typeface typeface, MetadataListTable metadataList){
        // Field slot 6 of the list table is a vector; an offset of 0 means the field is absent and
        // the count is 0. Otherwise the int at the field gives the distance to the vector, whose
        // first int is its length.
        super();
        int fieldOffset;
        int vectorPos;
        this.menuCache = typeface;
        this.callback = metadataList;
        this.runningCalls = new androidx.emoji2.text.q_2(1024);
        fieldOffset = metadataList.offset(6);
        int count;
        if(fieldOffset != 0) {
            vectorPos = fieldOffset + metadataList.position;
            int lengthPos = ((ByteBuffer)metadataList.buffer).getInt(vectorPos) + vectorPos;
            count = ((ByteBuffer)metadataList.buffer).getInt(lengthPos);
        } else {
            count = 0;
        }

        // Two chars per entry because a codepoint above U+FFFF needs a surrogate pair; a
        // basic-plane codepoint fills only the first slot and leaves the second at 0.
        this.readyCalls = new char[count * 2];
        // Read the same way again, so size equals count and the loop never writes past the array.
        fieldOffset = metadataList.offset(6);
        int size = 0;
        if(fieldOffset != 0) {
            vectorPos = fieldOffset + metadataList.position;
            int lengthPos = ((ByteBuffer)metadataList.buffer).getInt(vectorPos) + vectorPos;
            size = ((ByteBuffer)metadataList.buffer).getInt(lengthPos);
        }

        for(int index = 0; index < size; ++index) {
            androidx.emoji2.text.m metadata = new androidx.emoji2.text.m(this, index);
            MetadataItemTable item = metadata.c();
            int codepointOffset = item.offset(4);
            int codepoint;
            if(codepointOffset != 0) {
                // Slot 4 of each item holds its codepoint, 0 when absent. Example: entry 3 writes
                // at chars 6 and 7; U+1F600 fills both, U+00A9 only char 6.
                codepoint = ((ByteBuffer)item.buffer).getInt(codepointOffset + item.position);
            } else {
                codepoint = 0;
            }

            Character.toChars(codepoint, (char[])this.readyCalls, index * 2);
            // This check on metadata.b() comes before that value, less one, is passed to root.a as
            // an end index.
            ApiClient.require("invalid metadata codepoint length", metadata.b() > 0);
            androidx.emoji2.text.q_2 root = (androidx.emoji2.text.q_2)this.runningCalls;
            int length = metadata.b();
            root.a(metadata, 0, length - 1);
        }

    }


    /**
     * Holder use: the four views are kept in the untyped fields for callers to read back.
     */
    public CallDispatcher(ViewGroup root, Object floatingLinearLayout, View musicPlayer, View musicQueueHolder, View musicQueueListContainer){
        super();

        this.callback = floatingLinearLayout;
        this.readyCalls = musicPlayer;
        this.runningCalls = musicQueueHolder;
        this.menuCache = musicQueueListContainer;
    }

    public CallDispatcher(Object tabLayout, Object what, Object pager, Object viewPager){
        this.callback = tabLayout;
        this.readyCalls = what;
        this.runningCalls = pager;
        this.menuCache = viewPager;
    }
}
