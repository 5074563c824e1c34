/*
 * Builds a blank canvas that switches to full-screen mode on construction and stores the resulting
 * width and height in AppConfig.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ScreenCanvas extends Canvas
{
	public ScreenCanvas()
	{
      this.setFullScreenMode(true);
      AppConfig.screenWidth=this.getWidth();
      AppConfig.screenHeight=this.getHeight();
	}

	protected final void paint(Graphics g) {}
}
