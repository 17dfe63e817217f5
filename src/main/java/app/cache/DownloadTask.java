/*
 * Runnable for one FTP download. The constructor fixes the target folder and local path from the
 * file type: 1 is video, 2 is thumbnail, and anything else follows the source rule of
 * CachePaths.buildLocalPath. run keeps its FtpClient in a field so DownloadManager.cancelTask can
 * disconnect it. Progress and success go through the AppStore handed to download. An exception
 * reports failure unless the task was cancelled.
 */
package app.cache;

import app.api.callback.AppStore;

import app.file.FileUtil;

import app.util.AppLogger;

import app.log.Logger2;

import ftp.FtpClient;

public final class DownloadTask implements Runnable {

    public final String serverPath;
    /**
     * The bare file name handed to the FTP client, taken from the server path.
     */
    public final String ftpKey;

    public final int source;

    public final String localDir;
    public final String localPath;
    public FtpClient client;
    public final DownloadManager manager;
    public final int fileType;
    /**
     * Stays below 100 until the task ends, then 103 when cancelled or 109 when failed.
     */
    public int status;
    /**
     * Marked volatile because cancelTask clears it on the caller's thread while a pool thread
     * reads it.
     */
    public volatile boolean running ;

    public DownloadTask(DownloadManager instance, int source, int fileType, String serverPath) {
        this.manager = instance;
        status = 0;
        running = true;

        this.fileType = fileType;

        this.source = source;
        this.serverPath = serverPath;
        String fileName;
        if (fileType == 1) {
            fileName = CachePaths.videoPath(serverPath);
            this.localPath = fileName;
            // The folder is fixed at construction and ends in "/", so a later change to
            // CachePaths.cacheDir does not move this task.
            this.localDir = CachePaths.videoDir.getAbsolutePath() + "/";
        } else if (fileType == 2) {
            fileName = CachePaths.thumbPath(serverPath);
            this.localPath = fileName;
            this.localDir = CachePaths.cacheDir.getAbsolutePath() + "/";
        } else {
            fileName = CachePaths.buildLocalPath(source, serverPath);
            this.localPath = fileName;
            String localDir;
            if (source == 0){
                localDir = CachePaths.pictureDir.getAbsolutePath() + "/";
            }else if (source == 1||source == 3) {
                localDir = CachePaths.cacheDir.getAbsolutePath() + "/";
            }else {
                localDir = CachePaths.screenshotDir.getAbsolutePath() + "/";
            }
            this.localDir =  localDir;
        }

        this.ftpKey = FileUtil.getFileName(serverPath);
    }



    @Override
    public final void run() {
        int fileType = this.fileType;
        String serverPath = this.serverPath;
        String localDir = this.localDir;
        // A task cancelled while still queued ends here without opening a connection.
        if (!running) return;
        try {
            client = new FtpClient();
            AppLogger.info("c","Download FTP File, FileType = " + fileType + " , Server Path : " + serverPath + " , 本地地址：" + localDir,fileType != 2);
            client.download(serverPath, localDir, ftpKey, new AppStore(15,this));
        } catch (Exception e) {
            e.printStackTrace();
            // A cancelled run reports nothing.
            if (!running) return;
            Logger2.log("文件下载出错：", serverPath, "c", true);
            // failed state
            this.status = 109;
            // The task is removed before the listener is told. If this was the last pending task,
            // onFileLoaded fires before onDownloadFailed.
            DownloadManager.removeTask(manager, serverPath);
            AppStore searchListener = manager.listener;
            if (searchListener != null) {
                searchListener.onDownloadFailed(fileType, serverPath);
            }
        }

    }

}
