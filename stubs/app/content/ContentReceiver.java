// Stand-in for AndroidX core's package-private ContentInfoCompat.Compat interface (the wrapper of a platform ContentInfo).
package app.content;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentReceiver {
    ClipData getClip();

    ContentInfo getContentInfo();

    int getFlags();

    int getSource();
}
