package util;

import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {

    /**
     * Hides the status bar over the window.
     */
    public static void applyFullscreen(Window window) {
        // Sets only the fullscreen flag. Other window flags are left as they are.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
