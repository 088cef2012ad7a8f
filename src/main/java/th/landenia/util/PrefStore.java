/*
 * Static wrapper around one private SharedPreferences file named "T9". init must run before any
 * other method, because prefs stays null until then. putValue stores a value according to its
 * runtime type and commits at once, and getValue reads it back using a numeric type code.
 */
package th.landenia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置数据存储
 */
public class PrefStore
{
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    
    public static void init(Context context)
    {
        prefs = context.getSharedPreferences("T9", Context.MODE_PRIVATE);
    }
    
    public static void putValue(String name, Object value)
    {
        // A fresh editor is taken on each call. A value of any unlisted type, such as Double or
        // null, writes nothing, but commit still runs.
        editor = prefs.edit();
        if (value instanceof String)
        {
            editor.putString(name, (String)value);
        }
        else if (value instanceof Boolean)
        {
            editor.putBoolean(name, (Boolean)value);
        }
        else if (value instanceof Integer)
        {
            editor.putInt(name, (Integer)value);
        }
        else if (value instanceof Float)
        {
            editor.putFloat(name, (Float)value);
        }
        else if (value instanceof Long)
        {
            editor.putLong(name, (Long)value);
        }
        // commit writes synchronously; its boolean success result is ignored.
        editor.commit();
    }
    
    public static Object getValue(String name, int type)
    {
        Object value = null;
        // type picks the value's type: 0 String (default null), 1 boolean (false), 2 int, 3 float,
        // 4 long (0). Any other type returns null.
        switch (type)
        {
            case 0:
                value = prefs.getString(name, null);
                break;
            case 1:
                value = prefs.getBoolean(name, false);
                break;
            case 2:
                value = prefs.getInt(name, 0);
                break;
            case 3:
                value = prefs.getFloat(name, 0F);
                break;
            case 4:
                value = prefs.getLong(name, 0L);
                break;
        }
        return value;
    }
    
	public static boolean isPushEnabled() {
		// Push counts as enabled when the key has never been stored.
		return prefs.getBoolean("config_push", true);
	}
}
