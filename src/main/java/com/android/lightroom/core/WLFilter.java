package com.android.lightroom.core;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.android.core.utils.Logger;
import com.android.lightroom.core.compose.ComposeFilter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * A named filter made of process units, with a preview image. The static methods build GPUImage
 * filters from units: the class named by the unit, its setter calls, then its textures.
 */
public class WLFilter {

    public String mFilterName;

    public String mPreview;

    private List<WLProcessUnit> mProcessUnits = new ArrayList<>();

    public void setProcessUnits(List<WLProcessUnit> processUnits) {
        this.mProcessUnits = processUnits;
    }

    public List<WLProcessUnit> getProcessUnits() {
        return mProcessUnits;
    }

    /**
     * A new group holding one filter per unit, in unit order.
     */
    public GPUImageFilter getFilterGroup(Context context) {
        return new GPUImageFilterGroup(getFilterGroupByUnits(mProcessUnits, context));
    }

    /**
     * Units whose filter cannot be built are left out.
     */
    public static List<GPUImageFilter> getFilterGroupByUnits(List<WLProcessUnit> units, Context context) {
        List<GPUImageFilter> filters = new ArrayList<>();
        for (WLProcessUnit unit : units) {
            GPUImageFilter filter = getFilterByUnit(unit, context);
            if (filter != null) {
                filters.add(filter);
            }
        }
        return filters;
    }

    /**
     * Builds the filter the unit names, calls its setters with the unit's values and gives it the
     * unit's textures: a two-input filter takes texture 1 as its bitmap, a three-input one takes
     * textures 1 and 2. Returns null when the class or a setter cannot be found.
     */
    public static GPUImageFilter getFilterByUnit(WLProcessUnit unit, Context context) {
        try {
            GPUImageFilter filter = (GPUImageFilter) Class.forName(className(unit.getFilterName())).newInstance();
            if (unit.getFilterMap() != null) {
                for (Map.Entry<String, Object> entry : unit.getFilterMap().entrySet()) {
                    Method setter = findSetter(filter.getClass(), entry.getKey());
                    setter.invoke(filter, toArgument(entry.getValue(), setter.getParameterTypes()[0]));
                }
            }
            if (unit.getTexturePath1() != null) {
                if (filter instanceof GPUImageTwoInputFilter) {
                    ((GPUImageTwoInputFilter) filter).setBitmap(BitmapFactory.decodeFile(unit.getTexturePath1()));
                } else if (filter instanceof BaseShaderFilter) {
                    ((BaseShaderFilter) filter).setTexture2Bitmap(BitmapFactory.decodeFile(unit.getTexturePath1()));
                    if (unit.getTexturePath2() != null) {
                        ((BaseShaderFilter) filter).setTexture3Bitmap(BitmapFactory.decodeFile(unit.getTexturePath2()));
                    }
                }
            }
            return filter;
        } catch (Exception e) {
            Logger.error("无法创建滤镜 " + unit.getFilterName() + ": " + e);
            return null;
        }
    }

    /**
     * Names saved by the original filter package map onto the classes here.
     */
    private static String className(String filterName) {
        if (filterName.endsWith(".WLGPUComposeFilter")) {
            return ComposeFilter.class.getName();
        }
        return filterName.replace("com.xmisp.lightroom.", "com.android.lightroom.");
    }

    private static Method findSetter(Class<?> type, String name) throws NoSuchMethodException {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1) {
                return method;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * After a JSON round trip a float comes back as a Double and a float[] as a list of Doubles.
     */
    private static Object toArgument(Object value, Class<?> type) {
        if ((type == float.class || type == Float.class) && value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if ((type == int.class || type == Integer.class) && value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (type == float[].class && value instanceof List) {
            List<?> list = (List<?>) value;
            float[] array = new float[list.size()];
            for (int i = 0; i < array.length; i++) {
                array[i] = ((Number) list.get(i)).floatValue();
            }
            return array;
        }
        return value;
    }
}
