/*
 * Stand-in for the children's fitness bracelet (a device, not rebuilt): a plain simulated BLE
 * peripheral reached through Robolectric's Bluetooth shadows. It advertises a named device to
 * the LE scan, offers GATT service fef0 with write characteristic fef1 and notify characteristic
 * fef2 (descriptor 2902), and answers each write on fef1 with one 12-byte notification on fef2,
 * once notifications are on. What it answers (bytes written -> reply):
 *   00 00 06 01          history flag: 00 = cleared
 *   AA AA 00 06          history page (AAAA = 0001 + 0x44 * page): byte2 01 if the page has a
 *                        day, bytes 3-5 day, month, year-2000 (BCD)
 *   00 00 33 02 / 35 02  walking / running stride in cm, 2 BCD bytes low first
 *   00 00 XX 02          alarm (XX = 15 + 2 * id): minute, hour (BCD)
 *   00 00 3C 02          alarm switches: byte0 bit i = alarm i, byte1 bit i = alarm 8 + i
 *   00 00 0D 03          device info: the 3-byte device code
 *   FF 00 0p 0d          sport of page p, part d (0 walk, 1 run): seconds, steps (uint32 LE)
 *   FF FF 0p 0d          sleep of page p, hours 3d..3d+2: seconds, actions (uint16 LE each)
 *   FF FF FF 00          reset: the recorded days are cleared; 12 zero bytes
 *   FF cc v1 v2          setting cc (01-03 time, 04-0F alarm times, 11 weight, 12 height,
 *                        15/16 target, 17 alarm switches, 1A unit) is kept; 12 zero bytes
 * Unknown commands get 12 zero bytes. A rejected command gets 12 bytes of 01; an ignored one
 * gets no answer.
 * Use: new SimulatedBracelet("T9", "AA:BB:CC:DD:EE:FF").install(); then let the main looper run
 * (ShadowLooper.idleMainLooper(...)): it advertises every ADVERTISE_MS while nothing is connected.
 */
package stub.bracelet;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;

public class SimulatedBracelet {

	public static final UUID SERVICE = UUID.fromString("0000fef0-0000-1000-8000-00805f9b34fb");
	public static final UUID WRITE = UUID.fromString("0000fef1-0000-1000-8000-00805f9b34fb");
	public static final UUID NOTIFY = UUID.fromString("0000fef2-0000-1000-8000-00805f9b34fb");
	public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	public static final long ADVERTISE_MS = 100;

	/** One recorded day, shown on one history page. */
	static class Day {
		final int year, month, day;
		final long[] seconds = new long[2], steps = new long[2];
		final int[] sleepSeconds = new int[24], sleepActions = new int[24];

		Day(int year, int month, int day) {
			this.year = year;
			this.month = month;
			this.day = day;
		}
	}

	private final String name;
	private final String address;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<Integer, Day> pages = new HashMap<>();
	private final Map<Integer, byte[]> settings = new HashMap<>();
	private final List<String> written = new ArrayList<>();
	private int walkStride = 60, runStride = 80;
	private final String deviceCode;
	private String rejected, ignored;

	private BluetoothDevice device;
	private BluetoothGatt gatt;
	private BluetoothGattCallback app;
	private BluetoothGattCharacteristic notifyCharacteristic;
	private boolean notifying;

	/** address in upper case, e.g. "AA:BB:CC:DD:EE:FF"; the device code defaults to its last 3 bytes. */
	public SimulatedBracelet(String name, String address) {
		this.name = name;
		this.address = address;
		this.deviceCode = address.replace(":", "").substring(6).toLowerCase();
	}

	/** Switches the phone's Bluetooth on, makes the device known to the adapter and starts advertising. */
	public SimulatedBracelet install() {
		Host.enableBle();
		device = Host.adapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(this::attach);
		handler.post(advertiser);
		return this;
	}

	private final Runnable advertiser = new Runnable() {
		@Override
		public void run() {
			if (gatt == null) {
				advertise();
				handler.postDelayed(this, ADVERTISE_MS);
			}
		}
	};

