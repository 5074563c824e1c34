package com.norrivia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.AppConfig;
import unnamed.AppListForm;
import unnamed.DetailForm;
import unnamed.DownloadForm;
import unnamed.HomeForm;
import unnamed.LoadingForm;
import unnamed.TimedAlert;

/** The store's jobs against the stand-in store (stubs/StoreServer.java and stubs/apps.tsv). */
public class StoreTest {

	@BeforeClass
	public static void startStore() throws Exception {
		// One server serves every test, and startStore sets http.proxyHost and http.proxyPort for
		// the whole JVM.
		Phone.startStore();
	}

	@AfterClass
	public static void stopStore() throws Exception {
		Phone.stopStore();
	}

	/** Opens the home form's category at this place (0 Java, 1 Symbian, 2 user uploads). */
	static AppListForm browse(int category) throws Exception {
		Phone.select(Phone.await(HomeForm.class).get(category));
		Phone.await(LoadingForm.class);
		return Phone.await(AppListForm.class);
	}

	static String commands() {
		StringBuilder labels = new StringBuilder();
		for (Command c : Phone.commands())
			labels.append(c.getLabel()).append(' ');
		return labels.toString();
	}

	/** Chooses the app at this place in the list: the loading form, then its details. */
	static DetailForm open(AppListForm list, int index) throws Exception {
		LoadingForm listLoading = MainMIDlet.navigator.loadingForm;
		list.setSelectedIndex(index, true);
		// An implicit List reports a choice as SELECT_COMMAND, so the test sends that command just
		// as the phone would.
		Phone.access().commandAction(List.SELECT_COMMAND, list);
		DetailForm details = Phone.await(DetailForm.class);
		// Opening the details builds a new loading form, so the list's loading form must have been
		// replaced.
		assertNotSame(listLoading, MainMIDlet.navigator.loadingForm);
		return details;
	}

	@Test
	public void browseACategoryPageByPage() throws Exception {
		// Two apps a page split the three Symbian apps: page 0 starts at offset 0 and shows two,
		// and page 1 starts at 1*2=2 and shows the third.
		Phone.setUp(0, 0, 0, "2");
		AppListForm list = browse(1);
		assertArrayEquals(new String[] {"UCWEB", "QQ 2010"}, Phone.names(list));
		// The first page offers only Next and the last page only Previous.
		assertEquals("返回 下一页 ", commands());
		Phone.command("下一页");
		Phone.await(LoadingForm.class);
		list = Phone.await(AppListForm.class);
		assertArrayEquals(new String[] {"Handy Weather"}, Phone.names(list));
		assertEquals("返回 上一页 ", commands());
		Phone.command("上一页");
		Phone.await(LoadingForm.class);
		assertArrayEquals(new String[] {"UCWEB", "QQ 2010"}, Phone.names(Phone.await(AppListForm.class)));
		Phone.command("返回");
		Phone.await(HomeForm.class);
	}

	@Test
	public void detailsOfAnAppShowItsNameAndIcon() throws Exception {
		Phone.setUp(0, 0, 0, "20");
		AppListForm list = browse(0);
		assertArrayEquals(new String[] {"贪吃蛇", "俄罗斯方块", "Opera Mini"}, Phone.names(list));
		DetailForm details = open(list, 1);
		assertEquals("俄罗斯方块", ((StringItem)details.get(0)).getText());
		assertNotNull(((ImageItem)details.get(2)).getImage());
		Phone.command("返回");
		Phone.await(AppListForm.class);
	}

	/** User uploads list the apps made for the saved resolution; their details tell whether their keys fit. */
	@Test
	public void detailsOfAUserUpload() throws Exception {
		// Resolution choice 4 is sent as the dpi, so the list holds only the uploads that the
		// server keeps for it.
		Phone.setUp(4, 0, 0, "20");
		AppListForm list = browse(2);
		assertArrayEquals(new String[] {"弹球", "象棋", "赛车"}, Phone.names(list));
		String details = text(open(list, 2));
		assertTrue(details, details.contains("|赛车|") && details.contains("|240*320|") && details.contains("|按键可能不兼容该设备|")
				&& details.contains("|上传者:阿飞|") && details.contains("|Racing for 240*320|"));
		Phone.command("返回");
		// The pipes keep each match to a whole item, so |兼容该设备| cannot match inside the longer
		// warning text.
		assertTrue(text(open(Phone.await(AppListForm.class), 0)).contains("|兼容该设备|"));
	}

