/*
 * Lazily built singleton that queues FTP downloads of images, videos and thumbnails on a
 * three-thread pool, keyed by server path. Each download method first reports files that already
 * exist locally straight to the listener. It then drops a path that already has a pending task.
 * Otherwise it counts the task, records it in pendingTasks and submits a DownloadTask. removeTask
 * undoes that bookkeeping and calls onFileLoaded when the count returns to zero; cancelTask and
 * toggleDownload stop and requeue work through the same map.
 */
package app.cache;

import android.content.Context;

import app.api.callback.AppStore;

import app.file.FileUtil;

import app.util.AppLogger;

import app.log.Logger2;

import support.FtpConnection;

import ftp.FtpClient;

import java.io.File;
import java.net.Socket;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadManager {

    /**
     * Stays null until getInstance is first called with a non-null context. A null context before
     * then returns null.
     */
    public static DownloadManager instance;
    public Context appContext;

    public ExecutorService executor;
    public AppStore listener;


    /**
     * Holds the tasks that are queued or running, keyed by server path only. A second request for
     * the same path with another source or type is dropped while the first is pending.
     */
    public HashMap pendingTasks;
    /**
     * Counts entries added to pendingTasks. Local-file hits are never counted, so they never
     * trigger onFileLoaded.
     */
    public int activeCount;

    public static DownloadManager getInstance(Context context) {
        if (context != null && instance == null){
            // The application context is kept, so the singleton does not hold on to the caller's
            // context.
            Context app = context.getApplicationContext();
            DownloadManager download = new DownloadManager();
            download.activeCount = 0;
            download.pendingTasks = new HashMap();
            download.appContext = app;
            // At most three transfers run at once. Later tasks wait in the executor queue but
            // already count in activeCount.
            download.executor = Executors.newFixedThreadPool(3);
            File picDir = CachePaths.pictureDir;
            if (picDir != null && !picDir.exists())
            
            picDir.mkdir();
            
            File videoDir = CachePaths.videoDir;
            if (videoDir != null && !videoDir.exists())
            videoDir.mkdir();
           
            // This creates whichever folder CachePaths points to at this moment.
            File cacheDir = CachePaths.cacheDir;
            if (cacheDir != null && !cacheDir.exists())
                cacheDir.mkdir();
            instance = download;
        }

        return instance;
    }
   



    public final synchronized void downloadImage(int source, String serverPath) {
        int fileType = 0;
        String localPath = CachePaths.buildLocalPath(source, serverPath);
        String fileName = FileUtil.getFileName(serverPath);
        // If the file already exists, completion is reported at once with file type 0 and nothing
        // is queued.
        if (FileUtil.fileExists(localPath)) {
            Logger2.log("downloadImageFromFtp --- Local File Exits : FileName", fileName, "c", false);
            AppStore listener = this.listener;
            if (listener != null) {
                listener.onDownloadComplete(serverPath, localPath, source, fileType);
            }

        } else if (pendingTasks.containsKey(serverPath)) {
            Logger2.log("下载任务已经开启", serverPath, "c", false);
        } else {
            // The method already holds this lock, so this re-entry changes nothing.
            synchronized (this) {
                activeCount ++;
            }
            DownloadTask task = new DownloadTask(this, source, 0, serverPath);
            // The entry must be in the map before the task can reach removeTask, which ignores
            // unknown paths. Because this method holds the lock, a fast task's removeTask waits
            // until this method returns.
            this.pendingTasks.put(serverPath, task);
            this.executor.execute(task);
        }
        
    }

    public final synchronized void downloadVideo(int source, String serverPath) {
            int fileType = 1;
            // Videos always go to the video folder. source is only passed on to the listener and
            // the task.
            String localPath = CachePaths.videoPath(serverPath);
            String fileName = FileUtil.getFileName(serverPath);
            if (FileUtil.fileExists(localPath)) {
                Logger2.log("Local File Exits : ", localPath, "c",false);
                AppStore searchListener = this.listener;
                if (searchListener != null) {
                    searchListener.onDownloadComplete(serverPath, localPath, source, fileType);
                }

            } else if (pendingTasks.containsKey(serverPath)) {
                AppLogger.info("c","下载任务已经开启".concat(serverPath),false);
            } else {
                synchronized (this) {
                    activeCount ++;
                }
                DownloadTask task = new DownloadTask(this, source, 1, serverPath);
                pendingTasks.put(serverPath, task);
                executor.execute(task);
            }

    }

    public final synchronized void downloadThumb(int source, String serverPath) {
        int fileType = 2;
        String localPath = CachePaths.thumbPath(serverPath);
        String fileName = FileUtil.getFileName(serverPath);
        if (FileUtil.fileExists(localPath)) {
            Logger2.log("downloadThumbFromFtp --- Local File Exits : FileName", fileName, "c",false);
            AppStore searchListener = this.listener;
            if (searchListener != null) {
                searchListener.onDownloadComplete(serverPath, localPath, source, fileType);
            }

        } else if (pendingTasks.containsKey(serverPath)) {
            Logger2.log("下载任务已经开启", serverPath, "c", false);
        } else {
            synchronized (this) {
                activeCount ++;
            }
            DownloadTask task = new DownloadTask(this, source, 2, serverPath);
            pendingTasks.put(serverPath, task);
            executor.execute(task);
        }
    }

    /**
     * Locks the given manager so it stays in step with the download methods. A path that is not
     * pending is ignored, so a repeated removal cannot lower the count twice. Example: with three
     * tasks the count goes 3→2→1→0, and only the last removal calls onFileLoaded. If the listener
     * is null at that moment, the event is only logged.
     */
    public static void removeTask(DownloadManager thiz, String serverPath) {
        synchronized (thiz) {
            if (thiz.pendingTasks.containsKey(serverPath)) {
                thiz.pendingTasks.remove(serverPath);
                thiz.activeCount --;
                AppLogger.info("c","下载任务减少 ， COUNT = " + thiz.activeCount,false);
                if (thiz.activeCount == 0) {
                    AppStore listener= thiz.listener;
                    if (listener != null) {
                        listener.onFileLoaded();
                    }else AppLogger.error("c","Download listener is null ,Can't call onImageLoadComplete",false);
                }
            }

        }
    }



    public final void setListener(AppStore imageLoaderListener) {
        listener = imageLoaderListener;
        // Passing null is allowed. Later callbacks are then skipped.
        AppLogger.error("c", listener == null ? "Download listener is null" : "Set Download listener : " + listener,false);
    }

    
    public final synchronized void cancelTask(String serverPath) {
        DownloadTask task = (DownloadTask) this.pendingTasks.get(serverPath);
        // Only tasks not yet in a final state are cancelled. Both final codes, 103 and 109, are
        // 100 or more.
        if (task != null && task.status < 100) {
            // A task still waiting in the queue sees this flag and returns before it connects.
            task.running = false;
            FtpClient client = task.client;
            if (client != null) {
                FtpConnection telnet = client.connection;
                boolean connected = false;
                if (telnet != null) {
                    Socket socket = telnet.socket;
                    if (socket != null) {
                        connected = socket.isConnected();
                    }
                }
                // Disconnect is called only on a connected socket, to interrupt a transfer in
                // progress. Its exceptions are printed and ignored, so cancelling still completes.
                if (connected) {

                    try {
                        task.client.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            task.client = null;
            // cancelled state
            task.status = 103;
            // Removing the task frees the path, so a new download of the same file is no longer
            // treated as a duplicate.
            removeTask(task.manager, task.serverPath);
        }
    }

    /** Downloads paused by toggleDownload, by server path, so a second toggle can queue them again. */
    public final HashMap<String, DownloadTask> pausedTasks = new HashMap<>();

    /**
     * Pauses the queued download of this path (as cancelTask does), or queues a paused one again
     * with the same source and file type.
     */
    public final synchronized void toggleDownload(String serverPath) {
        DownloadTask task = (DownloadTask) this.pendingTasks.get(serverPath);
        // An unfinished pending task is saved before cancelTask removes it from pendingTasks.
        if (task != null && task.status < 100) {
            pausedTasks.put(serverPath, task);
            cancelTask(serverPath);
            return;
        }
        // Otherwise a saved task is taken out and requested again with a new task. That request
        // runs the usual local-file and duplicate checks first. A finished path with nothing saved
        // only gets a log line.
        DownloadTask paused = pausedTasks.remove(serverPath);
        if (paused == null) {
            AppLogger.info("c", "toggleDownload , no paused task : " + serverPath, false);
        } else if (paused.fileType == 1) {
            downloadVideo(paused.source, serverPath);
        } else if (paused.fileType == 2) {
            downloadThumb(paused.source, serverPath);
        } else {
            downloadImage(paused.source, serverPath);
        }
    }
}
