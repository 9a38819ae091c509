/*
 * Exercises the app update flow. UpdateService compares the installed version with the versions
 * published on the shop, starts UpdateDialogActivity when a newer one exists, and a confirm queues
 * a DownloadManager request whose completion broadcast leads either to an install intent or to a
 * failure toast. Each test publishes the versions it needs, and @After withdraws them and clears
 * the AppUpdate static flags, so every test begins with no newer version. The service is run by
 * hand through runUpdateService, the dialog is built from the next started intent by updateDialog,
 * and the download manager's own work is done by download.
 */
package com.jalsalia.vshitao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;
import com.jalsalia.vshitao.common.AppPref;
import com.jalsalia.vshitao.manage.service.AppUpdate;
import com.jalsalia.vshitao.manage.service.UpdateService;
import com.jalsalia.vshitao.ui.LodingActivity;
import com.jalsalia.vshitao.ui.MainActivity;
import com.jalsalia.vshitao.ui.SettingActivity;
import com.jalsalia.vshitao.ui.SplashActivity;
import com.jalsalia.vshitao.ui.common.UpdateDialogActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/** The update dialog (newer version or none), the forced-update exit, the download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private final List<String> published = new ArrayList<>();

	@BeforeClass
	public static void shop() throws Exception {
		Start.shop();
	}

	@After
	public void close() {
		Start.closeScreens();
		for (String v : published) {
			Start.shop.withdrawVersion(v);
		}
		// These static flags would otherwise stay set and change how the next test's dialog and
		// home screen behave.
		AppUpdate.updateDialogShowing = false;
		AppUpdate.showMainActivityLater = false;
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		publish("1.3", false);
		AppPref.addConfigInfo(app(), "IS_NEW_INSTALL", true); // the app has run before
		List<Activity> screens = Start.follow(LodingActivity.class, 5);
		assertEquals(MainActivity.class, screens.get(screens.size() - 1).getClass());
		List<String> services = new ArrayList<>();
		// Drains every started service intent; the update service must be among them, but it is
		// not run by Robolectric, so runUpdateService runs it next.
		for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
			services.add(i.getComponent().getClassName());
		}
		assertTrue(services.contains(UpdateService.class.getName()));
		runUpdateService();
		Dialog dialog = updateDialog();
		assertTrue(Start.shows(dialog.getWindow().getDecorView(), "发现新版本"));
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString().contains("1.3 新版本"));
		dialog.findViewById(R.id.dialog_confirm).performClick();
		assertEquals("开始下载升级包!", Start.toast());
		DownloadManager.Request request = onlyRequest();
		// The package address and the file name both embed the offered version: 1.3 gives
		// hitao_1.3.apk under the Download folder.
		assertEquals(Start.shop.baseUrl() + "/download/hitao_1.3.apk", shadowOf(request).getUri().toString());
		assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/hitao_1.3.apk"));
		// The download id is stored in preferences when the request is queued; it is read here to
		// look up the downloaded file's URI afterwards.
		long id = AppPref.getPreferenValue(app(), "UPDATE_DOWNLOAD_ID");
		download(request, DownloadManager.STATUS_SUCCESSFUL);
		Intent install = shadowOf(app()).getNextStartedActivity();
		// The install intent must view the downloaded file's URI as a package archive and grant
		// read permission on it, so that the installer can open the file.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		Uri downloaded = ((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE)).getUriForDownloadedFile(id);
		assertNotNull(downloaded);
		assertEquals(downloaded, install.getData());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	@Test
	public void noDialogWithoutANewerVersion() throws Exception {
		AppPref.addConfigInfo(app(), "IS_NEW_INSTALL", true);
		runUpdateService();
		// With no newer version published, the service starts no screen.
		assertNull(shadowOf(app()).getNextStartedActivity());
		SettingActivity settings = Start.build(SettingActivity.class, new Intent(app(), SettingActivity.class), 300);
		// Publishing only after the settings screen exists shows that the manual check asks the
		// server at click time.
		publish("1.3", false);
		settings.findViewById(R.id.setting_version_checkr_rlt).performClick();
		// Polls for up to 20 seconds until the latest dialog carries the new-version title.
		Start.idleUntil(() -> Start.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发现新版本"), 20000);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(Start.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发现新版本"));
	}

	@Test
	public void declinedUpdateIsOfferedTwicePerVersion() throws Exception {
		publish("1.3", false);
		AppPref.addConfigInfo(app(), "IS_NEW_INSTALL", true);
		// Each of the two runs offers 1.3 and is cancelled; the third run offers nothing, and
		// publishing 1.4 brings the dialog back, so declines are counted per version.
		for (int i = 0; i < 2; i++) {
			runUpdateService();
			Dialog dialog = updateDialog();
			assertTrue(Start.shows(dialog.getWindow().getDecorView(), "取消"));
			dialog.findViewById(R.id.dialog_cancle).performClick();
			assertFalse(dialog.isShowing());
		}
		runUpdateService();
		assertNull(shadowOf(app()).getNextStartedActivity());
		publish("1.4", false);
		runUpdateService();
		assertNotNull(updateDialog());
	}

	@Test
	public void forcedUpdateExitsTheAppWhenDeclined() throws Exception {
		publish("1.3", true);
		List<Activity> screens = Start.follow(LodingActivity.class, 5);
		Activity home = screens.get(screens.size() - 1);
		runUpdateService();
		Dialog dialog = updateDialog();
		// Back must not dismiss a forced-update dialog; its cancel button reads as exit instead,
		// and clicking it finishes the home screen.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		TextView exit = dialog.findViewById(R.id.dialog_cancle);
		assertTrue(Start.shows(exit, "退出"));
		exit.performClick();
		Start.idle(300);
		assertTrue(home.isFinishing());
	}

	@Test
	public void closingTheDownloadOpensTheWaitingHomeScreen() throws Exception {
		publish("1.3", false);
		AppPref.addConfigInfo(app(), "IS_NEW_INSTALL", true);
		runUpdateService();
		Dialog dialog = updateDialog();
		// the start-up ad screen ends while the dialog is up, and leaves the home screen for later
		SplashActivity splash = Start.build(SplashActivity.class, new Intent(app(), SplashActivity.class).putExtra("type", "app_start_ad"), 300);
		Start.idle(500);
		// No screen is started yet, because the home screen is held back while the dialog is up.
		assertNull(shadowOf(app()).getNextStartedActivity());
		dialog.findViewById(R.id.dialog_confirm).performClick();
		// A failed download still ends the wait: the failure toast shows and the held-back home
		// screen starts, while the ad screen is not destroyed.
		download(onlyRequest(), DownloadManager.STATUS_FAILED);
		assertEquals("下载更新失败", Start.toast());
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(splash.isDestroyed());
	}

	// ------------------------------------------------------------------ helpers

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private void publish(String version, boolean force) {
		Start.shop.publishVersion(version, force);
		// Recorded so that @After withdraws the version even when the test fails.
		published.add(version);
	}

	/** Runs the update check as WelcomeActivity starts it, until the service stops itself. */
	private void runUpdateService() throws InterruptedException {
		// Creates the service and sends one start command, then waits up to 20 seconds for it to
		// stop itself; the short idle after that lets the dialog intent arrive.
		UpdateService service = Robolectric.buildService(UpdateService.class, new Intent(app(), UpdateService.class)).create().startCommand(0, 1).get();
		Start.idleUntil(() -> shadowOf(service).isStoppedBySelf(), 20000);
		Start.idle(300);
	}

	/** The dialog UpdateDialogActivity shows, which must have been started. */
	private Dialog updateDialog() throws InterruptedException {
		// Consumes the next started intent, so a caller must not have drained it before; building
		// the activity from that intent is what makes the dialog appear.
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertNotNull("no update dialog", next);
		assertEquals(UpdateDialogActivity.class.getName(), next.getComponent().getClassName());
		Start.build(UpdateDialogActivity.class, next, 300);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static DownloadManager.Request onlyRequest() {
		DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
		// Exactly one request may be queued, and it is fetched by the id the app stored in
		// preferences.
		assertEquals(1, shadowOf(dm).getRequestCount());
		return shadowOf(dm).getRequest(AppPref.getPreferenValue(app(), "UPDATE_DOWNLOAD_ID"));
	}

	/** Does what the system's download manager does: fetches the file (when it succeeds) and reports the end. */
	private static void download(DownloadManager.Request request, int status) throws Exception {
		// Only a successful download copies the file from the request URI to its destination,
		// creating the parent folders first. Either way the status is set and the completion
		// broadcast is sent, which is what moves the app on.
		if (status == DownloadManager.STATUS_SUCCESSFUL) {
			File to = new File(shadowOf(request).getDestination().getPath());
			to.getParentFile().mkdirs();
			try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
				Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		shadowOf(request).setStatus(status);
		app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		Start.idle(300);
	}
}
