/*
 * Shows live tyre readings for up to four wheel slots of a vehicle reached through
 * BleCommandSender. startReading subscribes the page to the event bus and sends command 1031 when
 * the link is ready. A TpmVehicleEvent then sets vehicleType; picks the image, name, labels and
 * which slots show a sensor; and switches reporting on. Each TpmDatasEvent logs the readings and
 * stores the units, alarm thresholds and list in fields, then maps each reading's position to a
 * slot by vehicleType and redraws it with updateTpmItem. onDestroy switches reporting off and
 * unsubscribes. createView must have run first, because every handler writes through views.
 */
package app.settings;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bluetooth.BleCommandSender;
import app.bluetooth.RemoteDisconnectedException;
import app.bluetooth.ServiceNotStartedException;
import app.databinding.TpmViewHolder;
import app.dialog.TypedHandler;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.view.ViewFinder;

import com.quavitec.kaedear.bean.TpmData;
import com.quavitec.kaedear.event.TpmDatasEvent;
import com.quavitec.kaedear.event.TpmVehicleEvent;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**胎压传感器页*/
public class TpmActivity extends BaseFragment implements View.OnClickListener {

	/**最大/最小胎压*/
	public double maxPressure, minPressure;
	/**最大温度*/
	public double maxTemperature;
	/**最小电压*/
	public double minVoltage;

	/**
	 * Filled only by createView once every child view has been found. The event handlers
	 * dereference it without a null check, so they depend on createView having run.
	 */
	public TpmViewHolder views = null;

	/**异步消息*/
	public final TypedHandler handler = new TypedHandler(Looper.getMainLooper(), 10);
	/**当前车型*/
	public int vehicleType = 0;
	/**胎压单位*/
	public int pressureUnit = 0;
	/**温度单位*/
	public int temperatureUnit = 0;
	/**胎压值列表*/
	public List<TpmData> tpms = null;

	/**胎压格式化*/
	public static String formatPressure(int unit, float pressure) {
		// Treats the raw value as kPa. Unit 0 divides by 100 for bar, unit 1 multiplies by the
		// psi-per-kPa factor, and any other unit prints whole kPa. Example: 230 gives 2.3Bar,
		// 33.4Psi (230 × 0.1450377 = 33.36) or 230KPa. A value of 230.7 becomes 230KPa because of
		// the int cast.
		if (pressure >= 0.0f) {
			if (unit == 0) {
				return String.format("%.1fBar", (float) (pressure * 0.01));
			} else if (unit == 1) {
				return String.format("%.1fPsi", (float) (pressure * 0.1450377));
			}
			return String.format("%dKPa", (int)pressure);
		} else {
			if (unit == 0) {
				return "--Bar";
			} else if (unit == 1) {
				return "--Psi";
			} else if (unit == 2) {
				return "--KPa";
			}
		}
		// Reached only for a negative value with a unit outside 0–2, which gives an empty string.
		// A non-negative value with such a unit still prints kPa.
		return "";
	}

	/**温度格式化*/
	public static String formatTemperature(int unit, float temperature) {
		// Unit 0 prints Celsius as given, and every other unit converts with F = C × 9/5 + 32, so
		// 25 becomes 25.0℃ or 77.0℉. Any negative value prints the dash placeholder instead of a
		// number.
		if (temperature >= 0.0f) {
			if (unit == 0) {
				return String.format("%.1f℃", temperature);
			} else {
				return String.format("%.1f℉", temperature * 9.0f / 5.0f + 32.0f);
			}
		} else {
			if (unit == 0) {
				return "--℃";
			} else {
				return "--℉";
			}
		}
	}

