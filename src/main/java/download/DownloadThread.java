/*
 * Runs one of three background jobs on a worker thread, picked by the type fixed at construction:
 * probing a remote file's length, streaming that file into a resumable temp file, or finding a
 * region name for a phone code. The probe stores the length in the shared DownloadRequest and, on
 * success, posts that request to the DownloadState handler. Before run() starts, the download
 * constructor checks any saved JSON record and sets the byte offset to resume from. run() then
 * appends ranged HTTP bytes, posts progress and the outcome to an UpdateVersionDialog through its
 * handler, and saves or clears the record. The DownloadState object is shared and written from
 * this thread (downloadedSize, downloading, restartCount), while its cancelled flag is read on
 * every chunk.
 */
package download;

import app.dialog.DialogRunnable;
import app.dialog.UpdateRunnable;
import app.dialog.UpdateVersionDialog;

import app.settings.PhoneUpdateFragment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quavitec.kaedear.bean.RegionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import app.util.AppLogger;
import app.util.FileUtils;
import app.util.StringUtils;

/**
 * Every field is final and set once in a constructor; run() casts owner and payload according to
 * type, so the constructor used and the type must agree.
 */
public final class DownloadThread extends Thread
{
    /**
     * the type of the Thread, control the run() execute
     **/
    private final int type;
    /**
     * Holds the DownloadState for types 0 and 1, or the PhoneUpdateFragment for the region lookup.
     */
    private final Object owner;
    /**
     * Holds the DownloadRequest, whose field e this class rewrites as the resume offset, or the
     * phone code string for the region lookup.
     */
    private final Object payload;

    /**
     * Builds the region lookup job: type 2 falls to the default branch of run(), which casts owner
     * to the fragment and payload to the phone code.
     */
    public DownloadThread(PhoneUpdateFragment fragment, String phoneCode)
    {
        this.type = 2;
        this.owner = fragment;
        this.payload = phoneCode;
    }

