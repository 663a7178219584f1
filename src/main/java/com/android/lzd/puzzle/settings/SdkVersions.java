/*
 * Static flags fixed once, at class load, from the running SDK level, plus a reader for int fields
 * found by reflection. Several flags repeat the same JELLY_BEAN test under different names and
 * hold the same value. Both KitKat flags come from isKitKatOrLater, so a build reporting the
 * codename KeyLimePie also counts.
 */
package com.android.lzd.puzzle.settings;

import android.os.Build;

import java.lang.reflect.Field;

public class SdkVersions
{	
    public static final boolean JELLY_BEAN_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    public static final boolean ICE_CREAM_SANDWICH_MR1_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    public static final boolean JELLY_BEAN_OR_LATER_ALT_1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    public static final boolean JELLY_BEAN_OR_LATER_ALT_2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    public static final boolean JELLY_BEAN_OR_LATER_ALT_3 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    public static final boolean JELLY_BEAN_OR_LATER_ALT_4 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    public static final boolean JELLY_BEAN_OR_LATER_ALT_5 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    public static final boolean JELLY_BEAN_OR_LATER_ALT_6 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    public static final boolean KITKAT_OR_LATER = isKitKatOrLater();
    public static final boolean JELLY_BEAN_MR1_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    public static final boolean JELLY_BEAN_MR1_OR_LATER_ALT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;    
    public static final boolean JELLY_BEAN_MR2_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    public static final boolean JELLY_BEAN_MR2_OR_LATER_ALT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    public static final boolean KITKAT_OR_LATER_ALT = isKitKatOrLater();

    
    /**
     * Looks up a field declared on clazz and reads it as an int; for a static field getInt ignores
     * the object argument. Any exception, such as a missing field, a field of another type or one
     * that can't be accessed, yields defaultValue.
     */
    public static int getStaticIntField(Class<?> clazz, String name, Class<?> type, int defaultValue) {
        try {
            Field field = clazz.getDeclaredField(name);
            return field.getInt(type);
        } catch (Exception e) {
        }
        return defaultValue;
    }
        
    public static boolean isKitKatOrLater()
    {
        // The codename check counts a build as KitKat even when SDK_INT is below KITKAT.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ||
                "KeyLimePie".equals(Build.VERSION.CODENAME);
    }
    	
}