	/**
	 * Builds the page's view: it returns the inflated root and fills views, or throws if any
	 * required child is missing.
	 */
	@Override
	public final View createView() {
		// Inflates without attaching to a parent. The root must be a RelativeLayout, because it is
		// cast to one before being returned.
		View view = getLayoutInflater().inflate(2131558539, null, false);
		//依次查找布局中的控件，缺少任一控件时抛出异常
		int id;
		// Each lookup stores its ID in id before searching. When a break leaves the labelled
		// block, the exception below can therefore name exactly the view that was missing.
		missingId: {
			id = 2131362141;
			LinearLayout leftFrontNoSensor = (LinearLayout) ViewFinder.findChildViewById(id, view);
			if (leftFrontNoSensor == null) {
				break missingId;
			}
			id = 2131362142;
			LinearLayout leftRearNoSensor = (LinearLayout) ViewFinder.findChildViewById(id, view);
			if (leftRearNoSensor == null) {
				break missingId;
			}
			id = 2131362143;
			LinearLayout rightFrontNoSensor = (LinearLayout) ViewFinder.findChildViewById(id, view);
			if (rightFrontNoSensor == null) {
				break missingId;
			}
			id = 2131362144;
			LinearLayout rightRearNoSensor = (LinearLayout) ViewFinder.findChildViewById(id, view);
			if (rightRearNoSensor == null) {
				break missingId;
			}
			id = 2131362266;
			ImageView vehicleImage = (ImageView) ViewFinder.findChildViewById(id, view);
			if (vehicleImage == null) {
				break missingId;
			}
			id = 2131362327;
			LinearLayout leftFrontLayout = (LinearLayout) ViewFinder.findChildViewById(id, view);
			if (leftFrontLayout == null) {
				break missingId;
			}
			id = 2131362328;
			LinearLayout leftRearLayout = (LinearLayout) ViewFinder.findChildViewById(id, view);
			if (leftRearLayout == null) {
				break missingId;
			}
			id = 2131362333;
			LinearLayout rightFrontLayout = (LinearLayout) ViewFinder.findChildViewById(id, view);
			if (rightFrontLayout == null) {
				break missingId;
			}
			id = 2131362334;
			LinearLayout rightRearLayout = (LinearLayout) ViewFinder.findChildViewById(id, view);
			if (rightRearLayout == null) {
				break missingId;
			}
			id = 2131362350;
			// These two views are only checked for presence; they are not kept in the holder.
			if ((LinearLayout) ViewFinder.findChildViewById(id, view) == null) {
				break missingId;
			}
			id = 2131362356;
			if ((LinearLayout) ViewFinder.findChildViewById(id, view) == null) {
				break missingId;
			}
			id = 2131362767;
			LinearLayout leftFrontSensor = (LinearLayout) ViewFinder.findChildViewById(id, view);
			if (leftFrontSensor == null) {
				break missingId;
			}
			id = 2131362768;
			LinearLayout leftRearSensor = (LinearLayout) ViewFinder.findChildViewById(id, view);
			if (leftRearSensor == null) {
				break missingId;
			}
			id = 2131362769;
			LinearLayout rightFrontSensor = (LinearLayout) ViewFinder.findChildViewById(id, view);
			if (rightFrontSensor == null) {
				break missingId;
			}
			id = 2131362770;
			LinearLayout rightRearSensor = (LinearLayout) ViewFinder.findChildViewById(id, view);
			if (rightRearSensor == null) {
				break missingId;
			}
			id = 2131362930;
			TextView leftFrontTemperature = (TextView) ViewFinder.findChildViewById(id, view);
			if (leftFrontTemperature == null) {
				break missingId;
			}
			id = 2131362931;
			TextView leftRearTemperature = (TextView) ViewFinder.findChildViewById(id, view);
			if (leftRearTemperature == null) {
				break missingId;
			}
			id = 2131362932;
			TextView rightFrontTemperature = (TextView) ViewFinder.findChildViewById(id, view);
			if (rightFrontTemperature == null) {
				break missingId;
			}
			id = 2131362933;
			TextView rightRearTemperature = (TextView) ViewFinder.findChildViewById(id, view);
			if (rightRearTemperature == null) {
				break missingId;
			}
			id = 2131362934;
			TextView leftFrontBattery = (TextView) ViewFinder.findChildViewById(id, view);
			if (leftFrontBattery == null) {
				break missingId;
			}
			id = 2131362935;
			TextView leftRearBattery = (TextView) ViewFinder.findChildViewById(id, view);
			if (leftRearBattery == null) {
				break missingId;
			}
			id = 2131362936;
			TextView rightFrontBattery = (TextView) ViewFinder.findChildViewById(id, view);
			if (rightFrontBattery == null) {
				break missingId;
			}
			id = 2131362937;
			TextView rightRearBattery = (TextView) ViewFinder.findChildViewById(id, view);
			if (rightRearBattery == null) {
				break missingId;
			}
			id = 2131362938;
			TextView leftFrontPressure = (TextView) ViewFinder.findChildViewById(id, view);
			if (leftFrontPressure == null) {
				break missingId;
			}
			id = 2131362939;
			TextView leftRearPressure = (TextView) ViewFinder.findChildViewById(id, view);
			if (leftRearPressure == null) {
				break missingId;
			}
			id = 2131362940;
			TextView rightFrontPressure = (TextView) ViewFinder.findChildViewById(id, view);
			if (rightFrontPressure == null) {
				break missingId;
			}
			id = 2131362941;
			TextView rightRearPressure = (TextView) ViewFinder.findChildViewById(id, view);
			if (rightRearPressure == null) {
				break missingId;
			}
			id = 2131362954;
			TextView vehicleName = (TextView) ViewFinder.findChildViewById(id, view);
			if (vehicleName == null) {
				break missingId;
			}
			id = 2131362955;
			TextView vehicleTypeName = (TextView) ViewFinder.findChildViewById(id, view);
			if (vehicleTypeName == null) {
				break missingId;
			}
			id = 2131362960;
			TextView leftFrontLabel = (TextView) ViewFinder.findChildViewById(id, view);
			if (leftFrontLabel == null) {
				break missingId;
			}
			id = 2131362961;
			TextView leftRearLabel = (TextView) ViewFinder.findChildViewById(id, view);
			if (leftRearLabel == null) {
				break missingId;
			}
			id = 2131362962;
			TextView rightFrontLabel = (TextView) ViewFinder.findChildViewById(id, view);
			if (rightFrontLabel == null) {
				break missingId;
			}
			id = 2131362963;
			TextView rightRearLabel = (TextView) ViewFinder.findChildViewById(id, view);
			if (rightRearLabel == null) {
				break missingId;
			}
			RelativeLayout root = (RelativeLayout) view;
			// The holder is built only after every lookup has succeeded, so views is never left
			// half-filled.
			views = new TpmViewHolder(root, leftFrontNoSensor, leftRearNoSensor,
					rightFrontNoSensor, rightRearNoSensor, vehicleImage, leftFrontLayout,
					leftRearLayout, rightFrontLayout, rightRearLayout, leftFrontSensor,
					leftRearSensor, rightFrontSensor, rightRearSensor, leftFrontTemperature,
					leftRearTemperature, rightFrontTemperature, rightRearTemperature, leftFrontBattery, leftRearBattery,
					rightFrontBattery, rightRearBattery, leftFrontPressure, leftRearPressure, rightFrontPressure,
					rightRearPressure, vehicleName, vehicleTypeName, leftFrontLabel, leftRearLabel,
					rightFrontLabel, rightRearLabel);
			return root;
		}
		// Reached only through a break. getResourceName turns the numeric ID into its resource
		// name for the message.
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
	}

