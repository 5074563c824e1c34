/*
 * Shows an animated progress gauge while a download runs. A background thread started in the
 * constructor advances the gauge every 100 ms and cycles the title dots. It holds at 99 until
 * App.downloadDone is set, then finishes and switches to the detail screen.
 */
package unnamed;

import com.norrivia.MainMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Spacer;

public final class DownloadForm extends Form implements Runnable{
    private static String[] messages={
        "正在下载.",
        "正在下载..",
        "正在下载..."
    };
    private int frame;
    private Gauge gauge;
    private int progress=0;
    private int step=2;
    private Command hideCommand;
    private boolean running=true;
    public DownloadForm(){
        super("正在下载");
        hideCommand=new Command("隐藏", Command.ITEM,1);
        gauge=new Gauge(null,false,100,0);
        addCommand(hideCommand);
        setCommandListener(MainMIDlet.navigator);
        append(new Spacer(AppConfig.screenWidth-10,AppConfig.screenHeight/2));
        append(gauge);
        running=true;
        new Thread(this).start();
    }
    public void run(){
        while(running) {
            // frame cycles 0→1→2→0; because it starts at 0, the first title shown is messages[1].
            if (frame > 1) frame = 0;
            else frame++;
            setTitle(messages[frame]);
            // At 2 per tick, progress hits 100 after about 5 seconds; without downloadDone it is
            // pinned at 99, and once the flag is set the step becomes 5, so the next tick reaches
            // 104 and ends the loop.
            progress += step;
           
            if(App.downloadDone){
                step=5;
            }
            if (progress >= 100) {
                if (App.downloadDone) {
                    running=false;
                    MainMIDlet.navigator.showDetail();
                } else {
                    progress = 99;
                }
            }
            gauge.setValue(progress);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } 
        }
    }
    public void handleCommand(Command command){
        // Hiding switches to the detail screen but leaves the thread running, and that thread will
        // still call showDetail when the download finishes.
        if(command==hideCommand){
            MainMIDlet.navigator.showDetail();
          }
    }
}
