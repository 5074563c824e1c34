/*
 * Drives the settings form and the download list through the emulated phone's commands, and checks
 * the results in MainMIDlet.config and in the real files under Phone.CARD. Each test begins with
 * Phone.setUp, so the card holds only the c/ and e/ roots plus the folder that the first run
 * creates. listFiles adds empty files to c/pyystore and opens the list, and installs are checked
 * by the URL the MIDlet passes to platformRequest.
 */
package com.norrivia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import java.io.File;
import java.util.Arrays;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import unnamed.DownloadSettingsForm;
import unnamed.FileListForm;
import unnamed.HomeForm;
import unnamed.LoadingForm;
import unnamed.TimedAlert;

/** Settings and the downloaded files, on a memory card whose files the tests make. */
public class FilesTest {

	@Test
	public void settingsApplyToTheRunningProgram() throws Exception {
		Phone.setUp(0, 0, 0, "20");
		Phone.command("设置");
		DownloadSettingsForm settings = Phone.await(DownloadSettingsForm.class);
		// Item 1 is the download-way choice and item 2 the apps-per-page field; with way 0 saved,
		// the built-in download is listed first.
		ChoiceGroup way = (ChoiceGroup)settings.get(1);
		assertEquals("软件内置下载", way.getString(0));
		assertEquals("20", ((TextField)settings.get(2)).getString());
		way.setSelectedIndex(1, true);
		((TextField)settings.get(2)).setString("5");
		Phone.command("确定");
		Phone.await(HomeForm.class);
		assertEquals(1, MainMIDlet.config.downloadMethod);
		assertEquals(5, MainMIDlet.config.itemsPerPage);

		Phone.command("设置");
		settings = Phone.await(DownloadSettingsForm.class);
		// With way 1 saved, the browser download heads the choices, so index 1 here names the
		// other way.
		assertEquals("浏览器下载", ((ChoiceGroup)settings.get(1)).getString(0));
		((ChoiceGroup)settings.get(1)).setSelectedIndex(1, true);
		((TextField)settings.get(2)).setString("8");
		Phone.command("返回");
		Phone.await(HomeForm.class);
		// Back discards the edits: neither the new choice nor the 8 reaches config.
		assertEquals(1, MainMIDlet.config.downloadMethod);
		assertEquals(5, MainMIDlet.config.itemsPerPage);
	}

	/** Sets up with the c/ root, puts these files in its folder and opens the download list. */
	static FileListForm listFiles(String... names) throws Exception {
		Phone.setUp(0, 0, 0, "20");
		File folder = new File(Phone.CARD, "c/pyystore");
		// The MIDlet creates this folder after setup on its own, so the test waits for it before
		// writing into it.
		Phone.eventually(folder::isDirectory, "folder c/pyystore/");
		for (String name : names)
			new File(folder, name).createNewFile();
		LoadingForm before = MainMIDlet.navigator.loadingForm;
		Phone.command("下载列表");
		FileListForm list = Phone.await(FileListForm.class);
		// The list command replaces the navigator's loading form, so the same reference here would
		// mean no new load ran.
		assertNotSame(before, MainMIDlet.navigator.loadingForm);
		return list;
	}

	/** The list's file names in order: a folder lists its files in no set order. */
	static String[] names(FileListForm list) {
		String[] names = Phone.names(list);
		Arrays.sort(names);
		return names;
	}

	@Test
	public void theDownloadListShowsTheFilesInTheFolder() throws Exception {
		assertArrayEquals(new String[] {"game.jar", "tool.sis"}, names(listFiles("game.jar", "tool.sis")));
		Phone.command("返回");
		Phone.await(HomeForm.class);

		// With the folder gone the listing fails, and a timed alert shows instead of the list; its
		// OK leads back home.
		Phone.deleteAll(new File(Phone.CARD, "c/pyystore"));
		Phone.command("下载列表");
		TimedAlert alert = Phone.await(TimedAlert.class);
		assertEquals("无法读取", alert.getString());
		Phone.command("OK");
		Phone.await(HomeForm.class);
	}

	@Test
	public void deleteRemovesTheFileAndListsTheFolderAgain() throws Exception {
		FileListForm list = listFiles("game.jar", "tool.sis");
		int tool = list.getString(0).equals("tool.sis") ? 0 : 1;
		list.setSelectedIndex(tool, true);
		Phone.command("删除");
		TimedAlert done = Phone.await(TimedAlert.class);
		assertEquals(AlertType.INFO, done.getType());
		assertEquals("删除成功", done.getString());
		assertFalse(new File(Phone.CARD, "c/pyystore/tool.sis").exists());
		// The same list object now holds only game.jar, so the form relists the folder in place
		// after a delete.
		assertArrayEquals(new String[] {"game.jar"}, names(list));

		// Removing game.jar without the list knowing leaves its entry behind, and deleting that
		// entry then fails with an error alert.
		new File(Phone.CARD, "c/pyystore/game.jar").delete();
		Phone.command("OK");
		Phone.await(FileListForm.class);
		list.setSelectedIndex(0, true);
		Phone.command("删除");
		TimedAlert failed = Phone.await(TimedAlert.class);
		assertEquals(AlertType.ERROR, failed.getType());
		assertEquals("删除失败", failed.getString());
	}

	@Test
	public void installAsksThePhoneToInstallTheFile() throws Exception {
		listFiles("game.jar").setSelectedIndex(0, true);
		Phone.command("安装");
		assertEquals("file:///c/pyystore/game.jar", Phone.platformRequest());
	}
}
