/*
 * Serializes the given media list to a JSON string off the main thread and stores it in the static
 * CachePaths.rootPath, where AlbumListFragment.initData parses it back. When it is done, it posts
 * TaskRunnable(7, this) to the owner's handler.
 */
package app.settings;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import app.cache.CachePaths;
import app.task.TaskRunnable;
import app.util.AppLogger;

public final class JsonEncodeThread extends Thread {
    public final ArrayList items;
    public final int handle;
    public final AlbumHomeFragment owner;

    public JsonEncodeThread(AlbumHomeFragment fragment, ArrayList fileList, int id) {
        super("encode_data");
        owner = fragment;
        items = fileList;
        handle = id;
    }


    @Override
    public final void run() {
        super.run();
        String str = null;
        long time = System.nanoTime();
        str = JSON.toJSONString(items);
        // The string is shared through a static field; AlbumListFragment.onDestroy sets it back to
        // null.
        CachePaths.rootPath = str;
        long end = System.nanoTime() - time;
        AppLogger.info("FTP_AlbumHome", "Json 化相册数据耗时：" + end, false);
        // Posted only after rootPath is set, so the handler sees the finished string.
        owner.handler.post(new TaskRunnable(7, this));
    }

}
