/*
 * Full-screen canvas run on first launch. It records the screen size, then sets config.inputType
 * either from the key the user presses as the left soft key or to 0 when the device reports
 * pointer support. It then moves on to setup on the next key or on any tap.
 */
package unnamed;

import com.norrivia.MainMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// detects the soft-key layout or a touch screen
public final class KeyTestCanvas extends Canvas {
    /**
     * 0 means waiting for the left soft key, 1 means detection is finished, and 2 means a touch
     * screen was found.
     */
    private int state = 0;

    public KeyTestCanvas() {
        // Full-screen mode is set before the size is read, so the stored width and height describe
        // the full-screen canvas.
        this.setFullScreenMode(true);
        AppConfig.screenWidth = getWidth();
        AppConfig.screenHeight = getHeight();

        if (this.hasPointerEvents()) {
            MainMIDlet.config.inputType = 0;
            state = 2;
        }
    }

    protected final void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        switch (state) {
            case 0:
                g.setColor(0);
                g.drawString("按键检测", AppConfig.screenWidth / 2, 10, Graphics.TOP | Graphics.HCENTER);
                g.drawString("按左软键", AppConfig.screenWidth / 2, AppConfig.screenHeight / 2, Graphics.BOTTOM | Graphics.HCENTER);
                break;
            case 1:
                g.setColor(0);
                g.drawString("检测完成，任意键继续", AppConfig.screenWidth / 2, AppConfig.screenHeight / 2 - 5, Graphics.TOP | Graphics.HCENTER);
                break;
            case 2:
                g.setColor(0);
                g.drawString("检测到触摸屏,点击屏幕跳过", AppConfig.screenWidth / 2, AppConfig.screenHeight / 2 - 5, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public final void keyPressed(int keyCode) {
        switch (state) {
            case 0:
                // Key code -6 gives type 0 and 21 or -21 gives type 1; any other code gives type
                // 2, so every key ends the test.
                if (keyCode == -6)
                    MainMIDlet.config.inputType = 0;
                else if (Math.abs(keyCode) == 21)
                    MainMIDlet.config.inputType = 1;
                else
                    MainMIDlet.config.inputType = 2;
                state = 1;
                break;
            // In state 1 any key continues to setup; in state 2 keys are ignored and only a tap
            // continues.
            case 1:
                MainMIDlet.navigator.showSetup();
                break;
        }
        this.repaint();

    }

    public final void keyReleased(int keyCode) {
    }

    public final void keyRepeated(int keyCode) {
    }

    public final void pointerPressed(int x, int y) {

        // Any tap continues to setup, whatever the current state.
        MainMIDlet.navigator.showSetup();

    }

    public final void pointerReleased(int x, int y) {
    }

    public final void pointerDragged(int x, int y) {
    }

}
