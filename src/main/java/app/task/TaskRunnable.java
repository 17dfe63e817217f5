/*
 * Packs many small, unrelated jobs into one Runnable. The constructor stores an integer kind and a
 * target object, and run switches on kind, casts target to the type that case expects and acts on
 * it. Each job runs once, loops, or reposts itself. Kind 0 is the websocket writer thread: it
 * drains the client's outgoing queue onto its stream through writeQueued, and its finally block
 * calls closeSocket. The other kinds drive UI work (auto scrolling, wheel snapping, drawer
 * peeking, activity and fragment updates), a scheduler loop and a reference-release loop, and a
 * few of them reach library methods that are not public through callHidden.
 */
package app.task;

import app.api.callback.AppStore;
import app.listener.DataLoadThread;
import app.settings.AlbumHomeFragment;
import app.settings.AlbumListFragment;
import app.settings.HudControlFragment;
import app.settings.JsonEncodeThread;
import app.ui.handler.WssClient;
import app.util.AppLogger;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.F_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.v_2;
import androidx.viewpager.widget.ViewPager;

import cn.qqtheme.framework.widget.HorizontalListView;
import cn.qqtheme.framework.widget.WheelView;

import com.tencent.bugly.proguard.ag;
import com.tencent.bugly.proguard.au;
import com.quavitec.kaedear.R;
import com.quavitec.kaedear.service.BleCommService;
import com.quavitec.kaedear.view.SettingItemActivity;
import com.quavitec.kaedear.view.SurfaceActivity;
import com.quavitec.kaedear.view.TeamActivity;

import drawer.DrawerCallback;
import drawer.DrawerLayout;
import drawer.DrawerParams;

import engine.HttpRequest;

import graphics.DrawableContainer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.ref.ReferenceQueue;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.SSLException;

import resources.ResourceReference;

import scroll.AutoScroller;
import scroll.ListScroll;
import scroll.ScrollRamp;

import app.log.Logger2;

import tasks.TaskScheduler;

import viewcompat.ViewAnimations;
import viewcompat.ViewCompatState;

import wheel.WheelSelectListener;

import wheelscroll.SnapRunnable;

