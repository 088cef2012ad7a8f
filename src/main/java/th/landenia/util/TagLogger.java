/*
 * Logs debug and error messages under the fixed tag "T9" through android.util.Log; a static
 * switch, on by default, silences both.
 */
package th.landenia.util;

import android.util.Log;

/**
 * 日志记录类
 */
public class TagLogger {
	
	private static final String TAG = "T9";
	
    private static boolean enabled = true;
    
    public static void setEnabled(boolean enabled) {
    	TagLogger.enabled = enabled;
    }
    
    public static void debug(String message) {
        if (enabled)
            Log.d(TAG, message);
    }

    public static void error(String message) {
        if (enabled)
            Log.e(TAG, message);
    }
}
