package com.norrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.ui.CommandUI;
import org.microemu.util.MemoryRecordStoreManager;

import unnamed.HomeForm;
import unnamed.KeyTestCanvas;
import unnamed.SetupForm;

/**
 * The phone the tests use: MainMIDlet in MicroEmulator (headless) in this JVM, its memory card under
 * user.home (target/phone, set by the build), its record store in memory, and the store stand-in
 * (stubs/StoreServer.java) as its HTTP proxy. The tests work its screens with its keys and commands.
 */
final class Phone {
	/**
	 * MicroEmulator's file system root, which the MIDlet sees as its memory card.
	 */
	static final File CARD = new File(System.getProperty("user.home"), ".microemulator/filesystem");
	static final BlockingQueue<String> platformRequests = new LinkedBlockingQueue<String>();
	/**
	 * The emulator only logs a platformRequest with this prefix. The listener strips the prefix
	 * and queues the URL.
	 */
	private static final String REQUEST = "MIDlet requests that the device handle the following URL: ";
	/** The emulated phone's device descriptor: MicroEmulator's default, a touch screen, unless a test names another. */
	static String device = "org/microemu/device/default/device.xml";
	/**
	 * Headless.main runs once per JVM; later starts go through Common.startMidlet instead.
	 */
	private static boolean booted;
	private static Process store;

	/** Starts the MIDlet anew with no saved settings and an empty memory card (roots c/ and e/). */
	static void start() throws Exception {
		deleteAll(CARD);
		new File(CARD, "c").mkdirs();
		new File(CARD, "e").mkdirs();
		if (booted)
			((MemoryRecordStoreManager)MIDletBridge.getRecordStoreManager()).deleteStores();
		restart();
	}

	/** Starts a new MainMIDlet as the phone does, keeping its record store and memory card. */
	static void restart() throws Exception {
		// Cleared so a test only sees requests from its own run.
		platformRequests.clear();
		if (!booted) {
			booted = true;
			Message.addListener((level, title, text, throwable) -> {
				if (text.startsWith(REQUEST))
					platformRequests.add(text.substring(REQUEST.length()));
			});
			Headless.main(new String[] {"--usesystemclassloader", "-d", device, "--impl", "org.microemu.cldc.file.FileSystem",
					MainMIDlet.class.getName()});
		} else {
			// startMidlet is not accessible, hence setAccessible.
			Method startMidlet = Common.class.getDeclaredMethod("startMidlet", Class.class, MIDletAccess.class);
			startMidlet.setAccessible(true);
			startMidlet.invoke(MIDletBridge.getMicroEmulator(), MainMIDlet.class, MIDletBridge.getMIDletAccess());
		}
	}

	/** First run as a user goes through it: a tap on the key test, then the setup form with these choices. */
	static HomeForm setUp(int resolution, int root, int downloadWay, String appsAPage) throws Exception {
		start();
		await(KeyTestCanvas.class);
		// A tap answers the key test as a touch screen does. Setup items 1, 2, 4 and 5 are
		// resolution, root, download way and apps per page.
		access().pointerPressed(10, 10);
		SetupForm setup = await(SetupForm.class);
		((ChoiceGroup)setup.get(1)).setSelectedIndex(resolution, true);
		((ChoiceGroup)setup.get(2)).setSelectedIndex(root, true);
		((ChoiceGroup)setup.get(4)).setSelectedIndex(downloadWay, true);
		((TextField)setup.get(5)).setString(appsAPage);
		command("下一步");
		return await(HomeForm.class);
	}

	/** Starts the store stand-in on a free port and points the phone's HTTP at it. */
	static void startStore() throws Exception {
		// Port 0 lets the server pick a free port, and its first output line must read "port N".
		store = new ProcessBuilder("java", "stubs/StoreServer.java", "0").redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(store.getInputStream())).readLine();
		assertEquals("port", line.split(" ")[0]);
		// The MIDlet's fixed store host is reached through this proxy.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", line.split(" ")[1]);
	}

	static void stopStore() throws Exception {
		store.destroy();
		store.waitFor();
	}

	static DisplayAccess access() {
		return MIDletBridge.getMIDletAccess(MainMIDlet.navigator.midlet).getDisplayAccess();
	}

	static Displayable current() {
		return MainMIDlet.display.getCurrent();
	}

	/** Waits until the phone shows a screen of this type. */
	static <T> T await(Class<T> type) throws InterruptedException {
		eventually(() -> type.isInstance(current()), "expected " + type.getSimpleName());
		return type.cast(current());
	}

	static void eventually(BooleanSupplier condition, String what) throws InterruptedException {
		// Polls up to 300 times at 50 ms, about 15 s, then checks once more before failing with
		// the screen shown.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		if (!condition.getAsBoolean())
			fail(what + ", shown: " + current());
	}

	/** The commands of the screen shown, as its soft keys offer them. */
	static Command[] commands() {
		Vector commandsUI = access().getCurrentUI().getCommandsUI();
		Command[] commands = new Command[commandsUI.size()];
		for (int i = 0; i < commands.length; i++)
			commands[i] = ((CommandUI)commandsUI.elementAt(i)).getCommand();
		return commands;
	}

	/** Picks the command with this label on the screen shown, as a soft key does. */
	static void command(String label) {
		for (Command c : commands())
			if (c.getLabel().equals(label)) {
				access().commandAction(c, current());
				return;
			}
		fail("no command " + label + " on " + current());
	}

	/** Presses a key: -1 up, -2 down, -5 select, -6 left soft key. */
	static void key(int keyCode) {
		access().keyPressed(keyCode);
		access().keyReleased(keyCode);
	}

	/**
	 * Presses select on this item, as a phone does on the focused item: its default command goes to its
	 * ItemCommandListener. MicroEmulator 2.0.4 never focuses an ImageItem or a StringItem, so its keys can't.
	 */
	static void select(Item item) throws Exception {
		Method select = Item.class.getDeclaredMethod("select");
		select.setAccessible(true);
		select.invoke(item);
	}

	static String platformRequest() throws InterruptedException {
		// Returns null after 15 s, so a missing request fails the comparison with null.
		return platformRequests.poll(15, TimeUnit.SECONDS);
	}

	static String[] names(List list) {
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = list.getString(i);
		return names;
	}

	static void deleteAll(File file) {
		// listFiles gives null for a plain file or a missing path. Children go first because a
		// folder must be empty to delete.
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				deleteAll(child);
		file.delete();
	}
}