	@Override
	public final void startReading() {
		//订阅接收返回数据
		EventBus.getDefault().register(this);
		// The subscriber is registered before the request goes out, so events posted in reply to
		// command 1031 reach this page.
		try {
			Message msg = handler.obtainMessage(1);
			// When the link isn't ready, the request is skipped and only a log line is written;
			// this method does not retry.
			if (BleCommandSender.isBleReady()) {
				BleCommandSender.sendCommand(1031, null, msg);
			} else {
				AppLogger.info("MotoEye XBMg", "蓝牙连接失败", false);
			}
		} catch (ServiceNotStartedException | RemoteDisconnectedException e) {
			// Send failures are printed and swallowed, which leaves the page subscribed but
			// without a request sent.
			e.printStackTrace();
		}
	}

	@Override
	public final void onContentClick(View v) {}

	@Override
	public final void onClick(View view) {}

	/**
	 * Linear search that returns the first reading whose position matches. It returns null when no
	 * list has arrived yet or no reading has that position, and updateTpmItem draws that case as
	 * placeholders.
	 */
	public final TpmData findTpmAt(int position) {
		if (tpms != null) {
			for (TpmData stat : tpms) {
				if (stat.getPosition() == position) {
					return stat;
				}
			}
		}
		return null;
	}

	/**更新指定的轮信息*/
	public final void updateTpmItem(int bits, TpmData tpm, int pUnit, int tUnit) {
		// The flags stay false for a null reading, so an empty slot always gets the second colour
		// resource.
		boolean isPlarm = false, isTalarm = false, isValarm = false;
		if (tpm != null) {
			// Bounds are inclusive: with maxPressure 300 and minPressure 180, readings of exactly
			// 300 or 180 both raise the pressure alarm. Raw values are compared, and the
			// thresholds come from the latest TpmDatasEvent, stored before this method runs.
			if (tpm.getPressure() >= maxPressure || tpm.getPressure() <= minPressure) {
				isPlarm = true;
			}
			if (tpm.getTemperature() >= maxTemperature) {
				isTalarm = true;
			}
			if (tpm.getVoltage() <= minVoltage) {
				isValarm = true;
			}
		}
		// bits picks the view slot: 0 left front, 1 left rear, 2 right front, 3 right rear; any
		// other value changes nothing. Each flag selects the first colour resource when set and
		// the second otherwise.
		switch (bits) {
			case 0://左前轮
				views.leftFrontPressure.setTextColor(getResources().getColor(isPlarm ? 2131100380 : 2131100383));
				views.leftFrontTemperature.setTextColor(getResources().getColor(isTalarm ? 2131100380 : 2131100383));
				views.leftFrontBattery.setTextColor(getResources().getColor(isValarm ? 2131100380 : 2131100383));
				if (tpm != null) {
					views.leftFrontPressure.setText(formatPressure(pUnit, tpm.getPressure()));
					views.leftFrontTemperature.setText(formatTemperature(tUnit, tpm.getTemperature()));
					// Battery text shows the reading's percentage field, not the voltage that the
					// alarm test uses.
					views.leftFrontBattery.setText(tpm.getBatteryPercent() + "%");
				} else {
					// Passing -1 forces the formatters into their placeholder branch, so an empty
					// slot shows dashes in the current units.
					views.leftFrontPressure.setText(formatPressure(pUnit, -1));
					views.leftFrontTemperature.setText(formatTemperature(tUnit, -1));
					views.leftFrontBattery.setText("--%");
				}
				break;
			case 1://左后轮
				views.leftRearPressure.setTextColor(getResources().getColor(isPlarm ? 2131100380 : 2131100383));
				views.leftRearTemperature.setTextColor(getResources().getColor(isTalarm ? 2131100380 : 2131100383));
				views.leftRearBattery.setTextColor(getResources().getColor(isValarm ? 2131100380 : 2131100383));
				if (tpm != null) {
					views.leftRearPressure.setText(formatPressure(pUnit, tpm.getPressure()));
					views.leftRearTemperature.setText(formatTemperature(tUnit, tpm.getTemperature()));
					views.leftRearBattery.setText(tpm.getBatteryPercent() + "%");
				} else {
					views.leftRearPressure.setText(formatPressure(pUnit, -1));
					views.leftRearTemperature.setText(formatTemperature(tUnit, -1));
					views.leftRearBattery.setText("--%");
				}
				break;
			case 2://右前轮
				views.rightFrontPressure.setTextColor(getResources().getColor(isPlarm ? 2131100380 : 2131100383));
				views.rightFrontTemperature.setTextColor(getResources().getColor(isTalarm ? 2131100380 : 2131100383));
				views.rightFrontBattery.setTextColor(getResources().getColor(isValarm ? 2131100380 : 2131100383));
				if (tpm != null) {
					views.rightFrontPressure.setText(formatPressure(pUnit, tpm.getPressure()));
					views.rightFrontTemperature.setText(formatTemperature(tUnit, tpm.getTemperature()));
					views.rightFrontBattery.setText(tpm.getBatteryPercent() + "%");
				} else {
					views.rightFrontPressure.setText(formatPressure(pUnit, -1));
					views.rightFrontTemperature.setText(formatTemperature(tUnit, -1));
					views.rightFrontBattery.setText("--%");
				}
				break;
			case 3://右后轮
				views.rightRearPressure.setTextColor(getResources().getColor(isPlarm ? 2131100380 : 2131100383));
				views.rightRearTemperature.setTextColor(getResources().getColor(isTalarm ? 2131100380 : 2131100383));
				views.rightRearBattery.setTextColor(getResources().getColor(isValarm ? 2131100380 : 2131100383));
				if (tpm != null) {
					views.rightRearPressure.setText(formatPressure(pUnit, tpm.getPressure()));
					views.rightRearTemperature.setText(formatTemperature(tUnit, tpm.getTemperature()));
					views.rightRearBattery.setText(tpm.getBatteryPercent() + "%");
				} else {
					views.rightRearPressure.setText(formatPressure(pUnit, -1));
					views.rightRearTemperature.setText(formatTemperature(tUnit, -1));
					views.rightRearBattery.setText("--%");
				}
				break;
		}
	}

