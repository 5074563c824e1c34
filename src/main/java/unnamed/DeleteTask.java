/*
 * Runs on its own thread to delete the selected file under config.rootPath. It then rebuilds both
 * AppConfig.fileNames and the list's rows from a fresh directory listing, and reports the result
 * with an info or error alert.
 */
package unnamed;

import com.norrivia.MainMIDlet;

import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

final class DeleteTask implements Runnable{
    private FileListForm list;
    DeleteTask(FileListForm l){
        list=l;
    }
    public void run(){
        try{
        // The path is rootPath followed directly by the entry text, so rootPath must end with a
        // separator for this to name a file inside it.
        String path=MainMIDlet.config.rootPath+list.getString(list.getSelectedIndex());
        FileConnection fc=(FileConnection)Connector.open(path,Connector.READ_WRITE);
        fc.delete();
        fc.close();
        // The rows and the shared name vector are cleared and refilled from the directory, so they
        // stay in the same order after a delete.
        list.deleteAll();
        AppConfig.fileNames.removeAllElements();
        // Any failure, whether in the delete or in the relisting, shows the single "delete failed"
        // error.
        fc=(FileConnection)Connector.open(MainMIDlet.config.rootPath,Connector.READ);
        Enumeration files=fc.list();
        while(files.hasMoreElements()){
            AppConfig.fileNames.addElement(files.nextElement().toString());
        }
        fc.close();
        for(int i=0;i<AppConfig.fileNames.size();i++){
            list.append((String)AppConfig.fileNames.elementAt(i), null);
        }
        Navigator.showInfo("删除成功");
        }catch(Exception e){
            Navigator.showError("删除失败");
            e.printStackTrace();
        }
        
    }
}
