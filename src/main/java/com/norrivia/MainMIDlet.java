/*
 * Bootstraps the app: the constructor creates the shared navigator, display, config, file loader
 * and app objects as statics that every screen reads. startApp restores saved settings from the
 * first record of the record store. If any part of that fails, it collects the file-system roots
 * and starts the key test. Otherwise it opens either the start screen or, when a "type" system
 * property is present, the detail screen for the item named by the "id" property.
 */
package com.norrivia;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

import unnamed.App;
import unnamed.AppConfig;
import unnamed.Config;
import unnamed.FileListLoader;
import unnamed.Navigator;
import unnamed.RecordStoreHelper;
import unnamed.ScreenCanvas;

public class MainMIDlet extends MIDlet {

	public static Config config;
	public static Display display;
	public static Navigator navigator;
	public static App app;
	public static String recordStoreName = "pyystore";
	public static FileListLoader fileListLoader;

	public MainMIDlet() {
		// The navigator is built first and the app last; later screens reach all five objects
		// through these static fields.
		navigator = new Navigator(this);
		display = Display.getDisplay(this);
		config = new Config();
		fileListLoader = new FileListLoader();
		app = new App();
	}

	public final void exit() {
		System.gc();
		try {
			// 调用destroyApp清理资源
			destroyApp(false);
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
		// 通知应用管理器退出
		notifyDestroyed();
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
	}

	/**
	 * Copies every file-system root name into AppConfig.storageRoots in enumeration order and
	 * stores their count in AppConfig.rootCount.
	 */
	private static void listRoots() {
		Enumeration roots = FileSystemRegistry.listRoots(); // 获取所有文件系统根
        int count=0;
        Vector rootNames = new Vector();
        while (roots.hasMoreElements()) {
            rootNames.addElement(roots.nextElement().toString()); // 遍历并记录根
            count++;
        }
		AppConfig.storageRoots=new String[rootNames.size()];
		for(int i=0;i<rootNames.size();i++){
			AppConfig.storageRoots[i]=(String)rootNames.elementAt(i);
		}
		AppConfig.rootCount=count;
		System.out.println("盘总数:"+count);
	}

	protected void pauseApp() {
	}

	protected void startApp() {
		new ScreenCanvas();
		try {
			RecordStore recordStore = RecordStoreHelper.openStore(recordStoreName);

			// Settings live in record 1; getRecord throws if that record is absent, which sends
			// control to the catch branch and the first-run key test.
			byte[] data = recordStore.getRecord(1);

			// 从记录中读取保存的设置
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			// The fields must be read in exactly the order and with exactly the types they were
			// written: byte, byte, UTF string, byte, int.
			config.dpi = dis.readByte();
			config.inputType = dis.readByte();
			config.rootPath = dis.readUTF();
			config.downloadMethod = dis.readByte();
			config.itemsPerPage = dis.readInt();
			dis.close();
			bais.close();

			recordStore.closeRecordStore();
			String type = System.getProperty("type");
			System.out.println(type);
			if (type == null) {
				navigator.showStartScreen();
			} else {
				String id = System.getProperty("id");
				navigator.showDetailLoading();
				app.queryItem(id,type);
			}

		} catch (Exception ex) {
            // Any exception while opening or parsing the store lands here, including a short or
            // malformed record.
            listRoots();
			navigator.showKeyTest();
		}
		System.out.println("WIDTH:"+AppConfig.screenWidth);
	}

}