// One runnable class shared by many small tasks; kind selects which one runs on target.
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch of run. Values 0 to 22 each have their own case, and any other value runs
     * the default HttpRequest loop. The target must be of the type that branch casts to, or run
     * throws ClassCastException.
     */
    public final int kind;

    /**
     * Object the chosen branch works on. Kinds 5, 6 and 7 reach their real subject through it,
     * such as the fragment held in an AppStore payload or in a DataLoadThread.
     */
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Closes the client's socket when one exists. An IOException from close goes to the client's
     * reportError instead of being thrown, so run's finally block still goes on to clear
     * writeThread.
     */
    public void closeSocket() {
        try {
            WssClient wssClient = (WssClient) this.target;
            Socket socket = wssClient.socket;
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            WssClient wssClient2 = (WssClient) this.target;
            wssClient2.reportError(e);
        }
    }

    /**
     * Runs until the thread is interrupted, blocking in take for each queued buffer and writing
     * its bytes from index 0 to limit. Each buffer must therefore be array-backed and readable
     * from the start, and each write is flushed at once.
     */
    public void writeQueued() throws IOException {
        WssClient wssClient = (WssClient) this.target;
        while (!Thread.interrupted()) {
            try {
                ByteBuffer buffer = (ByteBuffer) wssClient.engine.outQueue.take();
                wssClient.output.write(buffer.array(), 0, buffer.limit());
                wssClient.output.flush();
            } catch (InterruptedException interrupted) {
                // Flush whatever is still queued before giving up the thread.
                for (ByteBuffer byteBuffer : (LinkedBlockingQueue<ByteBuffer>) wssClient.engine.outQueue) {
                    wssClient.output.write(byteBuffer.array(), 0, byteBuffer.limit());
                    wssClient.output.flush();
                }
                // The leftover buffers are iterated, not removed. The interrupt flag is then set
                // again so callers further up still see the interruption.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
    @Override
    public final void run() {
        int i = 0;
        switch (this.kind) {
            case 0: {
                WssClient wssClient = (WssClient) this.target;
                // Names the thread with its id, e.g. WebSocketWriteThread-42, so each writer
                // thread can be told apart.
                Thread.currentThread().setName("WebSocketWriteThread-" + Thread.currentThread().getId());
                try {
                    try {
                        writeQueued();
                    } catch (IOException e) {
                        // Only SSL failures are reported to the client, while every IOException
                        // closes the connection through the engine.
                        if (e instanceof SSLException) {
                            wssClient.reportError(e);
                        }
                        wssClient.engine.closeConnection();
                    }
                    return;
                } finally {
                    // Runs on every exit, unchecked exceptions included, so the socket is closed
                    // and writeThread cleared even when writeQueued fails.
                    closeSocket();
                    wssClient.writeThread = null;
                }
            }
            case 1:
                ((BleCommService) this.target).virtualKeyView.show();
                return;
            case 2: {
                // Runs once per animation frame while animating is set. Each pass computes a
                // scroll delta from the ramp and reposts itself with postOnAnimation, and the loop
                // ends by clearing animating without reposting.
                AutoScroller autoScroller = (AutoScroller) this.target;
                if (autoScroller.animating) {
                    ScrollRamp ramp = autoScroller.ramp;
                    // A pending reset restarts the ramp at the current time with stopTime -1, so
                    // the stop test below cannot fire until stopTime becomes positive.
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        ramp.startTime = currentAnimationTimeMillis;
                        ramp.stopTime = -1L;
                        ramp.lastTime = currentAnimationTimeMillis;
                        ramp.stopValue = 0.5f;
                    }
                    // Stops once the ramp's stop time plus its ramp-down time has passed, or when
                    // shouldAnimate reports false.
                    if ((ramp.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > ramp.stopTime + ramp.rampDownTime) || !autoScroller.shouldAnimate()) {
                        autoScroller.animating = false;
                        return;
                    }
                    View view = autoScroller.targetView;
                    // Sends one ACTION_CANCEL (action 3) to the target view so it drops the touch
                    // gesture in progress before scrolling begins.
                    if (autoScroller.needsCancel) {
                        autoScroller.needsCancel = false;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        view.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                    if (ramp.lastTime == 0L) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    long now = AnimationUtils.currentAnimationTimeMillis();
                    float value = ramp.getValueAt(now);
                    long elapsed = now - ramp.lastTime;
                    ramp.lastTime = now;
                    // The factor 4v - 4v² is 1 at v = 0.5 and 0 at v = 0 or 1. For example, v =
                    // 0.5, 16 ms elapsed and velocityY 2 give a delta of 32, and the product is
                    // truncated to int.
                    int delta = (int) (elapsed * (value * 4.0f + -4.0f * value * value) * ramp.velocityY);
                    ListScroll.scrollListBy(autoScroller.listTarget, delta);
                    // Touches the view helper state so it is initialised before posting.
                    WeakHashMap weakHashMap = ViewCompatState.views;
                    // Reposting on the next animation frame is what keeps the scroll going.
                    ViewAnimations.postOnAnimation(view, this);
                }
                return;
            }
            case 3: {
                int state = SurfaceActivity.state;
                SurfaceActivity surfaceActivity = (SurfaceActivity) this.target;
                // Updates the controls, then reposts itself on the activity's handler, so it runs
                // again every 3000 ms for as long as it stays queued.
                surfaceActivity.updateControls(false);
                surfaceActivity.handler.postDelayed(this, 3000L);
                return;
            }
            case 4: {
                TeamActivity teamActivity = (TeamActivity) this.target;
                // Swaps the team info panel for the talkback panel before refreshing the team.
                teamActivity.binding.teamInfoLayout.setVisibility(View.GONE);
                teamActivity.binding.talkbackLayout.setVisibility(View.VISIBLE);
                teamActivity.refreshTeam();
                return;
            }
            case 5: {
                AlbumListFragment albumListFragment = (AlbumListFragment) ((AppStore) this.target).payload;
                // Same as kind 6, except the fragment comes from an AppStore payload. The loading
                // flag is cleared before the reload.
                albumListFragment.loading = false;
                albumListFragment.loadAlbums();
                return;
            }
            case 6: {
                AlbumListFragment albumListFragment2 = (AlbumListFragment) ((DataLoadThread) this.target).fragment;
                albumListFragment2.loading = false;
                albumListFragment2.loadAlbums();
                return;
            }
            case 7: {
                JsonEncodeThread jsonEncodeThread = (JsonEncodeThread) this.target;
                // Dismisses the owner's popup and opens SettingItemActivity. It passes the
                // operation title, the capturephoto string as the right-hand label, id 4006 and
                // the thread's handle as sub_type.
                AlbumHomeFragment albumHomeFragment = jsonEncodeThread.owner;
                albumHomeFragment.dismissPopup();
                String title = albumHomeFragment.operationTitle;
                int subType = jsonEncodeThread.handle;
                Intent intent = new Intent(albumHomeFragment.getActivity(), SettingItemActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("right", albumHomeFragment.getString(R.string.capturephoto));
                intent.putExtra("id", 4006);
                intent.putExtra("sub_type", subType);
                albumHomeFragment.startActivity(intent);
                return;
            }
            case 8: {
                HudControlFragment hudControlFragment = (HudControlFragment) this.target;
                int width = hudControlFragment.views.testView.getWidth();
                int height = hudControlFragment.views.testView.getHeight();
                // Scale factors against a 640 by 400 reference, so a 1280 by 800 test view gives
                // 2.0 and 2.0. A view not yet laid out reports size 0 and gives 0.
                hudControlFragment.startX = width / 640.0f;
                hudControlFragment.startY = height / 400.0f;
                StringBuilder message = Logger2.buildMessage("ABS Test View width :", width, " , height :", height, " , scal X :");
                message.append(hudControlFragment.startX);
                message.append(" , Scal Y :");
                message.append(hudControlFragment.startY);
                AppLogger.info("BleCm Input", message.toString(), false);
                return;
            }
            case 9: {
                // For gravity 3 (left), the target left edge is edgeSize minus the drawer's width,
                // e.g. 20 - 300 = -280. Otherwise it is the layout width minus edgeSize, e.g. 1080
                // - 20 = 1060.
                DrawerCallback callback = (DrawerCallback) this.target;
                int edgeSize = callback.dragHelper.o;
                int otherGravity = 3;
                int gravity = callback.gravity;
                boolean leftEdge = gravity == 3;
                DrawerLayout drawerLayout = callback.drawerLayout;
                View view;
                int left;
                if (leftEdge) {
                    view = drawerLayout.d(3);
                    left = (view != null ? -view.getWidth() : 0) + edgeSize;
                } else {
                    view = drawerLayout.d(5);
                    left = drawerLayout.getWidth() - edgeSize;
                }
                if (view != null) {
                    // Acts only when the view lies further outside than that target and g returns
                    // 0. The view is then moved to the target left with its top unchanged and
                    // marked peeking.
                    if (((leftEdge && view.getLeft() < left) || (!leftEdge && view.getLeft() > left)) && drawerLayout.g(view) == 0) {
                        DrawerParams params = (DrawerParams) view.getLayoutParams();
                        callback.dragHelper.s(view, left, view.getTop());
                        params.peeking = true;
                        drawerLayout.invalidate();
                        // otherGravity starts at 3 and becomes 5 for a left drawer, so it names
                        // the opposite side.
                        if (gravity == 3) {
                            otherGravity = 5;
                        }
                        View otherDrawer = drawerLayout.d(otherGravity);
                        if (otherDrawer != null) {
                            drawerLayout.b(otherDrawer);
                        }
                        // Once r is set, later passes skip sending ACTION_CANCEL to every child,
                        // so it happens only once.
                        if (!drawerLayout.r) {
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            int childCount = drawerLayout.getChildCount();
                            for (; i < childCount; i++) {
                                drawerLayout.getChildAt(i).dispatchTouchEvent(cancelEvent);
                            }
                            cancelEvent.recycle();
                            drawerLayout.r = true;
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            case 10:
                // Only the IllegalStateException whose message matches that exact text is
                // swallowed; any other one is rethrown.
                try {
                    ((ComponentActivity) this.target).finishAfterTransition();
                    return;
                } catch (IllegalStateException e2) {
                    if (!TextUtils.equals(e2.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e2;
                    }
                    return;
                }
            case 11:
                ((androidx.customview.widget.i_2) this.target).p(0);
                return;
            case 12: {
                F_2 owner = (F_2) this.target;
                // Reads b, a and c from owner and sends lifecycle events to f. ON_PAUSE is sent
                // when b is zero, and ON_STOP when a is zero and c is set, which also sets d.
                int resumedCount = owner.b;
                v_2 registry = owner.f;
                if (resumedCount == 0) {
                    owner.c = true;
                    registry.e(Lifecycle.Event.ON_PAUSE);
                }
                if (owner.a == 0 && owner.c) {
                    registry.e(Lifecycle.Event.ON_STOP);
                    owner.d = true;
                    return;
                }
                return;
            }
            case 13: {
                com.bumptech.glide.h_2 manager = (com.bumptech.glide.h_2) this.target;
                manager.c.c(manager);
                return;
            }
            case 14:
                // A null receiver makes this a static call, with target passed as the single List
                // argument. Kind 15 does the same with an au argument.
                callHidden(ag.class, "c", new Class[] {List.class}, null, this.target);
                return;
            case 15:
                callHidden(au.class, "a", new Class[] {au.class}, null, this.target);
                return;
            case 16: {
                DrawableContainer container = (DrawableContainer) this.target;
                // invalidateSelf follows animate so the container is redrawn with the change.
                container.animate(true);
                container.invalidateSelf();
                return;
            }
            case 17: {
                ViewPager viewPager = (ViewPager) this.target;
                // The int argument 0 is boxed and then unboxed again by Method.invoke. populate
                // then runs with no arguments.
                callHidden(ViewPager.class, "setScrollState", new Class[] {int.class}, viewPager, 0);
                callHidden(ViewPager.class, "populate", new Class[0], viewPager);
                return;
            }
            case 18:
                ((HorizontalListView) this.target).requestLayout();
                return;
            case 19: {
                WheelView wheelView = (WheelView) this.target;
                WheelSelectListener listener = wheelView.c;
                if (listener != null) {
                    // Nothing happens when no listener is set.
                    listener.onSelected(wheelView.B);
                }
                return;
            }
            case 20:
                while (true) {
                    // runDue returns -1 to end the loop, 0 to run again at once, or a positive
                    // wait in nanoseconds.
                    long waitNanos = ((TaskScheduler) this.target).runDue(System.nanoTime());
                    if (waitNanos == -1) {
                        return;
                    }
                    if (waitNanos > 0) {
                        // Splits the wait for Object.wait, e.g. 2,500,000 ns gives 2 ms plus
                        // 500,000 ns. An interrupt only cuts the wait short, and the loop
                        // continues.
                        long waitMillis = waitNanos / 1000000;
                        long remainderNanos = waitNanos - (1000000 * waitMillis);
                        TaskScheduler scheduler = (TaskScheduler) this.target;
                        synchronized (scheduler) {
                            try {
                                ((TaskScheduler) this.target).wait(waitMillis, (int) remainderNanos);
                            } catch (InterruptedException ignored) {
                            }
                        }
                    }
                }
            case 21: {
                com.quavitec.base.widget.WheelView baseWheelView = (com.quavitec.base.widget.WheelView) this.target;
                // Polls until the wheel stops. When scrollY equals the value saved on the last
                // pass, the wheel is at rest and gets aligned to an item.
                int scrollY = baseWheelView.getScrollY();
                int lastScrollY = baseWheelView.lastScrollY;
                if (lastScrollY - scrollY == 0) {
                    int itemHeight = baseWheelView.itemHeight;
                    // For example, itemHeight 40 and lastScrollY 130 give index 3 and remainder
                    // 10. Since 10 is not over 20, a SnapRunnable with 1 is posted, whereas
                    // remainder 25 would post one with 0, and remainder 0 selects offset + index
                    // directly.
                    int remainder = lastScrollY % itemHeight;
                    int index = lastScrollY / itemHeight;
                    if (remainder == 0) {
                        baseWheelView.selectedIndex = baseWheelView.offset + index;
                        com.quavitec.base.widget.WheelView.notifySelected(baseWheelView);
                        return;
                    } else if (remainder > itemHeight / 2) {
                        baseWheelView.post(new SnapRunnable(this, remainder, index, 0));
                        return;
                    } else {
                        baseWheelView.post(new SnapRunnable(this, remainder, index, 1));
                        return;
                    }
                }
                // Still moving, so the position is saved and scrollTask is reposted after
                // scrollDelay to check again.
                baseWheelView.lastScrollY = baseWheelView.getScrollY();
                baseWheelView.postDelayed(baseWheelView.scrollTask, baseWheelView.scrollDelay);
                return;
            }
            case 22:
                // Priority 10 is Android's background level, and it stays set on this thread after
                // the wrapped runnable returns.
                android.os.Process.setThreadPriority(10);
                ((Runnable) this.target).run();
                return;
            default: {
                // Any kind not listed above lands here, so target must be an HttpRequest.
                HttpRequest httpRequest = (HttpRequest) this.target;
                while (true) {
                    try {
                        // Blocks until a reference is enqueued, then releases it; the loop returns
                        // only when the thread is interrupted.
                        httpRequest.release((ResourceReference) ((ReferenceQueue) httpRequest.referenceQueue).remove());
                    } catch (InterruptedException interrupted) {
                        // Restores the interrupt flag that remove cleared.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }

        }
    }

    /**
     * Calls a library method that is not public (Bugly's and ViewPager's package-private ones):
     * statics take a null receiver. A failure is logged.
     */
    private static void callHidden(Class<?> owner, String name, Class<?>[] types, Object receiver, Object... args) {
        // getDeclaredMethod finds only methods declared on owner itself. Any exception, including
        // one thrown by the called method, is logged and not rethrown.
        try {
            Method method = owner.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(receiver, args);
        } catch (Exception e) {
            AppLogger.error("TaskRunnable", "call " + owner.getName() + "." + name + " failed : " + e, false);
        }
    }

    /**
     * Builds a kind 0 writer task whose target is wssClient.
     */
    public TaskRunnable(WssClient wssClient, WssClient other) {
        this.kind = 0;
        this.target = wssClient;
    }
}
