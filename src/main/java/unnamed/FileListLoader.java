/*
 * Lists the entries of the configured root directory on a background thread into
 * AppConfig.fileNames, then stops the loading form and shows the file list; any failure returns to
 * the start screen with an error alert.
 */
package unnamed;

import com.norrivia.MainMIDlet;

import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public final class FileListLoader implements Runnable
{
	private int attempts;

	public FileListLoader() {}

	public final void startLoading()
	{
		this.attempts = 0;
		new Thread(this).start();
	}

	public final void run()
	{
		try
		{
			System.out.println(MainMIDlet.config.rootPath);
			// Cleared first so a reload never appends to an earlier listing.
			AppConfig.fileNames.removeAllElements();
			FileConnection connection = (FileConnection)Connector.open(MainMIDlet.config.rootPath,Connector.READ);
			Enumeration files = connection.list();
			while(files.hasMoreElements())
			{
			    AppConfig.fileNames.addElement(files.nextElement().toString());
			}
			connection.close();
			MainMIDlet.navigator.loadingForm.stop();
			MainMIDlet.navigator.showFileList();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			MainMIDlet.navigator.loadingForm.stop();
			MainMIDlet.navigator.showStartScreen();
			Navigator.showError("无法读取");
		}
	}
}