	/** The download button, the detail form's last item. */
	static void download(DetailForm details) throws Exception {
		Phone.select(details.get(details.size() - 1));
	}

	static String text(DetailForm form) {
		// A pipe before and after each StringItem's text lets contains test whole items.
		StringBuilder text = new StringBuilder("|");
		for (int i = 0; i < form.size(); i++)
			if (form.get(i) instanceof StringItem)
				text.append(((StringItem)form.get(i)).getText()).append('|');
		return text.toString();
	}

	@Test
	public void builtInDownloadSavesTheFileAndAsksToInstallIt() throws Exception {
		// Root choice 1 and download way 0 save the file under e/pyystore, and the platform
		// request carries the saved file's URL.
		Phone.setUp(0, 1, 0, "20");
		download(open(browse(0), 0));
		Phone.await(DownloadForm.class);
		assertEquals("file:///e/pyystore/snake.jar", Phone.platformRequest());
		assertEquals("stand-in file snake.jar of the PyyStore stand-in store\n",
				new String(Files.readAllBytes(new File(Phone.CARD, "e/pyystore/snake.jar").toPath()), "UTF-8"));
		assertFalse(new File(Phone.CARD, "e/pyystore/snake.jardown").exists());
		Phone.await(DetailForm.class);
	}

	/** Hide returns to the details and the download goes on; other files keep their name; a file already there is kept. */
	@Test
	public void downloadRules() throws Exception {
		Phone.setUp(0, 0, 0, "20");
		download(open(browse(1), 0));
		Phone.await(DownloadForm.class);
		Phone.command("隐藏");
		// Hide shows the details at once while the download keeps running, as the request that
		// follows proves.
		DetailForm hidden = Phone.await(DetailForm.class);
		assertEquals("file:///c/pyystore/ucweb.sis", Phone.platformRequest());
		// When the download ends it shows a fresh detail form in place of the hidden one.
		Phone.eventually(() -> Phone.current() != hidden && Phone.current() instanceof DetailForm, "the download gives way");
		File saved = new File(Phone.CARD, "c/pyystore/ucweb.sis");
		Files.write(saved.toPath(), "kept".getBytes());
		download(Phone.await(DetailForm.class));
		assertEquals("file:///c/pyystore/ucweb.sis", Phone.platformRequest());
		// Downloading a file that already exists still requests its install but leaves its content
		// as it was written.
		assertEquals("kept", new String(Files.readAllBytes(saved.toPath())));
		Phone.await(DownloadForm.class);
		Phone.await(DetailForm.class);
	}

	@Test
	public void browserDownloadOpensTheAppsUrl() throws Exception {
		// Download way 1 hands the app's absolute http URL to the phone.
		Phone.setUp(0, 0, 1, "20");
		download(open(browse(2), 1));
		assertEquals("http://www.appstore.example/files/chess.jar", Phone.platformRequest());
	}

	@Test
	public void directLaunchOpensTheAppsDetails() throws Exception {
		Phone.setUp(0, 0, 0, "20");
		// These properties make the restart go through a loading form straight to the details of
		// type 1, id 5.
		System.setProperty("type", "1");
		System.setProperty("id", "5");
		AppConfig.screenWidth = AppConfig.screenHeight = 0; // a phone starts a MIDlet in a new VM: nothing measured yet
		try {
			Phone.restart();
			assertNotNull(MainMIDlet.navigator.loadingForm);
			assertEquals("QQ 2010", ((StringItem)Phone.await(DetailForm.class).get(0)).getText());
		} finally {
			System.clearProperty("type");
			System.clearProperty("id");
		}
	}

	@Test
	public void aStoreThatFailsShowsTheErrorAlert() throws Exception {
		Phone.setUp(0, 0, 0, "20");
		// With the server stopped the request fails, and the MIDlet shows an error alert whose OK
		// returns home.
		Phone.stopStore();
		try {
			Phone.select(Phone.await(HomeForm.class).get(0));
			TimedAlert alert = Phone.await(TimedAlert.class);
			assertEquals("错误", alert.getTitle());
			assertEquals("异常", alert.getString());
			Phone.command("OK");
			Phone.await(HomeForm.class);
		} finally {
			// Stopping the navigator's loading form and restarting the server leave a running
			// store for the next test and for @AfterClass.
			MainMIDlet.navigator.loadingForm.stop();
			Phone.startStore();
		}
	}
}
