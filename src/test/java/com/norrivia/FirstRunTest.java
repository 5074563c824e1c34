/*
 * Walks the first run from the key test to the saved record, then checks that a restart reads that
 * record back into config and that exit ends the MIDlet.
 */
package com.norrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;

import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.HomeForm;
import unnamed.KeyTestCanvas;
import unnamed.SetupForm;
import unnamed.TimedAlert;

public class FirstRunTest {

	@Test
	public void firstRunSavesTheSettingsAndCreatesTheFolder() throws Exception {
		Phone.start();
		Phone.await(KeyTestCanvas.class);
		Phone.access().pointerPressed(10, 10);
		((TextField)Phone.await(SetupForm.class).get(5)).setString("");
		// With item 5, the apps-per-page field, left empty, Next refuses with an alert and setup
		// stays open.
		Phone.command("下一步");
		assertEquals("请输入每页显示应用数", Phone.await(TimedAlert.class).getString());
		Phone.command("OK");
		Phone.await(SetupForm.class);

		Phone.setUp(4, 1, 1, "7");
		DataInputStream record = new DataInputStream(new ByteArrayInputStream(
				RecordStore.openRecordStore("pyystore", false).getRecord(1)));
		// Record 1 holds, in this order, the dpi byte, a byte that is 0 after the tap, the root
		// URL, the download-way byte and the per-page int; root choice 1 gives e/.
		assertEquals(4, record.readByte());
		assertEquals(0, record.readByte());
		assertEquals("file://localhost/e/pyystore/", record.readUTF());
		assertEquals(1, record.readByte());
		assertEquals(7, record.readInt());
		Phone.eventually(() -> new File(Phone.CARD, "e/pyystore").isDirectory(), "folder e/pyystore/");
	}

	@Test
	public void theNextStartReadsTheSettingsBackAndOpensHome() throws Exception {
		Phone.setUp(2, 0, 1, "9");
		// Restart keeps the record store, so the MIDlet skips setup, opens home, and root choice 0
		// comes back as c/.
		Phone.restart();
		HomeForm home = Phone.await(HomeForm.class);
		assertEquals("Java软件", home.get(0).getLabel());
		assertEquals("塞班软件", home.get(1).getLabel());
		assertEquals("用户上传", home.get(2).getLabel());
		assertEquals(2, MainMIDlet.config.dpi);
		assertEquals("file://localhost/c/pyystore/", MainMIDlet.config.rootPath);
		assertEquals(1, MainMIDlet.config.downloadMethod);
		assertEquals(9, MainMIDlet.config.itemsPerPage);
	}

	@Test
	public void exitEndsTheMIDlet() throws Exception {
		Phone.setUp(0, 0, 0, "20");
		MainMIDlet midlet = MainMIDlet.navigator.midlet;
		Phone.command("退出");
		// Exit has worked once the emulator no longer reports this MIDlet as current.
		Phone.eventually(() -> MIDletBridge.getCurrentMIDlet() != midlet, "MIDlet ended");
	}
}
