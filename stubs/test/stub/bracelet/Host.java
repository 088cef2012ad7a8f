/*
 * Stand-in for the phone's side of things that Robolectric only records: Bluetooth switched on with
 * LE support, and services that the app asked for with startService/stopService (Robolectric keeps
 * the intents but creates no service). Test scope only.
 */
package stub.bracelet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import th.landenia.ble.BluetoothHelper;

public final class Host {

	private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
	private static int startId;

	private Host() {
	}

	/** The adapter the app scans with (BluetoothHelper keeps the one of its first use). */
	public static BluetoothAdapter adapter() {
		return BluetoothHelper.adapter;
	}

	/** Bluetooth on, and the phone reports FEATURE_BLUETOOTH_LE. */
	public static void enableBle() {
		shadowOf(adapter()).setEnabled(true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
	}

	/**
	 * Runs the services asked for since the last call: onCreate once per service, then
	 * onStartCommand for each request; a stop request destroys it. The class comes from the
	 * intent's component, else from its action (the app names BluetoothService by its class name).
	 */
	public static void startRequestedServices() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent intent;
		while ((intent = app.getNextStartedService()) != null) {
			String name = serviceName(intent);
			ServiceController<? extends Service> controller = running.get(name);
			if (controller == null) {
				controller = Robolectric.buildService(serviceClass(name), intent).create();
				running.put(name, controller);
			}
			// The start id counts up across all services and is never reset, while Android numbers
			// each service's starts from 1.
			controller.withIntent(intent).startCommand(0, ++startId);
		}
		// Stops run after all starts of this call, so a stop asked before a start still destroys
		// the service; Android handles them in the order asked.
		while ((intent = app.getNextStoppedService()) != null) {
			ServiceController<? extends Service> controller = running.remove(serviceName(intent));
			if (controller != null) {
				controller.destroy();
			}
		}
	}

	/** Forgets the services of an earlier test (Robolectric makes a new application for each). */
	public static void reset() {
		running.clear();
	}

	private static String serviceName(Intent intent) {
		return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
	}

	private static Class<? extends Service> serviceClass(String name) {
		try {
			return Class.forName(name).asSubclass(Service.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("no service class " + name, e);
		}
	}
}
