/*
 * A thread that creates the directory at the given file URL only if it does not exist yet, and
 * shows an error alert if opening or creating fails.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

final class FolderCreator extends Thread{
    private String path;
    public FolderCreator(String p){
        path=p;
       
    }
    public void run(){
        try{
        // The single-argument open uses the default READ_WRITE mode, which mkdir requires.
        FileConnection fc=(FileConnection)Connector.open(path);
        if(!fc.exists()){
            fc.mkdir();
            System.out.println("folder created");
        }else{
            System.out.println("folder exitst!!!");
        }
        fc.close();
        }catch(Exception e){
            Navigator.showError("无法创建");
        }
    }
    
}
