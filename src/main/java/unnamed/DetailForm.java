/*
 * Builds the detail screen for AppConfig.selectedApp, with a layout chosen by AppConfig.storeType.
 * Types 0 and 1 get a short layout of title, icon and download button. Type 2 adds resolution, key
 * compatibility, uploader and description. Back returns to the app list. The download button
 * either starts the in-app download or hands a URL to the platform, depending on
 * config.downloadMethod.
 */
package unnamed;

import com.norrivia.MainMIDlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.StringItem;

public final class DetailForm extends Form implements ItemCommandListener{
    private StringItem downloadItem = new StringItem("", "下载", Item.BUTTON);
    /**
     * selectedApp is read while the fields initialise, so it must be set before a DetailForm is
     * constructed.
     */
    private StringItem infoItem = new StringItem("",AppConfig.selectedApp.label, Item.PLAIN);
    private Command downloadCommand;
    private Spacer[] spacers;
    private Command backCommand;
    public DetailForm() {
        super("详情");
       
        infoItem.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
        
        // creates the command buttons
        downloadCommand = new Command("下载", Command.ITEM, 1);
        backCommand = new Command("返回", Command.BACK, 1);
        addCommand(backCommand);
        // decides which layout the Form will use
        // we add text and command buttons to the Form
        // based on the layout
        switch (AppConfig.storeType) {
            case 0:
            case 1:
                spacers=new Spacer[2];
                for(int i=0;i<spacers.length;i++){
                    // Each spacer is nearly screen-wide and 10 pixels tall, and it sits between
                    // two consecutive appended items.
                    spacers[i]=new Spacer(AppConfig.screenWidth-5,10);
                }
                append(infoItem);
                append(spacers[0]);
                append(AppConfig.selectedApp.icon);
                append(spacers[1]);
                append(downloadItem);
                break;
            case 2:
                spacers=new Spacer[6];
                for(int i=0;i<spacers.length;i++){
                    spacers[i]=new Spacer(AppConfig.screenWidth-5,10);
                }
                
                append(infoItem);
                append(spacers[0]);
                append(AppConfig.selectedApp.icon);
                append(spacers[1]);
                // selectedApp.dpi is used as an index into resolutionNames, so it must lie within
                // that array's bounds.
                append(AppConfig.resolutionNames[AppConfig.selectedApp.dpi]);
                append(spacers[2]);
               // The item's keycode is compared with the inputType value that the key test stored
               // in config (0, 1 or 2).
               if(AppConfig.selectedApp.keycode==MainMIDlet.config.inputType){
                 append("兼容该设备");  
               }else{
                 append("按键可能不兼容该设备");  
               }
                append(spacers[3]);
                append("上传者:" + AppConfig.selectedApp.uploader);
                append(spacers[4]);
                append(AppConfig.selectedApp.description);
                append(spacers[5]);
                append(downloadItem);
                break;

        }

        // assign the command listener
        downloadItem.setDefaultCommand(downloadCommand);
        downloadItem.setItemCommandListener(this);
        setCommandListener(MainMIDlet.navigator);
    }

    /**
     * Called by the navigator for screen-level commands; only back is handled here.
     */
    public final void handleCommand(Command command) {
        if (command == backCommand) {
            MainMIDlet.navigator.showAppList();
        }
    }

    // handles the download button
    public final void commandAction(Command c, Item item) {
        if (item == downloadItem) {
            System.out.println("way:" + MainMIDlet.config.downloadMethod);
            // Method 0 shows the progress form and then starts the in-app download; method 1 opens
            // the site URL plus downloadPath via platformRequest; any other value does nothing.
            switch (MainMIDlet.config.downloadMethod) {
               
                case 0:
                    MainMIDlet.navigator.showDownload();
                    MainMIDlet.app.startDownload();
                    break;
                case 1:
                    try {
                        Navigator.midlet.platformRequest("http://www.appstore.example" + AppConfig.selectedApp.downloadPath);
                    } catch (ConnectionNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
