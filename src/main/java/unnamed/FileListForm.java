/*
 * Lists the downloaded file names held in AppConfig.fileNames with back, delete and install
 * commands. Delete hands the work to a DeleteTask thread. Install opens the selected file's URL
 * through platformRequest after removing the "localhost" host from it.
 */
package unnamed;

import com.norrivia.MainMIDlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class FileListForm extends List{
    private Command backCommand=new Command("返回", Command.BACK, 1);
    private Command deleteCommand=new Command("删除", Command.CANCEL, 2);
    private Command installCommand=new Command("安装", Command.ITEM,1);
    public FileListForm() {
        super("下载文件", List.IMPLICIT);
        // Removing the implicit select command leaves these three commands as the only actions.
        this.removeCommand(List.SELECT_COMMAND);
        this.addCommand(backCommand);
        this.addCommand(deleteCommand);
        this.addCommand(installCommand);
        this.setCommandListener(MainMIDlet.navigator);
       
        for(int i=0;i<AppConfig.fileNames.size();i++){
            this.append((String)AppConfig.fileNames.elementAt(i), null);
        }
        
    }
    public void handleCommand(Command command){
        if(command==backCommand){
            MainMIDlet.navigator.showStartScreen();
        }else if(command==deleteCommand){
            // Deletion and relisting do file I/O, so they run on a separate thread instead of the
            // event thread that delivered the command.
            new Thread(new DeleteTask(this)).start();
        }else if(command==installCommand){
            String path=MainMIDlet.config.rootPath+this.getString(this.getSelectedIndex());
            // strip the "localhost" host part after "file://"
            StringBuffer sb=new StringBuffer(path);
            sb.delete(7,7+"localhost".length());
            path=sb.toString();
            System.out.println(path);
            try {
				Navigator.midlet.platformRequest(path);
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
        }
    }
    
}
