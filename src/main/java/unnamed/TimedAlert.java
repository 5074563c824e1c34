package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

/**
 * An alert that closes automatically after the default timeout period.
 */
public final class TimedAlert extends Alert {

    /**
     * Construcs a timed alert with the default timeout period.
     * @param title The alert title.
     * @param text the alert text.
     * @param type the alert type.
     */
    public TimedAlert(String title, String text, AlertType type) {
        super(title, text, null, type);
        // The device default timeout, not FOREVER, lets the alert dismiss itself.
        setTimeout(getDefaultTimeout());
    }

}
