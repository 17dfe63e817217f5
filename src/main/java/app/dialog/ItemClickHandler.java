/*
 * Routes a list or grid item tap to a behaviour chosen by the action code, with the owner cast to
 * the type that code expects. The behaviours are: sending a Bluetooth id for a listed device,
 * marking a row selected in a name list, copying a grid choice into a fragment from a popup,
 * returning a chosen region to the caller, and handing a tapped Bluetooth device to a host
 * fragment. The position argument indexes either the owner's own list or the parent's adapter,
 * depending on the case.
 */
package app.dialog;

import app.album.NameListAdapter;
import app.bluetooth.BleCommandSender;
import app.bluetooth.ServiceNotStartedException;
import app.model.BluetoothDeviceItem;
import app.settings.BluetoothFragment;
import app.settings.HostFragment;
import app.settings.LightSettingFragment;
import app.settings.MotoInfoFragment;
import app.settings.SettingFragment;
import app.api.callback.AppStore;
import app.util.AppLogger;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quavitec.kaedear.bean.DeviceInfoBean;
import com.quavitec.kaedear.bean.RegionInfo;
import com.quavitec.kaedear.view.RegionChioceActivity;

public  final class ItemClickHandler implements AdapterView.OnItemClickListener
{
		public final int action;
		public final View.OnCreateContextMenuListener owner;

		public ItemClickHandler(View.OnCreateContextMenuListener owner, int action) {
			this.action = action;
			this.owner = owner;
	   }

		@Override
		public final void onItemClick(AdapterView parent, View view, int position, long id) {

			View.OnCreateContextMenuListener obj = this.owner;
				switch(this.action) {
				case 3: {
					BluetoothFragment fragment = (BluetoothFragment)obj;
					try {
					              // Position indexes the fragment's devices list. The handler's
					              // message 0 is passed with the device address to
					              // BleCommandSender.sendId. If sendId throws, the exception is
					              // only printed and no progress indicator is shown, since
					              // showProgress comes after it.
					              String address = ((DeviceInfoBean)fragment.devices.get(position)).address;
					              Message message = fragment.handler.obtainMessage(0);
					              BleCommandSender.sendId(message, address);
					              fragment.showProgress(fragment.getString(2131821397));
					              return;
					          } catch (ServiceNotStartedException e) {
					             e.printStackTrace();
					             return;
					          } catch (Exception e) {
					             e.printStackTrace();
					             return;
					          }
				}
				case 2: {
					NameListAdapter adapter = ((SettingFragment)obj).adapter;
		            // Storing the index and calling notifyDataSetChanged makes the adapter redraw
		            // with the new row marked. The default case does the same for
		            // LightSettingFragment.
		            adapter.selectedPosition = position;
		            adapter.notifyDataSetChanged();
		            return;       				
				}
				case 0: {
					// The tapped grid text is written into the waiting MotoInfoFragment only when
					// ClickHandler action 5 stored an AppStore in secondaryView. The dialog is
					// dismissed either way.
					String item = (String)parent.getAdapter().getItem(position);
		            PopupDialog dialog = (PopupDialog)obj;
		            AppStore store = (AppStore)dialog.secondaryView;
		            if(store != null) {
		                		MotoInfoFragment fragment = (MotoInfoFragment)store.payload;
		                		((TextView)fragment.binding.connectivityManager).setText(item);
		            	}
		            dialog.dismiss();
		            return;		
				}
				case 1: {
					Intent intent = new Intent();
		            RegionChioceActivity activity = (RegionChioceActivity)obj;
		            // The log line records the chosen region's name, code and id.
		            RegionInfo info = (RegionInfo)activity.regions.get(position);
		            AppLogger.info("RegionChioce", "国家名称：" + info.name + " ， 国家码：" + info.code + " , 缩写：" + info.id, false);
		            // The RegionInfo goes back under the "data" extra with result -1 (RESULT_OK).
		            // This is the counterpart of ClickHandler action 2, which finishes with result
		            // 0.
		            intent.putExtra("data", info);
		            activity.setResult(-1, intent);
		            activity.finish();
		            return;
				}
				case 4: {
					BluetoothDeviceItem item = (BluetoothDeviceItem)parent.getAdapter().getItem(position);
		            // A null item is ignored. Otherwise the device becomes the fragment's
		            // connectedDevice and is sent to the fragment's handler as message 1 with the
		            // device as its obj.
		            if(item != null) {
		                		BluetoothDevice device = item.bluetoothDevice;
		                		HostFragment fragment = (HostFragment)obj;
		                		fragment.connectedDevice = device;
		                		device.getAddress();
		                		Message message = new Message();
		                		message.what = 1;
		                		message.obj = item.bluetoothDevice;
		                		fragment.handler.sendMessage(message);
		            }
		            return;
				}
					
				default: {
					 NameListAdapter adapter = ((LightSettingFragment)obj).adapter;
			            adapter.selectedPosition = position;
			            adapter.notifyDataSetChanged();
			            return;
				}
				}// end switch 

		}// end onItemClick()
}
