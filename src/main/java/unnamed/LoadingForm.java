/*
 * Loading screen with a gauge and one of three messages, chosen by kind. Its thread fills the
 * gauge by 2 every 100 ms, holds it at 99 until App.loadDone is set, and then stops. Only for kind
 * 0 does it open the app list on completion; stop() ends the loop early from another thread.
 */
package unnamed;

import com.norrivia.MainMIDlet;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Spacer;

public final class LoadingForm extends Form implements Runnable{
    private Gauge gauge;
    private int progress=0;
    private int step=2;
    private Spacer spacer;
    /**
     * kind indexes messages: 0 for the list, 1 for item info, 2 for the directory; other values
     * throw in the constructor.
     */
    private int kind;
    private static final String[] messages={
        "正在加载列表...",
        "正在获取应用信息",
        "正在读取目录"
    };
    
    /**
     * volatile, so that a stop() call from another thread is seen by the loop.
     */
    private volatile boolean running=true;
    public LoadingForm(int kind){
        super("PyyStore");
        gauge=new Gauge("进度",false,100,0);
        spacer=new Spacer(AppConfig.screenWidth-10,AppConfig.screenHeight /2+10);
        append(messages[kind]);
        append(spacer);
        append(gauge);
        this.kind=kind;
        running=true;
        new Thread(this).start();
    }
  
    public void stop(){
        running=false;
    }
    public void run(){
        while(running) {
            progress += step;
           
            if(App.loadDone){
                step=5;
            }
            // Progress is pinned at 99 until loadDone is set; then the step of 5 pushes it past
            // 100 and the loop ends.
            if (progress >= 100) {
                if (App.loadDone) {
                    running=false;
                     switch(kind){
                    case 0:
                        MainMIDlet.navigator.showAppList();
                        break;
                    }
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
}
