package unnamed;

import com.norrivia.MainMIDlet;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class Navigator implements CommandListener
{
	public static MainMIDlet midlet;
	private KeyTestCanvas progressScreen;
	private HomeForm startScreen;
	private FileListForm mainMenu;
	private AppListForm browseScreen;
	private DownloadForm settingsScreen;
	private DetailForm helpScreen;
	private SetupForm setupScreen;
	private DownloadSettingsForm downloadSettingsScreen;
	public LoadingForm listScreen;
	private static TimedAlert alertScreen;
	
	public Navigator(MainMIDlet midlet)
	{
		Navigator.midlet = midlet;
	}
	
	public final void showMainMenu()
	{
		mainMenu=new FileListForm();
		MainMIDlet.display.setCurrent(mainMenu);
	}
	
	public final void showSettings()
	{
		downloadSettingsScreen=new DownloadSettingsForm();
		MainMIDlet.display.setCurrent(downloadSettingsScreen);
	}
	
	public final void prepareInstall()
	{
		settingsScreen=new DownloadForm();
		MainMIDlet.display.setCurrent(settingsScreen);
	}
	
	public final void showListLoading()
	{
		listScreen=new LoadingForm(0);
		MainMIDlet.display.setCurrent(listScreen);
	}
	
    public final void showHelp()
    {
    	helpScreen=new DetailForm();
    	MainMIDlet.display.setCurrent(helpScreen);
    }
	
	public final void showLoadingPage()
	{
		listScreen=new LoadingForm(1);
		MainMIDlet.display.setCurrent(listScreen);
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
    
    public final void showHome()
    {
        progressScreen=new KeyTestCanvas();
	    MainMIDlet.display.setCurrent(progressScreen);
    }
    
    public final void startMain()
    {
    	setupScreen=new SetupForm();
    	MainMIDlet.display.setCurrent(setupScreen);
    }

	public final void commandAction(Command command, Displayable displayable)
	{
		if(displayable==setupScreen)
			setupScreen.handleSetupCommand(command);
		else if(displayable==browseScreen)
			browseScreen.handleCommand(command);
		else if(displayable==startScreen)
			startScreen.handleCommand(command);
		else if(displayable==helpScreen)
			helpScreen.handleCommand(command);
		else if(displayable==downloadSettingsScreen)
			downloadSettingsScreen.handleSettingsCommand(command);
		else if(displayable==settingsScreen)
			settingsScreen.handleCommand(command);
		else if(displayable==mainMenu)
			mainMenu.handleCommand(command);
	}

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
