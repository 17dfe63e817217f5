/*
 * Rebuilds objects from an Android Parcel for one of twenty-six types, chosen by the kind number
 * fixed at construction. Both newArray and createFromParcel switch on that same number, so one
 * creator always yields arrays and instances of one type: kinds 0 to 24 are listed, and every
 * other value, including a negative one, falls to CrashDetailBean. Some types read themselves
 * through a Parcel constructor, while others are filled field by field here. In both cases each
 * read sequence must follow the order in which the values were written, or later fields receive
 * the wrong bytes.
 */
package app.ipc.creator;

import viewstate.IntSavedState;

import ipcparcel.DownloadState;
import app.ipc.parcel.ParcelState;
import app.ipc.parcel.ParcelableInfo;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.activity.result.j_2;
import androidx.appcompat.widget.O_2;
import androidx.fragment.app.L_2;
import androidx.fragment.app.Q_2;
import androidx.fragment.app.U_2;
import androidx.fragment.app.Y_2;
import androidx.recyclerview.widget.t0_2;
import androidx.recyclerview.widget.u0_2;
import androidx.recyclerview.widget.z_2;
import androidx.versionedparcelable.ParcelImpl;

import com.tencent.bugly.crashreport.biz.UserInfoBean;
import com.tencent.bugly.crashreport.common.info.PlugInBean;
import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.quavitec.kaedear.bean.MediaDataBean;
import com.quavitec.kaedear.bean.RegionInfo;
import com.quavitec.kaedear.bean.VideoInfo;

import parcels.ParcelRecord;

import widgetstate.FlagSavedState;

import java.util.ArrayList;

