/*
 * A ListView adapter with two modes chosen by the constructor's type. Type 0 renders Bluetooth
 * device rows (name plus connected or disconnected text) through TextViewHolder; any other value
 * renders Wi-Fi rows (SSID, band label, signal icon) through ItemViewHolder. items is a raw list
 * whose elements getView casts to BluetoothDeviceItem or WifiData to match the mode. Both modes
 * reuse convertView and find the holder in its tag. context must be set before rows are inflated,
 * and onClick casts callback to the fragment type for the current mode.
 */
package app.album;

import app.settings.BaseFragment;
import app.model.BluetoothDeviceItem;
import app.settings.HostFragment;
import app.settings.WifiListFragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavitec.kaedear.R;
import com.quavitec.kaedear.bean.WifiData;

import java.util.List;

public final class WifiAdapter extends BaseAdapter implements View.OnClickListener{

    /**
     * Fixed at construction; every method branches on it, with 0 for device rows and any other
     * value for Wi-Fi rows.
     */
    public final int type;
    /**
     * A null list gives a count of 0 and a null item.
     */
    public List items;
    public Context context;



    /**
     * Cast to HostFragment for type 0 and to WifiListFragment otherwise.
     */
    public BaseFragment callback;

    public WifiAdapter(int type) {
        this.type = type;
    }

    @Override
    public final int getCount() {
        // Both branches return the same count, so the mode doesn't affect the row count.
        switch (this.type) {
            case 0: {
                if (this.items != null) {
                    return this.items.size();
                }

                return 0;
            }
            default: {
                if (this.items != null) {
                    return this.items.size();
                }

                return 0;
            }
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (this.type) {
            case 0: {
                if (this.items != null) {
                    return this.items.get(position);
                }

                return null;
            }
            default: {
                if (this.items != null) {
                    return this.items.get(position);
                }

                return null;
            }
        }
    }

    @Override
    public final long getItemId(int position) {
        // The position itself is the id, so ids move when the list changes.
        switch (this.type) {
            case 0: {
                return position;
            }
            default: {
                return position;
            }
        }
    }



    @Override
    public final View getView(final int position, View convertView, final ViewGroup viewGroup) {

        ItemViewHolder itemViewHolder = null;
        switch (this.type) {
            case 0: {
                TextViewHolder tag = null;
                // A row is inflated and its holder built only when there is no view to recycle;
                // otherwise the holder comes back from the tag.
                if (convertView == null) {
                    convertView = View.inflate(this.context, R.layout.item_devicelist_view, null);
                    tag = new TextViewHolder();
                    // The title is looked up by its numeric resource ID and the badge through
                    // R.id.
                    tag.title = (TextView)convertView.findViewById(2131362797);
                    tag.badge = (TextView)convertView.findViewById(R.id.badge);
                    convertView.setTag(tag);
                }
                else {
                    tag = (TextViewHolder) convertView.getTag();
                }
                // A null element skips the update, leaving the recycled row's earlier text in
                // place.
                final BluetoothDeviceItem bluetoothDeviceBean = (BluetoothDeviceItem)this.items.get(position);
                if (bluetoothDeviceBean != null) {
                    tag.title.setText(bluetoothDeviceBean.name);
                    final TextView badge = tag.badge;
                    int text;
                    // The selected flag chooses between the connected and disconnected string
                    // resources.
                    if (bluetoothDeviceBean.selected) {
                        text = R.string.bluetooth_connected;
                    }
                    else {
                        text = R.string.bluetooth_disconnected;
                    }
                    badge.setText(text);
                }
                return convertView;
            }
            default: {
                if (convertView == null) {
                    convertView = View.inflate(this.context, R.layout.wifilist_item_view, null);
                    itemViewHolder = new ItemViewHolder();
                    itemViewHolder.titleView = (TextView)convertView.findViewById(2131362967);
                    itemViewHolder.iconView = (ImageView)convertView.findViewById(R.id.menu);
                    itemViewHolder.subtitleView = (TextView)convertView.findViewById(R.id.subtitle);

                    convertView.setTag(itemViewHolder);
                }
                else {
                    itemViewHolder = (ItemViewHolder)convertView.getTag();
                }
                // In this mode each element is cast to WifiData, so a list holding other types
                // throws here.
                final WifiData wifiData = (WifiData)this.items.get(position);
                itemViewHolder.titleView.setText(wifiData.ssid);
                final boolean is5GHz = wifiData.is5GHz();
                // Stays empty when the network reports neither band.
                String subtitle = "";
                // A network that reports both bands gets the combined label; one band alone gets
                // its own label.
                if (is5GHz && wifiData.is24GHz()) {
                    subtitle = "2.4G/5G";
                }
                else if (wifiData.is5GHz()) {
                    subtitle = "5G";
                }
                else if (wifiData.is24GHz()) {
                    subtitle = "2.4G";
                }
                itemViewHolder.subtitleView.setText((CharSequence)subtitle);
                final ImageView iconView = itemViewHolder.iconView;
                // The icon gets this adapter as its click handler and the row position as its tag,
                // so a tap can be traced back to its row.
                iconView.setOnClickListener((View.OnClickListener)this);
                iconView.setTag((Object)position);

                // wifiData.l values 2 and 3 choose their own icons; any other value shows the low
                // icon.
                switch (wifiData.l) {
                    case 2: {
                        iconView.setImageResource(R.drawable.ic_list_high);
                        return convertView;
                    }
                    case 3: {
                        iconView.setImageResource(R.drawable.ic_list_eight);
                        return convertView;
                    }
                    default: {
                        iconView.setImageResource(R.drawable.ic_list_low);
                        return convertView;
                    }
                }
            }
        }
    }

    // 按钮监听
    @Override
    public final void onClick(View view) {
        // Only Wi-Fi rows register this handler in getView; each branch casts callback to the
        // fragment type for its mode.
        switch (this.type) {
            case 0: {
                HostFragment deviceFragment = (HostFragment) this.callback;
                final int intValue = (int)view.getTag();
                final int id = view.getId();
                break;
            }
            default: {
                WifiListFragment wifiListFragment = (WifiListFragment) this.callback;
                wifiListFragment.getClass();

                break;
            }
        }
    }
}
