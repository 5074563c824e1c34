/*
 * Shows one page of item names for the current store type and turns list commands into navigation
 * and new queries. The static names and appIds arrays are filled before construction. They are
 * parallel, so the selected row index picks the matching id. Paging changes AppConfig.currentPage,
 * shows the list loading screen and requests that page.
 */
package unnamed;

import com.norrivia.MainMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class AppListForm extends List {
    /**
     * names and appIds are parallel arrays indexed by row; names must be non-null before
     * construction, because the constructor iterates it.
     */
    public static boolean loaded;
    public static String[] names;
    public static int[] appIds;
    private Command backCommand;
    private Command nextCommand;
    private Command prevCommand;
   public AppListForm() {
        super("列表", List.IMPLICIT);
        App.loadDone=false;
        backCommand = new Command("返回", Command.BACK, 1);
        nextCommand = new Command("下一页", Command.ITEM, 1);
        prevCommand = new Command("上一页", Command.ITEM, 1);
        this.addCommand(backCommand);
        // "Next page" appears only when App.morePages is set, and "previous page" only past page
        // 0, so currentPage is never stepped below 0 from here.
        if (App.morePages)
            this.addCommand(nextCommand);
        if (AppConfig.currentPage > 0)
            this.addCommand(prevCommand);

        for (int i = 0; i < names.length; i++) {
            this.append(names[i], null);
        }
        setCommandListener(MainMIDlet.navigator);
    }

    public void handleCommand(Command c) {
        if (c == nextCommand) {
            AppConfig.currentPage++;
            (MainMIDlet.navigator).showListLoading();
            MainMIDlet.app.queryList(AppConfig.storeType,MainMIDlet.config.itemsPerPage,AppConfig.currentPage);
            // Both arrays are cleared after the new query is issued, so a form built later relies
            // on them being refilled.
            names=null;
            appIds=null;
        } else if (c == prevCommand) {
            AppConfig.currentPage--;
            (MainMIDlet.navigator).showListLoading();
            MainMIDlet.app.queryList(AppConfig.storeType,MainMIDlet.config.itemsPerPage,AppConfig.currentPage);
            names=null;
            appIds=null;
        } else if (c == backCommand) {
            (MainMIDlet.navigator).showStartScreen();
        }else if(c==List.SELECT_COMMAND){
            App.loadDone=false;
            (MainMIDlet.navigator).showDetailLoading();
            // The selected row index maps straight into appIds; for example, row 2 queries the id
            // at appIds[2].
            int appId=appIds[this.getSelectedIndex()];
            MainMIDlet.app.queryItem(appId,AppConfig.storeType);
        }
    }

}
