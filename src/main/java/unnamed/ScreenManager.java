package unnamed;

import com.norrivia.MainMIDlet;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class ScreenManager implements CommandListener
{
	public static MainMIDlet midlet;
	private ProgressScreen progressScreen;
	private StartScreen startScreen;
	private MainMenuScreen mainMenu;
	private BrowseScreen browseScreen;
	private SettingsScreen settingsScreen;
	private HelpScreen helpScreen;
	private SetupForm setupScreen;
	private DownloadSettingsForm downloadSettingsScreen;
	public ListScreen listScreen;
	private static MessageAlert alertScreen;
	
	public ScreenManager(MainMIDlet midlet)
	{
		ScreenManager.midlet = midlet;
	}
	
	public final void showMainMenu()
	{
		mainMenu=new MainMenuScreen();
		MainMIDlet.display.setCurrent(mainMenu);
	}
	
	public final void showDownloadSettings()
	{
		downloadSettingsScreen=new DownloadSettingsForm();
		MainMIDlet.display.setCurrent(downloadSettingsScreen);
	}
	
	public final void showSettings()
	{
		settingsScreen=new SettingsScreen();
		MainMIDlet.display.setCurrent(settingsScreen);
	}
	
	public final void showLocalList()
	{
		listScreen=new ListScreen(0);
		MainMIDlet.display.setCurrent(listScreen);
	}
	
    public final void showHelp()
    {
    	helpScreen=new HelpScreen();
    	MainMIDlet.display.setCurrent(helpScreen);
    }
	
	public final void showRemoteList()
	{
		listScreen=new ListScreen(1);
		MainMIDlet.display.setCurrent(listScreen);
	}
	
	public final void showBrowser()
	{
		browseScreen=new BrowseScreen();
		MainMIDlet.display.setCurrent(browseScreen);
	}
	
	public final void showStartScreen()
	{
		startScreen=new StartScreen();
	    MainMIDlet.display.setCurrent(startScreen);	
	}
    
    public final void showStorage()
    {
        progressScreen=new ProgressScreen();
	    MainMIDlet.display.setCurrent(progressScreen);
    }
    
    public final void showSetup()
    {
    	setupScreen=new SetupForm();
    	MainMIDlet.display.setCurrent(setupScreen);
    }

	public final void commandAction(Command command, Displayable displayable)
	{
		if(displayable==setupScreen)
			setupScreen.handleSetupCommand(command);
		else if(displayable==browseScreen)
			browseScreen.handleBrowseCommand(command);
		else if(displayable==startScreen)
			startScreen.handleStartCommand(command);
		else if(displayable==helpScreen)
			helpScreen.handleHelpCommand(command);
		else if(displayable==downloadSettingsScreen)
			downloadSettingsScreen.handleSettingsCommand(command);
		else if(displayable==settingsScreen)
			settingsScreen.handleSettingsScreenCommand(command);
		else if(displayable==mainMenu)
			mainMenu.handleMenuCommand(command);
	}

	public static final void showError(String error)
	{
		alertScreen=new MessageAlert("错误",error,AlertType.ERROR);
		MainMIDlet.display.setCurrent(alertScreen);
	}

	public static final void showInfo(String info)
	{
		alertScreen=new MessageAlert("信息",info,AlertType.INFO);
		MainMIDlet.display.setCurrent(alertScreen);
	}
}
