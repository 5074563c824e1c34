/*
 * Shows the home screen with three image entries, one for each store category, plus exit, settings
 * and download-list commands. Choosing an entry resets paging to page 0, records the store type
 * (0, 1 or 2) and queries the first page. The download-list command shows a kind-2 loading form
 * and starts the file-list loader.
 */
package unnamed;

import com.norrivia.MainMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.Ticker;

public final class HomeForm extends Form implements ItemCommandListener {
    private Ticker ticker = new Ticker("wap.appstore.example");
    private Image javaImage;
    private Image symbianImage;
    private Image userImage;
    private ImageItem javaItem;
    private ImageItem symbianItem;
    private ImageItem userItem;
    private Command exitCommand;
    private Command openCommand;
    private Command settingsCommand;
    private Command listCommand;
    public HomeForm() {
        super("PyyStore");
        this.setTicker(ticker);
      
        exitCommand = new Command("退出", Command.EXIT, 1);
        openCommand = new Command("打开", Command.ITEM, 1);
        settingsCommand = new Command("设置", Command.ITEM, 2);
        listCommand = new Command("下载列表", Command.ITEM, 2);
        this.addCommand(exitCommand);
        this.addCommand(settingsCommand);
        this.addCommand(listCommand);
        // If any image fails to load, it and the images after it stay null, and the items are
        // still created with those null images.
        try {
            javaImage =Image.createImage("/java.png");
            symbianImage =Image.createImage("/symbian.png");
            userImage = Image.createImage("/userupl.png");
        } catch (Exception e) {
            e.printStackTrace();
        }

        javaItem=new ImageItem("Java软件",javaImage,Item.LAYOUT_DEFAULT,"图片损坏");
        symbianItem=new ImageItem("塞班软件",symbianImage,Item.LAYOUT_DEFAULT,"图片损坏");
        userItem=new ImageItem("用户上传",userImage,Item.LAYOUT_DEFAULT,"图片损坏");
        javaItem.setDefaultCommand(openCommand);
        symbianItem.setDefaultCommand(openCommand);
        userItem.setDefaultCommand(openCommand);
        javaItem.setItemCommandListener(this);
        symbianItem.setItemCommandListener(this);
        userItem.setItemCommandListener(this);
        this.append(javaItem);
        this.append(symbianItem);
        this.append(userItem);
        this.setCommandListener(MainMIDlet.navigator);
    }
    /**
     * Screen-level commands arrive here through the navigator, which is set as this form's command
     * listener.
     */
    public void handleCommand(Command command) {
        if(command==exitCommand){
            // The image fields are cleared before exiting.
            javaImage = null;
            symbianImage = null;
            userImage = null;
            Navigator.midlet.exit();
        }else if(command==settingsCommand){
            MainMIDlet.navigator.showSettings();  
        }else if(command==listCommand){
            // Kind 2 selects the "reading directory" message; LoadingForm's own completion switch
            // acts only for kind 0.
            MainMIDlet.navigator.loadingForm=new LoadingForm(2);
            MainMIDlet.display.setCurrent(MainMIDlet.navigator.loadingForm);
            MainMIDlet.fileListLoader.startLoading();
        }
    }
    public void commandAction(Command c, Item item) {
        // Every category starts from page 0, and the storeType set here is what AppListForm and
        // DetailForm read later.
        AppConfig.currentPage=0;
        if(item==javaItem){
            AppConfig.storeType=0;
            MainMIDlet.navigator.showListLoading();
            MainMIDlet.app.queryList(0,MainMIDlet.config.itemsPerPage,0);
        }
        else if(item==symbianItem){
            AppConfig.storeType=1;
            MainMIDlet.navigator.showListLoading();
            MainMIDlet.app.queryList(1,MainMIDlet.config.itemsPerPage,0);
        }else if(item==userItem){
            AppConfig.storeType=2;
            MainMIDlet.navigator.showListLoading();
            MainMIDlet.app.queryList(2,MainMIDlet.config.itemsPerPage,0);
        }
    }
}
