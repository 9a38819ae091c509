/*
 * Runs a moquette MQTT broker on a free local port for the class and points the app's MQTT_HOST at
 * it, then plays both sides of a push. subscribeAsBackend first leaves a stored subscription under
 * the device's client id; the welcome screens are followed, the push services they start are built
 * and started by hand, and the test waits until the device's client is connected. A separate
 * client then publishes to the device's topic, and the notification that arrives is opened to
 * check it leads to the named brand's products. connected and startedService are the polling and
 * lookup helpers these steps share.
 */
package com.jalsalia.vshitao.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;
import com.jalsalia.vshitao.data.push.PushService;
import com.jalsalia.vshitao.data.push.mqtt.Constants;
import com.jalsalia.vshitao.data.push.mqtt.MQTTService;
import com.jalsalia.vshitao.ui.LodingActivity;
import com.jalsalia.vshitao.ui.product.ProductListDetailActivity;

import io.moquette.broker.ClientDescriptor;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;

/**
 * The push service the welcome screen starts connects to a real MQTT broker (moquette, in
 * process on 127.0.0.1); a message the push backend publishes for the device shows a notification
 * that opens the brand it names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * Shared by the setup, the test and the helpers; host is the tcp URL the broker listens on.
	 */
	private static Server broker;
	private static String host;

	@BeforeClass
	public static void shopAndBroker() throws Exception {
		Start.shop();
		int port;
		// Port 0 asks the OS for a free port, which is released at once and handed to the broker.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Properties p = new Properties();
		p.setProperty("host", "127.0.0.1");
		p.setProperty("port", String.valueOf(port));
		// No persistence, so each run of the class starts with no stored sessions.
		p.setProperty("persistence_enabled", "false");
		p.setProperty("telemetry_enabled", "false");
		p.setProperty("netty.epoll", "false"); // NIO on Arm and x86 (moquette's epoll jar is x86-only)
		broker = new Server();
		broker.startServer(new MemoryConfig(p));
		host = "tcp://127.0.0.1:" + port;
		System.setProperty("mqtt.host", host);
		// the app loads Constants afresh in its own process; this sandbox may have loaded it in an earlier test class
		Constants.MQTT_HOST = host;
	}

	@AfterClass
	public static void stopBroker() {
		// Stops the broker after the class's test has run.
		broker.stopServer();
	}

	@Test
	public void publishedMessageShowsNotificationOpeningTheBrand() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The device's token serves as both its MQTT client id and its topic below.
		String device = Constants.getPullToken(app, "hitao_android");
		// Must run before the app connects: it leaves a persistent session with a QoS 1
		// subscription to the device's topic, so a later publish to that topic is kept for the
		// device.
		subscribeAsBackend(device);

		Start.follow(LodingActivity.class, 2); // LodingActivity, WelcomeActivity (starts PushService)
		// Robolectric records startService calls without running them, so each service is built
		// from the intent recorded for it and started by hand.
		Robolectric.buildService(PushService.class, startedService(app, PushService.class)).create().startCommand(0, 1);
		// started, never destroyed: its onDestroy ends the ':push' process (System.exit)
		MQTTService push = Robolectric.buildService(MQTTService.class, startedService(app, MQTTService.class))
				.create().startCommand(0, 1).get();
		// Polls up to 250 times, idling 20 ms each, until the broker lists the device's client id
		// as connected.
		for (int i = 0; i < 250 && !connected(device); i++) {
			Start.idle(20);
		}
		assertTrue("device connected to " + host, connected(device));

		MqttClient backend = new MqttClient(host, "push_backend", new MemoryPersistence());
		backend.connect();
		// Published at QoS 1, not retained; linkType and linkValue name brand 101, whose page must
		// show Maison Lune.
		backend.publish(device, ("{\"msgId\":\"m-101\",\"title\":\"Maison Lune 开售\",\"content\":\"法国护肤3.5折起\","
				+ "\"linkType\":\"brand\",\"linkValue\":\"101\"}").getBytes(StandardCharsets.UTF_8), 1, false);
		backend.disconnect();
		backend.close();

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Same polling, until at least one notification has been posted.
		for (int i = 0; i < 250 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
			Start.idle(20);
		}
		// The app's client is disconnected here because its service is left running.
		push.disconnect();
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("Maison Lune 开售", shadowOf(shown.get(0)).getContentTitle().toString());

		// The saved intent of the notification's PendingIntent is what a tap would start; building
		// the activity from it replays that tap.
		Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(ProductListDetailActivity.class.getName(), open.getComponent().getClassName());
		Activity brand = Robolectric.buildActivity(ProductListDetailActivity.class, open).setup().get();
		Start.idle(1500);
		assertTrue(Start.shows(brand.findViewById(R.id.goods_list), "Maison Lune"));
	}

	/** The push backend's first connect for the device's client id: a persistent session subscribed to the device's topic. */
	private static void subscribeAsBackend(String device) throws Exception {
		MqttClient c = new MqttClient(host, device, new MemoryPersistence());
		MqttConnectOptions o = new MqttConnectOptions();
		// cleanSession false keeps the subscription on the broker after this client disconnects.
		o.setCleanSession(false);
		c.connect(o);
		c.subscribe(device, 1);
		c.disconnect();
		c.close();
	}

	private static boolean connected(String clientId) {
		// Looks only at clients connected right now, not at past connections.
		for (ClientDescriptor d : broker.listConnectedClients()) {
			if (clientId.equals(d.getClientID())) {
				return true;
			}
		}
		return false;
	}

	private static Intent startedService(Application app, Class<?> cls) {
		// Drains the application's record of started services until one targets cls, so entries
		// before it are consumed; with none left it throws AssertionError.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (cls.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		throw new AssertionError(cls.getSimpleName() + " not started");
	}
}