	/** Shows the device once to every LE scan now running. */
	public void advertise() {
		BluetoothAdapter adapter = Host.adapter();
		for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
			// Every sighting reports RSSI -60 and an empty scan record, whereas a real LE scan
			// passes the measured signal strength and the bytes the device advertised.
			scan.onLeScan(device, -60, new byte[0]);
		}
	}

	/** The link drops, as out of range: the app is told, and the bracelet advertises again. */
	public void drop() {
		// The app is given GATT_SUCCESS as the status, whereas Android reporting a link lost out
		// of range usually gives a nonzero status such as 8, a connection timeout.
		new Link().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
	}

	/** Called by the shadow from connectGatt: offers the service and listens in on the link. */
	private void attach(BluetoothGatt newGatt) {
		BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
		notifyCharacteristic = new BluetoothGattCharacteristic(NOTIFY,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(write);
		service.addCharacteristic(notifyCharacteristic);
		ShadowBluetoothGatt shadow = shadowOf(newGatt);
		shadow.addDiscoverableService(service);
		shadow.allowCharacteristicNotification(notifyCharacteristic);
		app = shadow.getGattCallback();
		shadow.setGattCallback(new Link());
		gatt = newGatt;
		notifying = false;
	}

	/** Sits between the shadow and the app's callback: passes every event on and answers writes. */
	private class Link extends BluetoothGattCallback {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) {
				gatt = null;
				handler.removeCallbacks(advertiser);
				handler.postDelayed(advertiser, ADVERTISE_MS);
			}
			app.onConnectionStateChange(g, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			app.onServicesDiscovered(g, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
			if (CCCD.equals(descriptor.getUuid())) {
				notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			}
			app.onDescriptorWrite(g, descriptor, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			app.onCharacteristicWrite(g, c, status);
			if (WRITE.equals(c.getUuid())) {
				received(g, c.getValue());
			}
		}
	}

	private void received(final BluetoothGatt g, byte[] value) {
		String command = hex(value);
		written.add(command);
		if (!notifying || matches(ignored, command)) {
			return;
		}
		final byte[] reply = new byte[12];
		if (matches(rejected, command)) {
			Arrays.fill(reply, (byte) 1);
		} else if (value.length >= 4) {
			answer(value[0] & 0xFF, value[1] & 0xFF, value[2] & 0xFF, value[3] & 0xFF, reply);
		}
		// The reply is posted to the main looper, so the test must idle it before the app sees the
		// notification; on a phone, GATT callbacks arrive on a binder thread instead.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (g != gatt) {
					return;
				}
				notifyCharacteristic.setValue(reply);
				app.onCharacteristicChanged(g, notifyCharacteristic, reply);
			}
		});
	}

	private void answer(int b0, int b1, int b2, int b3, byte[] reply) {
		if (b0 == 0xFF) {
			if (b1 == 0xFF && b2 == 0xFF) {
				pages.clear();
			} else if (b1 == 0xFF) {
				Day day = pages.get(b2);
				for (int r = 0; day != null && r < 3 && 3 * b3 + r < 24; r++) {
					putLe(reply, 4 * r, day.sleepSeconds[3 * b3 + r], 2);
					putLe(reply, 4 * r + 2, day.sleepActions[3 * b3 + r], 2);
				}
			} else if (b1 == 0x00) {
				Day day = pages.get(b2);
				if (day != null && b3 < 2) {
					putLe(reply, 0, day.seconds[b3], 4);
					putLe(reply, 4, day.steps[b3], 4);
				}
			} else {
				settings.put(b1, new byte[] { (byte) b2, (byte) b3 });
			}
		} else if (b0 != 0 || b1 != 0) {
			Day day = pages.get(((b0 << 8 | b1) - 1) / 0x44);
			if (day != null) {
				reply[2] = 1;
				reply[3] = bcd(day.day);
				reply[4] = bcd(day.month);
				reply[5] = bcd(day.year % 100);
			}
		} else if (b2 == 0x33 || b2 == 0x35) {
			int stride = b2 == 0x33 ? walkStride : runStride;
			reply[0] = bcd(stride % 100);
			reply[1] = bcd(stride / 100);
		} else if (b2 == 0x0D) {
			for (int i = 0; i < 3; i++) {
				reply[i] = (byte) Integer.parseInt(deviceCode.substring(2 * i, 2 * i + 2), 16);
			}
		} else if (b2 == 0x3C) {
			System.arraycopy(setting(0x17), 0, reply, 0, 2);
		} else if (b2 >= 0x15 && b2 <= 0x2B && b2 % 2 == 1) {
			System.arraycopy(setting(0x04 + (b2 - 0x15) / 2), 0, reply, 0, 2);
		}
	}

	// ---- data the test gives it

	/** Page 0..6 holds a recorded day (the app reads the pages that have one). */
	public SimulatedBracelet setDay(int page, int year, int month, int day) {
		pages.put(page, new Day(year, month, day));
		return this;
	}

	/** Sport of a page's day: part 0 walking, 1 running. */
	public SimulatedBracelet setSport(int page, int part, long seconds, long steps) {
		pages.get(page).seconds[part] = seconds;
		pages.get(page).steps[part] = steps;
		return this;
	}

	/** Sleep of a page's day in hour 0..23: seconds asleep (0..3600) and the count of movements. */
	public SimulatedBracelet setSleep(int page, int hour, int seconds, int actions) {
		pages.get(page).sleepSeconds[hour] = seconds;
		pages.get(page).sleepActions[hour] = actions;
		return this;
	}

	public SimulatedBracelet setStrides(int walkCm, int runCm) {
		walkStride = walkCm;
		runStride = runCm;
		return this;
	}

	public SimulatedBracelet setAlarm(int id, int hour, int minute) {
		settings.put(0x04 + id, new byte[] { bcd(minute), bcd(hour) });
		return this;
	}

	/** "HH:MM" of alarm 0..11. */
	public String getAlarm(int id) {
		byte[] v = setting(0x04 + id);
		return hex(new byte[] { v[1] }) + ":" + hex(new byte[] { v[0] });
	}

	public SimulatedBracelet setAlarmOn(int id, boolean on) {
		byte[] v = setting(0x17).clone();
		int bit = 1 << (id % 8);
		v[id / 8] = (byte) (on ? v[id / 8] | bit : v[id / 8] & ~bit);
		settings.put(0x17, v);
		return this;
	}

	public boolean isAlarmOn(int id) {
		return (setting(0x17)[id / 8] & (1 << (id % 8))) != 0;
	}

	/** Answers every command whose hex (upper case) starts with prefix with 12 bytes of 01; null: none. */
	public SimulatedBracelet reject(String prefix) {
		rejected = prefix;
		return this;
	}

	/** Leaves every command whose hex starts with prefix unanswered ("" = all); null: none. */
	public SimulatedBracelet ignore(String prefix) {
		ignored = prefix;
		return this;
	}

	// ---- what it holds

	/** The 2 bytes kept for setting FF cc, as hex ("0000" if never set), e.g. setting(0x12) = "4001". */
	public String getSetting(int code) {
		return hex(setting(code));
	}

	/** Every command written to it so far, as upper-case hex, e.g. "00000601". */
	public List<String> getWritten() {
		return written;
	}

	public boolean hasDay(int page) {
		return pages.containsKey(page);
	}

	public boolean isConnected() {
		return gatt != null;
	}

	private byte[] setting(int code) {
		byte[] v = settings.get(code);
		return v == null ? new byte[2] : v;
	}

	private static boolean matches(String prefix, String command) {
		return prefix != null && command.startsWith(prefix.toUpperCase());
	}

	private static byte bcd(int v) {
		return (byte) ((v / 10 % 10) << 4 | v % 10);
	}

	private static void putLe(byte[] out, int at, long v, int size) {
		for (int i = 0; i < size; i++) {
			out[at + i] = (byte) (v >> (8 * i));
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}
}
