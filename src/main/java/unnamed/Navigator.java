/*
 * Switches the display between screens and sends each command to the screen that raised it. Each
 * show method builds a new screen and keeps it in a field, so commandAction can match the source
 * Displayable by identity. The static helpers replace the current display with a TimedAlert.
 */
package unnamed;

import com.norrivia.MainMIDlet;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class Navigator implements CommandListener
{
	/**
	 * Assigned by each constructor call, so the latest Navigator sets it for all callers.
	 */
	public static MainMIDlet midlet;
	private KeyTestCanvas keyTestScreen;
	private HomeForm startScreen;
	private FileListForm fileListForm;
	private AppListForm browseScreen;
	private DownloadForm downloadForm;
	private DetailForm detailForm;
	private SetupForm setupScreen;
	private DownloadSettingsForm downloadSettingsScreen;
	/**
	 * Public so the background loaders can stop it when their work ends; showListLoading and
	 * showDetailLoading each replace it.
	 */
	public LoadingForm loadingForm;
	private static TimedAlert alertScreen;
	
	public Navigator(MainMIDlet midlet)
	{
		Navigator.midlet = midlet;
	}
	
	public final void showFileList()
	{
		fileListForm=new FileListForm();
		MainMIDlet.display.setCurrent(fileListForm);
	}
	
	public final void showSettings()
	{
		downloadSettingsScreen=new DownloadSettingsForm();
		MainMIDlet.display.setCurrent(downloadSettingsScreen);
	}
	
	public final void showDownload()
	{
		downloadForm=new DownloadForm();
		MainMIDlet.display.setCurrent(downloadForm);
	}
	
	public final void showListLoading()
	{
		// Argument 0 here and 1 in showDetailLoading select the form's mode; the loader thread
		// later reaches it through loadingForm.
		loadingForm=new LoadingForm(0);
		MainMIDlet.display.setCurrent(loadingForm);
	}
	
    public final void showDetail()
    {
    	detailForm=new DetailForm();
    	MainMIDlet.display.setCurrent(detailForm);
    }
	
	public final void showDetailLoading()
	{
		loadingForm=new LoadingForm(1);
		MainMIDlet.display.setCurrent(loadingForm);
	}
	
	public final void showAppList()
	{
		browseScreen=new AppListForm();
		MainMIDlet.display.setCurrent(browseScreen);
	}
	
	public final void showStartScreen()
	{
		startScreen=new HomeForm();
	    MainMIDlet.display.setCurrent(startScreen);	
	}
    
    public final void showKeyTest()
    {
        keyTestScreen=new KeyTestCanvas();
	    MainMIDlet.display.setCurrent(keyTestScreen);
    }
    
    public final void showSetup()
    {
    	setupScreen=new SetupForm();
    	MainMIDlet.display.setCurrent(setupScreen);
    }

	/**
	 * Identity checks against the most recently built screens; a Displayable held in none of these
	 * fields, such as keyTestScreen or loadingForm, falls through with no action.
	 */
	public final void commandAction(Command command, Displayable displayable)
	{
		if(displayable==setupScreen)
			setupScreen.handleSetupCommand(command);
		else if(displayable==browseScreen)
			browseScreen.handleCommand(command);
		else if(displayable==startScreen)
			startScreen.handleCommand(command);
		else if(displayable==detailForm)
			detailForm.handleCommand(command);
		else if(displayable==downloadSettingsScreen)
			downloadSettingsScreen.handleSettingsCommand(command);
		else if(displayable==downloadForm)
			downloadForm.handleCommand(command);
		else if(displayable==fileListForm)
			fileListForm.handleCommand(command);
	}

	/**
	 * Callable without a Navigator reference; the alert becomes current at once, replacing
	 * whatever screen was shown.
	 */
	public static final void showError(String error)
	{
		alertScreen=new TimedAlert("错误",error,AlertType.ERROR);
		MainMIDlet.display.setCurrent(alertScreen);
	}

	public static final void showInfo(String info)
	{
		alertScreen=new TimedAlert("信息",info,AlertType.INFO);
		MainMIDlet.display.setCurrent(alertScreen);
	}
}