	/**设置开关状态*/
	public final void setReporting(boolean turnOn) {
		try {
			// Message 2 from handler goes along with the switch command. Failures are printed and
			// ignored, and the caller is not told.
			Message msg = handler.obtainMessage(2);
			BleCommandSender.sendSwitchState(turnOn, msg);
		} catch (ServiceNotStartedException | RemoteDisconnectedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onDestroy() {
		// Reporting is switched off before unregistering. A failed send is only printed, so
		// unregistering still happens.
		super.onDestroy();
		setReporting(false);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Delivered on the main thread, so touching views here is allowed.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onTpmDatasEvent(TpmDatasEvent event) {
		// A null list drops the whole event, so units, thresholds and tpms keep their previous
		// values.
		if (event.tpms != null) {
			StringBuffer buffer = new StringBuffer("胎压数据：\n");
			for (TpmData tpm : event.tpms) {
				String position = null;
				int wheel = tpm.getPosition();
				// Position names depend on vehicleType as last set by onTpmVehicleEvent, which is
				// 0 until then. A wheel number the type doesn't name leaves position null, and
				// append writes that as the text null.
				switch (vehicleType) {
					case 0:
						switch (wheel) {
							case 0:
								position = "前轮";
								break;
							case 1:
								position = "后轮";
								break;
						}
						break;
					case 1:
						position = "车轮";
						break;
					case 2:
						switch (wheel) {
							case 0:
								position = "前轮";
								break;
							case 1:
								position = "左后轮";
								break;
							case 3:
								position = "右后轮";
								break;
						}
						break;
					case 3:
						switch (wheel) {
							case 0:
								position = "左前轮";
								break;
							case 1:
								position = "后轮";
								break;
							case 2:
								position = "右前轮";
								break;
						}
						break;
					case 4:
						switch (wheel) {
							case 0:
								position = "左前轮";
								break;
							case 1:
								position = "左后轮";
								break;
							case 2:
								position = "右前轮";
								break;
							case 3:
								position = "右后轮";
								break;
						}
						break;
				}
				buffer.append(position).append(":").append(tpm.getId()).append("\n");
				// The log uses the event's units directly, because the stored unit fields are only
				// updated further down.
				buffer.append("胎压：").append(formatPressure(event.presUnit, tpm.getPressure())).append("\n");
				buffer.append("温度：").append(formatTemperature(event.tempUnit, tpm.getTemperature())).append("\n");
				buffer.append("电压：").append(tpm.getVoltage()).append("V\n");
				buffer.append("信号强度：").append(tpm.getRssi()).append("\n");
			}
			// The time shown is the local time of receipt, not a time carried in the event.
			buffer.append("\n更新时间：").append(StringUtils.shortTimeFormat.format(new Date(System.currentTimeMillis())));
			AppLogger.info("Tpms Page", buffer.toString(), true);
			// Units and thresholds are stored before any redraw, because updateTpmItem reads the
			// threshold fields directly.
			pressureUnit = event.presUnit;
			temperatureUnit = event.tempUnit;
			maxPressure = event.maxPressure;
			minPressure = event.minPressure;
			maxTemperature = event.maxTempture;
			minVoltage = event.minVoltage;
			tpms = event.tpms;
			// Maps positions to slots the same way onTpmVehicleEvent lays them out. Type 0 draws
			// positions 0 and 1 in slots 0 and 3, type 1 draws position 0 in slot 2, types 2 and 3
			// draw three positions, and type 4 draws all four. Slots a type doesn't use are left
			// untouched, and an unknown type redraws nothing.
			switch (vehicleType) {
				case 0:
					updateTpmItem(0, findTpmAt(0), pressureUnit, temperatureUnit);
					updateTpmItem(3, findTpmAt(1), pressureUnit, temperatureUnit);
					break;
				case 1:
					updateTpmItem(2, findTpmAt(0), pressureUnit, temperatureUnit);
					break;
				case 2:
					updateTpmItem(0, findTpmAt(0), pressureUnit, temperatureUnit);
					updateTpmItem(1, findTpmAt(1), pressureUnit, temperatureUnit);
					updateTpmItem(3, findTpmAt(3), pressureUnit, temperatureUnit);
					break;
				case 3:
					updateTpmItem(0, findTpmAt(0), pressureUnit, temperatureUnit);
					updateTpmItem(2, findTpmAt(2), pressureUnit, temperatureUnit);
					updateTpmItem(1, findTpmAt(1), pressureUnit, temperatureUnit);
					break;
				case 4:
					updateTpmItem(0, findTpmAt(0), pressureUnit, temperatureUnit);
					updateTpmItem(1, findTpmAt(1), pressureUnit, temperatureUnit);
					updateTpmItem(2, findTpmAt(2), pressureUnit, temperatureUnit);
					updateTpmItem(3, findTpmAt(3), pressureUnit, temperatureUnit);
					break;
			}
		}
	}

	/**
	 * Delivered on the main thread, like the data event, so view updates here are allowed.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onTpmVehicleEvent(TpmVehicleEvent event) {
		// A failed vehicle event changes nothing: the layout stays as it was and reporting is not
		// switched on.
		if (event.success) {
			// Reporting is switched on before the layout is built. vehicleType changes right
			// after, so later data events use the new position mapping.
			setReporting(true);
			vehicleType = event.type;
			//车型图片
			int drawableId = 0;
			// An unknown type leaves drawableId at 0 and vehicleName null, and both are still
			// passed to the views.
			switch (event.type) {
				case 0:
					drawableId = 2131689528;
					break;
				case 1:
					drawableId = 2131689573;
					break;
				case 2:
					drawableId = 2131689572;
					break;
				case 3:
					drawableId = 2131689543;
					break;
				case 4:
					drawableId = 2131689475;
					break;
			}
			views.vehicleImage.setImageResource(drawableId);
			//车型名称
			String vehicleName = null;
			switch (event.type) {
				case 0:
					vehicleName = getString(2131821423);
					break;
				case 1:
					vehicleName = getString(2131821430);
					break;
				case 2:
					vehicleName = getString(2131821427);
					break;
				case 3:
					vehicleName = getString(2131821426);
					break;
				case 4:
					vehicleName = getString(2131821419);
					break;
			}
			views.vehicleTypeName.setText(vehicleName);
			//车辆名称
			views.vehicleName.setText(event.name);

			// A slot counts as having a sensor when its address is non-empty, so null and "" both
			// mean none. Only layout and labels change here; the slot readings are redrawn only by
			// the next TpmDatasEvent.
			boolean leftFront = !TextUtils.isEmpty(event.leftFrontAddr);
			boolean leftRear = !TextUtils.isEmpty(event.leftRearAddr);
			boolean rightFront = !TextUtils.isEmpty(event.rightFrontAddr);
			boolean rightRear = !TextUtils.isEmpty(event.rightRearAddr);
			//各轮位显示
			switch (event.type) {
				// Unused slots are hidden with INVISIBLE, which keeps their space, except type 1's
				// right-rear slot, which is GONE.
				case 0:
					views.leftFrontLayout.setVisibility(View.VISIBLE);
					views.leftRearLayout.setVisibility(View.INVISIBLE);
					views.rightFrontLayout.setVisibility(View.INVISIBLE);
					views.rightRearLayout.setVisibility(View.VISIBLE);
					//轮位文字
					views.leftFrontLabel.setText(2131821429);
					views.rightRearLabel.setText(2131821428);
					views.leftFrontNoSensor.setVisibility(leftFront ? View.GONE : View.VISIBLE);
					views.leftFrontSensor.setVisibility(leftFront ? View.VISIBLE : View.GONE);
					// Type 0 draws its rear wheel in the right-rear slot, so the left-rear address
					// decides that slot's sensor state, matching position 1 drawn in slot 3.
					views.rightRearNoSensor.setVisibility(leftRear ? View.GONE : View.VISIBLE);
					views.rightRearSensor.setVisibility(leftRear ? View.VISIBLE : View.GONE);
					break;
				case 1:
					views.leftFrontLayout.setVisibility(View.INVISIBLE);
					views.leftRearLayout.setVisibility(View.INVISIBLE);
					views.rightFrontLayout.setVisibility(View.VISIBLE);
					views.rightRearLayout.setVisibility(View.GONE);
					//轮位文字
					views.rightFrontLabel.setText(2131821420);
					// Type 1's single wheel sits in the right-front slot and is driven by the
					// left-front address, matching position 0 drawn in slot 2.
					views.rightFrontNoSensor.setVisibility(leftFront ? View.GONE : View.VISIBLE);
					views.rightFrontSensor.setVisibility(leftFront ? View.VISIBLE : View.GONE);
					break;
				case 2:
					views.leftFrontLayout.setVisibility(View.VISIBLE);
					views.leftRearLayout.setVisibility(View.VISIBLE);
					views.rightFrontLayout.setVisibility(View.INVISIBLE);
					views.rightRearLayout.setVisibility(View.VISIBLE);
					//轮位文字
					views.leftFrontLabel.setText(2131821429);
					views.leftRearLabel.setText(2131821424);
					views.rightRearLabel.setText(2131821425);
					views.leftFrontNoSensor.setVisibility(leftFront ? View.GONE : View.VISIBLE);
					views.leftFrontSensor.setVisibility(leftFront ? View.VISIBLE : View.GONE);
					views.leftRearNoSensor.setVisibility(leftRear ? View.GONE : View.VISIBLE);
					views.leftRearSensor.setVisibility(leftRear ? View.VISIBLE : View.GONE);
					views.rightRearNoSensor.setVisibility(rightRear ? View.GONE : View.VISIBLE);
					views.rightRearSensor.setVisibility(rightRear ? View.VISIBLE : View.GONE);
					break;
				case 3:
					views.leftFrontLayout.setVisibility(View.VISIBLE);
					views.leftRearLayout.setVisibility(View.VISIBLE);
					views.rightFrontLayout.setVisibility(View.VISIBLE);
					views.rightRearLayout.setVisibility(View.INVISIBLE);
					//轮位文字
					views.leftFrontLabel.setText(2131821421);
					views.rightFrontLabel.setText(2131821422);
					views.leftRearLabel.setText(2131821428);
					// Type 3 shows three slots, and each one's sensor state follows the address
					// field of the same name.
					views.leftFrontNoSensor.setVisibility(leftFront ? View.GONE : View.VISIBLE);
					views.leftFrontSensor.setVisibility(leftFront ? View.VISIBLE : View.GONE);
					views.leftRearNoSensor.setVisibility(leftRear ? View.GONE : View.VISIBLE);
					views.leftRearSensor.setVisibility(leftRear ? View.VISIBLE : View.GONE);
					views.rightFrontNoSensor.setVisibility(rightFront ? View.GONE : View.VISIBLE);
					views.rightFrontSensor.setVisibility(rightFront ? View.VISIBLE : View.GONE);
					break;
				case 4:
					views.leftFrontLayout.setVisibility(View.VISIBLE);
					views.leftRearLayout.setVisibility(View.VISIBLE);
					views.rightFrontLayout.setVisibility(View.VISIBLE);
					views.rightRearLayout.setVisibility(View.VISIBLE);
					//轮位文字
					views.leftFrontLabel.setText(2131821421);
					views.leftRearLabel.setText(2131821424);
					views.rightFrontLabel.setText(2131821422);
					views.rightRearLabel.setText(2131821425);
					views.leftFrontNoSensor.setVisibility(leftFront ? View.GONE : View.VISIBLE);
					views.leftFrontSensor.setVisibility(leftFront ? View.VISIBLE : View.GONE);
					views.leftRearNoSensor.setVisibility(leftRear ? View.GONE : View.VISIBLE);
					views.leftRearSensor.setVisibility(leftRear ? View.VISIBLE : View.GONE);
					views.rightFrontNoSensor.setVisibility(rightFront ? View.GONE : View.VISIBLE);
					views.rightFrontSensor.setVisibility(rightFront ? View.VISIBLE : View.GONE);
					views.rightRearNoSensor.setVisibility(rightRear ? View.GONE : View.VISIBLE);
					views.rightRearSensor.setVisibility(rightRear ? View.VISIBLE : View.GONE);
					break;
			}
		}
	}

}
