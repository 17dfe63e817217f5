/*
 * Each test writes a Parcelable bean into an Android Parcel, reads it back through the class's
 * CREATOR and checks every field it set, plus the CREATOR's array factory. written() supplies the
 * parcel that both tests read from.
 */
package app.ipc.creator;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.quavitec.kaedear.bean.MediaDataBean;
import com.quavitec.kaedear.bean.RegionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The region picker and the album hand their items between screens as Parcelables. */
@RunWith(RobolectricTestRunner.class)
public class ParcelCreatorTest {

    private static Parcel written(android.os.Parcelable item) {
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Writing leaves the data position at the end of what was written; rewinding to 0 lets
        // createFromParcel read the fields from the first one.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void regionInfoComesBackWhole() {
        RegionInfo region = new RegionInfo();
        region.name = "Japan";
        region.code = "81";
        region.id = "JP";
        RegionInfo back = RegionInfo.CREATOR.createFromParcel(written(region));
        assertEquals("Japan", back.name);
        assertEquals("81", back.code);
        assertEquals("JP", back.id);
        // newArray(3) has to return an array of exactly that length, which Android uses when it
        // reads typed arrays from a Parcel.
        assertEquals(3, RegionInfo.CREATOR.newArray(3).length);
    }

    @Test
    public void mediaDataBeanComesBackWhole() {
        MediaDataBean media = new MediaDataBean(1, "VID_0001.mp4", "thumb_0001.jpg", "/DCIM/VID_0001.mp4", 2048L, "2026-12-15 10:00:00");
        media.id = 7L;
        media.address = "Main Street";
        media.city = "Osaka";
        MediaDataBean back = MediaDataBean.CREATOR.createFromParcel(written(media));
        assertEquals(7L, back.id);
        assertEquals(1, back.type);
        assertEquals("VID_0001.mp4", back.fileName);
        assertEquals("thumb_0001.jpg", back.img);
        assertEquals("/DCIM/VID_0001.mp4", back.path);
        assertEquals(2048L, back.size);
        assertEquals("Main Street", back.address);
        assertEquals("Osaka", back.city);
        assertEquals("2026-12-15 10:00:00", back.time);
        // The runtime class is checked as well as the size, so a plain Object[] would fail this
        // test.
        assertEquals(MediaDataBean[].class, MediaDataBean.CREATOR.newArray(2).getClass());
    }
}