    /**
     * Builds a probe (0) or download (1) job around a shared state and request. For type 1 it
     * settles request.e before the thread starts: a saved record is reused only when it describes
     * the same task and its temp file length equals the recorded offset. Otherwise the offset
     * becomes zero and stale data is removed.
     */
    public DownloadThread(DownloadState state, DownloadRequest request, int targetType)
    {
        super();
        this.type = targetType;
        switch (targetType) {
            case 1: {
                this.owner = state;
                this.payload = request;
                // read the download bean from file
                File recordFile = null;
                FileInputStream fis = null;
                // Stays empty if the record file is missing or unreadable, because the catch below
                // only prints the error; that leads to the fresh-start branch with offset zero.
                String fileContent = "";
                long fileSize = 0L;
                try
                {
                    recordFile = new File(request.recordFilePath());
                    fis = new FileInputStream(recordFile);
                    // The whole file is read in one call sized by available() and decoded as UTF-8
                    // before it is parsed as JSON.
                    fileSize = fis.available();
                    // instance a byte array
                    byte[] buffer = new byte[(int) fileSize];
                    fis.read(buffer, 0, (int) fileSize);
                    fileContent = new String(buffer, "utf-8");
                    fis.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Json string to DownloadRequest
                DownloadRequest downloadRequest = null;
                // Only non-empty text is parsed; with no record, the final else sets the offset to
                // zero.
                if (!TextUtils.isEmpty(fileContent))
                {
                    AppLogger.info("DownloadTask", "下载记录： " + fileContent, false);
                    downloadRequest = JSON.parseObject(fileContent, DownloadRequest.class);
                }

                // the record file isn't null ?
                if (downloadRequest != null)
                {
                    // is it a same download task ?
                    if (downloadRequest.d == request.d && downloadRequest.a.equals(request.a)
                            && downloadRequest.c.equals(request.c))
                    {
                        // Same task means an equal d plus equal a and c strings; the temp file is
                        // then looked up under the saved record's b.
                        File tempFile = new File(downloadRequest.b, downloadRequest.tempFileName());
                        // temp file exists ?
                        if (tempFile.exists())
                        {
                            // check the file length
                            long tempFileSize = tempFile.length();
                            // Resume is accepted only when the bytes on disk match the saved
                            // offset exactly. For example, a record with e = 4096 and a 4096-byte
                            // temp file resumes at 4096, while a 4000-byte file is deleted and the
                            // download restarts at 0.
                            if (tempFileSize == downloadRequest.e)
                            {
                                ((DownloadRequest) this.payload).e = downloadRequest.e;
                            }
                            else
                            {
                                AppLogger.error("DownloadTask",
                                        "已下载的文件与记录的大小值不符，清除现有的数据和文件！", false);
                                // The mismatched record is cleared and the temp file removed, so
                                // the transfer starts over at offset zero.
                                DownloadState.clearRecord(state, request);

                                try
                                {
                                    // delete the temp file
                                    boolean status = (tempFile.delete());
                                    AppLogger.info("DownloadTask", "删除已下载的文件，删除结果： "
                                            + (status ? "成功" : "失败"), false);
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                ((DownloadRequest) this.payload).e = 0L;
                            }
                            AppLogger.info("DownloadTask",
                                    "已经下载了部分文件，已经下载的大小 = " + ((DownloadRequest) this.payload).e
                                            + " , 总文件大小 = " + ((DownloadRequest) this.payload).d
                                            + " , 已下载的文件大小 = " + tempFileSize,
                                    true);
                            // Returning here skips the clearRecord call below, so a record whose
                            // temp file was found stays saved; the size-mismatch path has already
                            // cleared it.
                            return;
                        }
                        else
                        {
                            // Temp file gone: the offset resets to zero, and the record is cleared
                            // after this block.
                            AppLogger.error("DownloadTask", "已经下载临时文件不存在，放弃已经下载的记录，重新开始下载 ", false);
                            ((DownloadRequest) this.payload).e = 0L;
                        }
                    }
                    else
                    {
                        // Different task: its offset is discarded, and this request's own temp
                        // file (under request.b, not the record's b) is deleted if present.
                        AppLogger.error("DownloadTask", "下载记录与当前下载任务不一致，重新开始下载 !", false);
                        ((DownloadRequest) this.payload).e = 0L;

                        try
                        {
                            // delete the temp file
                            File tempFile = new File(request.b, request.tempFileName());
                            // Starts true, so a temp file that never existed is logged as a
                            // successful delete.
                            boolean status = true;
                            if (tempFile.exists())
                            {
                                status = (tempFile.delete());
                            }
                            AppLogger.info("DownloadTask",
                                    "临时文件删除" + (status ? "成功" : "失败"),
                                    false);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            AppLogger.error("DownloadTask", "临时文件删除失败", false);
                        }
                    }

                    // clear the download record
                    DownloadState.clearRecord(state, request);

                }
                else
                {
                    ((DownloadRequest) this.payload).e = 0L;
                }
                break;
            }
            // Type 0 and any other value only keep the state and request; no record is read.
            default: {
                this.owner = state;
                this.payload = request;
                break;
            }
        }

    }

    /**
     * download size data. use API to get data from server , IO
     **/
    private void downloadFile()
    {
        // set the current state
        ((DownloadState) this.owner).downloadedSize = ((DownloadRequest) this.payload).e;
        // Counting starts from the resume offset, so downloadedSize measures the whole file, not
        // just this connection's bytes.
        AppLogger.info("DownloadTask",
                "Start Download File , current size = " + ((DownloadState) this.owner).downloadedSize
                        + " , Total size = " + ((DownloadRequest) this.payload).d,
                false);

        URL url = null;
        InputStream is = null;
        FileOutputStream fos = null;
        File recordFile = null;
        HttpURLConnection connection = null;
        boolean status = false;
        try
        {
            // Each attempt opens a fresh connection with 30-second connect and read timeouts; a
            // timeout surfaces as an exception and reaches the retry logic in finally.
            url = new URL(((DownloadRequest) this.payload).a);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setRequestMethod("GET");
            // Asks only for the part not yet on disk; with e = 1000 and d = 5000 the header reads
            // bytes=1000-5000.
            connection.setRequestProperty("Range",
                    "bytes=" + ((DownloadRequest) this.payload).e + "-" + ((DownloadRequest) this.payload).d);
            // Despite the variable name, this is the download folder from request.b; it is created
            // when missing so that the temp file can be opened inside it.
            recordFile = new File(((DownloadRequest) this.payload).b);

            // temp file directory is exist ?
            if (!recordFile.exists())
            {
                recordFile.mkdir();
            }

            // create the temp file
            File tempFile = new File(recordFile, ((DownloadRequest) this.payload).tempFileName());
            // Reading the response code sends the request. Only 206 Partial Content counts as a
            // working transfer, so a server answering 200 with the whole body is treated as a
            // failure.
            int responseCode = connection.getResponseCode();
            AppLogger.info("DownloadTask",
                    "Download Thread: connection.getResponseCode: " + responseCode,
                    false);

            // response code == 206 , partial content
            if (RESPONSE_EXECUTE_PARTIAL == connection.getResponseCode())
            {
                // reset the restart count when download is working
                ((DownloadState) this.owner).restartCount = 3;
                // set the input stream  , we can get the stream form the response
                is = connection.getInputStream();
                // set the output stream , we can write data into the file
                fos = new FileOutputStream(tempFile, true);

                // Download the temp file from server to client local
                byte[] buffer = new byte[2048];
                // Data moves in 2048-byte chunks; each chunk is appended to the temp file before
                // the counters, progress and cancel flag are handled.
                int len;

                // read the download start time
                long startTime = System.currentTimeMillis();
                // read the current size
                long currentSize = ((DownloadState) this.owner).downloadedSize;
                // read the download bytes from the input stream
                while ((len = is.read(buffer)) != -1)
                {
                    // write data into the temp file
                    fos.write(buffer, 0, len);
                    // set the download size , it's for the temp file
                    ((DownloadState) this.owner).downloadedSize += len;

                    // show the speed for every 1000ms
                    if (System.currentTimeMillis() - startTime >= 1000)
                    {
                        startTime = System.currentTimeMillis();
                        // After each log the window restarts and currentSize catches up, so each
                        // figure is the bytes received in the window just ended; e.g.
                        // downloadedSize rising from 500000 to 650000 logs the size of 150000
                        // bytes.
                        AppLogger.info("DownloadTask",
                                "Download Speed = " + StringUtils.formatFileSize(
                                        ((DownloadState) this.owner).downloadedSize - currentSize),
                                false);
                        currentSize = ((DownloadState) this.owner).downloadedSize;
                    }

                    // callback the listener onDownLoading
                    if (((DownloadState) this.owner).listener != null)
                    {
                        // current progress
                        float current = (((DownloadState) this.owner).downloadedSize * 100.0f) /
                                ((DownloadRequest) this.payload).d;
                        // show progress.
                        UpdateVersionDialog dialog = ((UpdateVersionDialog) ((DownloadState) this.owner).listener);
                        // The percent is computed against d and truncated to int, so 2500 of 10000
                        // bytes gives 25.0 and posts 25. A post goes to the dialog handler's
                        // thread for every chunk.
                        dialog.handler.post(
                                new DialogRunnable((int) current, 0, dialog));
                    }

                    /*
                     * check the user status , if user cancel the
                     * operation , current thread will break , then
                     * save the downloaded size
                     */
                    if (((DownloadState) this.owner).cancelled)
                    {
                        ((DownloadRequest) this.payload).e = ((DownloadState) this.owner).downloadedSize;
                        // save the download record
                        DownloadState.saveRecord((DownloadState) this.owner,
                                (DownloadRequest) this.payload);
                        // On cancel, the offset and record are saved before the loop ends, so a
                        // later type 1 thread can resume from here. The loop ends without an
                        // exception, so status still becomes true.
                        break;
                    }
                }

                // The streams are closed and set to null here so the finally block does not close
                // them a second time.
                try
                {
                    // temp file write task is finish
                    fos.flush();
                    fos.close();
                    fos = null;
                    // release the resource
                    is.close();
                    is = null;
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                // check is the user cancel , rename the temp file when user not cancel
                if (!((DownloadState) this.owner).cancelled)
                {
                    // rename the temp file to update file
                    File renameFile = new File(recordFile, ((DownloadRequest) this.payload).c);
                    // Only an uncancelled transfer renames the temp file to the name in c inside
                    // the same folder and drops the record; a failed rename is logged but status
                    // still becomes true.
                    boolean renamed = tempFile.renameTo(renameFile);
                    // download finish state
                    AppLogger.info("DownloadTask",
                            "DownloadThread ，下载成功！ ,  文件重命名"
                                    + (renamed ? "成功" : "失败"),
                            false);
                    // clear the download record
                    DownloadState.clearRecord((DownloadState) this.owner, (DownloadRequest) this.payload);
                }
                // Reached for both completion and cancellation; status only marks that the 206
                // transfer ran without an exception.
                status = true;
            }
            else
            {
                // Any other response code leaves status false, so finally saves the record and may
                // retry.
                AppLogger.error("DownloadTask",
                        "run: connection.getResponseCode: Fail = " + responseCode,
                        false);
            }
        } catch (MalformedURLException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
            AppLogger.error("DownloadTask", "Download File size fail ,  " + e.getMessage(),
                    false);
        } finally
        {
            // close the connection
            if (fos != null)
            {
                try
                {
                    fos.flush();
                    fos.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if (is != null)
            {
                try
                {
                    is.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // release resource
            if (connection != null)
            {
                try
                {
                    connection.disconnect();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // reset the state of download
            ((DownloadState) this.owner).downloading = false;

            // On failure, the bytes already written become the new offset and the record is saved,
            // so a retry resumes instead of restarting. Each 206 response resets restartCount to
            // 3, so only attempts that fail before reaching a 206 wear the count down; at zero,
            // onDownloadError is called instead.
            if (!status)
            {
                // restart
                ((DownloadRequest) this.payload).e = ((DownloadState) this.owner).downloadedSize;
                DownloadState.saveRecord((DownloadState) this.owner,
                        (DownloadRequest) this.payload);
                // check the restart count
                if (((DownloadState) this.owner).restartCount > 0)
                {
                    // The retry is requested by sending message 0 with the same request to the
                    // state's handler; this thread only clears downloading and does not start the
                    // next attempt itself.
                    AppLogger.error("DownloadTask",
                            "Restart download file: restart count = "
                                    + ((DownloadState) this.owner).restartCount + " , 已下载大小 ="
                                    + ((DownloadState) this.owner).downloadedSize,
                            false);
                    ((DownloadState) this.owner).restartCount--;
                    // send msg to handler
                    ((DownloadState) this.owner).handler.obtainMessage(0,
                            (DownloadRequest) this.payload).sendToTarget();
                }
                else
                {
                    AppLogger.error("DownloadTask",
                            "Download Fial , 重试三次后仍然失败！ 已下载大小 = "
                                    + ((DownloadState) this.owner).downloadedSize,
                            false);
                    // callback the listener onDownLoadError
                    if (((DownloadState) this.owner).listener != null)
                    {
                        ((UpdateVersionDialog) ((DownloadState) this.owner).listener).onDownloadError();
                    }
                }
            }
            else
            {
                // callback the listener onDownLoadFinish
                if (((DownloadState) this.owner).listener != null)
                {
                    // With status true, a cancelled run posts UpdateRunnable with 2 to the
                    // dialog's handler, and a completed run posts it with 0.
                    if (((DownloadState) this.owner).cancelled)
                    {
                        // cancel
                        UpdateVersionDialog dialog = ((UpdateVersionDialog) (((DownloadState) this.owner).listener));
                        dialog.handler.post(
                                new UpdateRunnable(dialog, 2));
                    }
                    else
                    {
                        // finish
                        UpdateVersionDialog dialog = ((UpdateVersionDialog) ((DownloadState) this.owner).listener);
                        dialog.handler.post(
                                new UpdateRunnable(dialog, 0));
                    }
                }
            }
        }
    }

    /**
     * HTTP 206 Partial Content, the only response downloadFile accepts for its ranged request.
     */
    private static final int RESPONSE_EXECUTE_PARTIAL = 206;

    /**
     * Dispatches on type: 0 probes the file length, 1 downloads, and any other value runs the
     * region lookup.
     */
    @Override
    public void run()
    {
        switch (this.type) {
            case 0: {
                URL url = null;
                HttpURLConnection connection = null;
                boolean status = false;
                try
                {
                    // The probe sends a plain GET with no Range header and reads only the status
                    // and headers before disconnecting.
                    url = new URL(((DownloadRequest) this.payload).a);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    int responseCode = connection.getResponseCode();

                    if (200 == responseCode)
                    {
                        // file total size
                        int fileSize = connection.getContentLength();
                        // getContentLength returns -1 when the length is unknown, so the probe
                        // succeeds only on a 200 response with a positive length. That length is
                        // stored in d, which becomes the upper end of the later Range header.
                        if (fileSize > 0)
                        {
                            // set the file size for the DownloadRequest
                            ((DownloadRequest) this.payload).d = fileSize;
                            AppLogger.info("DownloadTask",
                                    "DownloadInitThread :文件的总大小 = " + fileSize, false);
                            // check the temp file
                            if (FileUtils.fileExists(((DownloadRequest) this.payload).tempFilePath()))
                            {
                                // An existing temp file is left as it is; the type 1 constructor
                                // decides whether it is reused.
                                AppLogger.info("DownloadTask",
                                        "临时文件已经存在，Path = "
                                                + ((DownloadRequest) this.payload).tempFilePath(),
                                        false);
                            }
                            else
                            {
                                AppLogger.info("DownloadTask",
                                        "临时文件不存在，创建新的临时文件，Path = "
                                                + ((DownloadRequest) this.payload).tempFilePath(),
                                        false);
                                // Only the folder is created here; downloadFile first opens the
                                // temp file itself, in append mode.
                                File recordFile = new File(((DownloadRequest) this.payload).b);
                                // create the download folder
                                if (!recordFile.exists())
                                {
                                    recordFile.mkdir();
                                }
                            }
                            status = true;
                        }
                    }
                    else
                    {
                        AppLogger.info("DownloadTask",
                                "Init Thread: connection.getResponseCode: " + responseCode,
                                false);
                    }
                } catch (MalformedURLException e)
                {
                    e.printStackTrace();
                } catch (Exception e)
                {
                    e.printStackTrace();
                    AppLogger.error("DownloadTask", "Get File size fail ,  " + e.getMessage(),
                            false);
                } finally
                {
                    // close the connection
                    if (connection != null)
                    {
                        try
                        {
                            connection.disconnect();
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    // On success, the request, now carrying its size, goes to the state's handler
                    // as message 0, the same message the download retry path sends. On failure,
                    // downloading is cleared and the error is reported at once; the probe has no
                    // retry.
                    if (status)
                    {
                        // send msg to handler
                        ((DownloadState) this.owner).handler.obtainMessage(0,
                                (DownloadRequest) this.payload).sendToTarget();
                    }
                    else
                    {
                        // callback the listener onDownLoadError
                        ((DownloadState) this.owner).downloading = false;
                        if (((DownloadState) this.owner).listener != null)
                        {
                            ((UpdateVersionDialog) ((DownloadState) this.owner).listener).onDownloadError();
                        }
                    }
                }
                break;
            }
            case 1: {
                this.downloadFile();
                break;
            }
            default: {
                // This Thread is for get the Phone Region Name
                String phoneCode = (String) this.payload;
                PhoneUpdateFragment fragment = (PhoneUpdateFragment) this.owner;
                try
                {
                    // The asset is chosen by the fragment's current language: zh selects the
                    // Chinese list, and any other language selects the English one.
                    String assetsName = "zh".equals(fragment.getResources().getConfiguration().locale.getLanguage())
                            ? "region_zh.json"
                            : "region_en.json";
                    String regionInfo = FileUtils.readAssetText(fragment.getContext(), assetsName);
                    if (!TextUtils.isEmpty(regionInfo))
                    {
                        List<RegionInfo> regionInfoList = JSON.parseArray(regionInfo,
                                RegionInfo.class);

                        Iterator iterator = regionInfoList.iterator();
                        RegionInfo info = null;
                        String code = null;
                        while (iterator.hasNext())
                        {
                            info = (RegionInfo) iterator.next();
                            code = info.code;
                            // Codes match with or without a leading plus, so a phone code 44
                            // matches an entry of 44 or +44. Only the first match is sent to the
                            // fragment's handler, as message 1000 carrying the region name; no
                            // match sends nothing.
                            if (phoneCode.equals(code) || ("+" + phoneCode).equals(code))
                            {
                                AppLogger.info("PhoneUpdate", "Last RegionInfo : Name = "
                                        + info.name + " , Code = " + info.code, false);
                                fragment.handler.obtainMessage(1000,
                                        info.name).sendToTarget();
                                break;
                            }
                        }
                    }
                } catch (Exception e)
                {
                    // Asset, parse and lookup errors are only printed, so the fragment then
                    // receives no message.
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
