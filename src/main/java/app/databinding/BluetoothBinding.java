package app.databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of the controller page (BluetoothFragment), in the order of the layout's generated
 * binding. The page: first the connect button, second the info panel's binding, third the device
 * list, fourth the title and fifth the state text. The info panel: first the panel, second its
 * action row, third the connection text, fourth the name and fifth the battery text.
 */
public final class BluetoothBinding {
  public final Object first;
  public final Object second;
  public final Object third;
  public final Object fourth;
  public final Object fifth;
  public final int kind;

  /** The info panel of a bound controller. */
  public BluetoothBinding(LinearLayout panel, LinearLayout actionLayout, TextView stateText,
      TextView nameText, TextView batteryText) {
    this.first = panel;
    this.second = actionLayout;
    this.third = stateText;
    this.fourth = nameText;
    this.fifth = batteryText;
    this.kind = 2;
  }

  /** The page; the root is not kept. */
  public BluetoothBinding(RelativeLayout root, Button connectButton, BluetoothBinding info,
      ListView listView, TextView titleText, TextView stateText, int kind) {
    this.first = connectButton;
    this.second = info;
    this.third = listView;
    this.fourth = titleText;
    this.fifth = stateText;
    this.kind = kind;
  }
}