public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Set once and final, so an instance serves a single type for its whole lifetime.
     */
    public final int kind;

    public ParcelCreator (int peer) { kind = peer; }

    @Override
    public final Object[] newArray(int peer) {
        // Allocates an empty array of the requested length for the kind's type; a negative length
        // makes the array creation throw NegativeArraySizeException.
        switch (kind)
        { case 0:
            return new MediaDataBean[peer];
         case 1:
            return new RegionInfo[peer];
         case 2:
            return new VideoInfo[peer];
         case 3:
            return new IntSavedState[peer];
         case 4:
            return new ParcelableInfo[peer];
         case 5:
            return new ParcelState[peer];
         case 6:
            return new DownloadState[peer];
         case 7:
            return new androidx.activity.result.a_2[peer];
         case 8:
            return new j_2[peer];
         case 9:
            return new androidx.appcompat.widget.l_2[peer];
         case 10:
            return new O_2[peer];
         case 11:
            return new androidx.fragment.app.b_2[peer];
         case 12:
            return new L_2[peer];
         case 13:
            return new Q_2[peer];
         case 14:
            return new U_2[peer];
         case 15:
            return new Y_2[peer];
         case 16:
            return new z_2[peer];
         case 17:
            return new t0_2[peer];
         case 18:
            return new u0_2[peer];
         case 19:
            return new ParcelRecord[peer];
         case 20:
            return new ParcelImpl[peer];
         case 21:
            return new FlagSavedState[peer];
         case 22:
            return new UserInfoBean[peer];
         case 23:
            return new PlugInBean[peer];
         case 24:
            return new StrategyBean[peer];
         // Any kind outside 0 to 24 lands here, matching the default branch of createFromParcel.
         default:
            return new CrashDetailBean[peer];
      }
    }

    @Override
    public final Object createFromParcel(Parcel ptr) {
        switch (kind) {
            case 0:
                return new MediaDataBean(ptr);
            case 1:
                return new RegionInfo(ptr);
            case 2:
                return new VideoInfo(ptr);
            case 3:
                {
                    // The Parcel constructor consumes its share of the data first and the extra
                    // int is read only afterwards; swapping these steps would read the wrong
                    // bytes.
                    IntSavedState obj11 = new IntSavedState(ptr);
                    obj11.value = ptr.readInt();
                    return obj11;
                }
            case 4:
                {
                    // Reads a string, three ints and then a byte array, in that fixed order.
                    ParcelableInfo obj9 = new ParcelableInfo();
                    obj9.label = ptr.readString();
                    obj9.major = ptr.readInt();
                    obj9.minor = ptr.readInt();
                    obj9.resultCode = ptr.readInt();
                    obj9.bytes = ptr.createByteArray();
                    return obj9;
                }
            case 5:
                {
                    ParcelState obj8 = new ParcelState();
                    // DownloadState's class loader is passed so that list elements of that type
                    // can be unmarshalled; the nested payload likewise uses its own class's
                    // loader, and the binder is read last.
                    obj8.items = ptr.readArrayList(DownloadState.class.getClassLoader());
                    obj8.count = ptr.readInt();
                    obj8.payload = (ParcelableInfo)ptr.readParcelable(ParcelableInfo.class.getClassLoader());
                    obj8.binder = ptr.readStrongBinder();
                    return obj8;
                }
            case 6:
                {
                    DownloadState obj7 = new DownloadState();
                    obj7.name = ptr.readString();
                    obj7.size = ptr.readLong();
                    return obj7;
                }
            case 7:
                return new androidx.activity.result.a_2(ptr);
            case 8:
                return new j_2(ptr);
            case 9:
                {
                    androidx.appcompat.widget.l_2 obj5 = new androidx.appcompat.widget.l_2();
                    obj5.a = ptr.readInt();
                    return obj5;
                }
            case 10:
                {
                    O_2 obj4 = new O_2(ptr);
                    // Any nonzero byte counts as true here, whereas the int-based flags in other
                    // cases are true only for exactly 1.
                    obj4.a = ptr.readByte() != 0;
                    return obj4;
                }
            case 11:
                return new androidx.fragment.app.b_2(ptr);
            case 12:
                {
                    L_2 obj3 = new L_2();
                    obj3.a = ptr.readString();
                    obj3.b = ptr.readInt();
                    return obj3;
                }
            case 13:
                {
                    Q_2 obj2 = new Q_2();
                    // These three get starting values but are overwritten by the reads below,
                    // which run in fixed order: typed list, string list, typed array, int, string,
                    // string list, Bundle list, typed list.
                    obj2.e = null;
                    obj2.f = new ArrayList<>();
                    obj2.g = new ArrayList<>();
                    obj2.a = ptr.createTypedArrayList(U_2.CREATOR);
                    obj2.b = ptr.createStringArrayList();
                    obj2.c = ptr.createTypedArray(androidx.fragment.app.b_2.CREATOR);
                    obj2.d = ptr.readInt();
                    obj2.e = ptr.readString();
                    obj2.f = ptr.createStringArrayList();
                    obj2.g = ptr.createTypedArrayList(Bundle.CREATOR);
                    obj2.h = ptr.createTypedArrayList(L_2.CREATOR);
                    return obj2;
                }
            case 14:
                {
                    return new U_2(ptr);
                }
            case 15:
                {
                    Y_2 obj1 = new Y_2(ptr);
                    obj1.a = ptr.readString();
                    return obj1;
                }
            case 16:
                {
                    z_2 obj0 = new z_2();
                    obj0.a = ptr.readInt();
                    obj0.b = ptr.readInt();
                    // The flag is true only when the stored int is exactly 1; a stored 0, 2 or -1
                    // all give false.
                    obj0.c = ptr.readInt() == 1 ? true : false;
                    return obj0;
                }
            case 17:
                {
                    t0_2 obj15 = new t0_2();
                    obj15.a = ptr.readInt();
                    obj15.b = ptr.readInt();
                    obj15.d = ptr.readInt() == 1 ? true : false;
                    // The array is allocated only for a positive count, e.g. 3 gives int[3], which
                    // readIntArray then fills and which must match the length it finds; for 0 or a
                    // negative count the field keeps its default and nothing more is read for it.
                    int count = ptr.readInt();
                    if (count > 0)
                    {
                        obj15.c = new int[count];
                        ptr.readIntArray(obj15.c);
                    }
                    return obj15;
                }
            case 18:
                {
                    u0_2 obj14 = new u0_2();
                    obj14.a = ptr.readInt();
                    obj14.b = ptr.readInt();
                    obj14.c = ptr.readInt();
                    // Two counted int arrays follow, each allocated only when its count is
                    // positive. The three flags and the list are read after both arrays.
                    if (obj14.c > 0) {
                        obj14.d = new int[obj14.c];
                        ptr.readIntArray(obj14.d);
                    }
                    obj14.e = ptr.readInt();
                    if (obj14.e > 0) {
                        obj14.f = new int[obj14.e];
                        ptr.readIntArray(obj14.f);
                    }
                    obj14.h = ptr.readInt() == 1 ? true : false;
                    obj14.i = ptr.readInt() == 1 ? true : false;
                    obj14.j = ptr.readInt() == 1 ? true : false;
                    // List elements are unmarshalled with the t0_2 class loader.
                    obj14.g = ptr.readArrayList(t0_2.class.getClassLoader());
                    return obj14;
                }
            case 19:
                return new ParcelRecord(ptr);
            case 20:
                // Delegates entirely to ParcelImpl's own creator instead of calling a constructor.
                return ParcelImpl.CREATOR.createFromParcel(ptr);
            case 21:
                {
                    FlagSavedState obj17 = new FlagSavedState(ptr);
                    obj17.value = ptr.readInt();
                    // Same rule as the other int flags: only a stored 1 gives true.
                    obj17.flag = ptr.readInt() == 1 ? true : false;
                    return obj17;
                }
            case 22:
                return new UserInfoBean(ptr);
            case 23:
                return new PlugInBean(ptr);
            case 24:
                return new StrategyBean(ptr);
            // Kinds outside 0 to 24 are read as CrashDetailBean, consistent with newArray.
            default:
                return new CrashDetailBean(ptr);
        }
    }
}
