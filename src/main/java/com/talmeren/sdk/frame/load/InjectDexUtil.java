package com.talmeren.sdk.frame.load;

import com.black.tools.runtime.ReflexUtils;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.lang.reflect.Array;

public class InjectDexUtil {

    /**
     * 获得系统的PathClassLoader
     */
    private static PathClassLoader getPathClassLoader() {
        PathClassLoader pathClassLoader = (PathClassLoader) InjectDexUtil.class.getClassLoader();
        return pathClassLoader;
    }

    /**
     * 获得BaseDexClassLoader中的pathList
     */
    private static Object getPathList(Object baseClassLoader)
            throws IllegalArgumentException, NoSuchFieldException, IllegalAccessException,
            ClassNotFoundException {
        return ReflexUtils.getField(baseClassLoader, Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
    }

    /**
     * 将dex包插入到最前面的方法
     */
    public static void injectDexAtFirst(String dexPath, String defaultDexOptPath)
            throws NoSuchFieldException, IllegalAccessException, ClassNotFoundException {
        DexClassLoader dexClassLoader = new DexClassLoader(dexPath, defaultDexOptPath, dexPath, getPathClassLoader());
        Object baseDexElements = getDexElements(getPathList(getPathClassLoader()));
        Object newDexElements = getDexElements(getPathList(dexClassLoader));
        Object allDexElements = mergeArrays(newDexElements, baseDexElements);
        Object pathList = getPathList(getPathClassLoader());
        ReflexUtils.setField(pathList, pathList.getClass(), "dexElements", allDexElements);
    }

    /**
     * 获得PathList中的dexElements
     */
    private static Object getDexElements(Object pathList)
            throws IllegalArgumentException, NoSuchFieldException, IllegalAccessException {
        return ReflexUtils.getField(pathList, pathList.getClass(), "dexElements");
    }

    /**
     * 数组合并
     */
    private static Object mergeArrays(Object arrayLhs, Object arrayRhs) {
        Class<?> localClass = arrayLhs.getClass().getComponentType();
        int i = Array.getLength(arrayLhs);
        int j = Array.getLength(arrayRhs);
        int k = i + j;
        Object result = Array.newInstance(localClass, k);
        for (int l = 0; l < k; l++) {
            if (l < i) {
                Array.set(result, l, Array.get(arrayLhs, l));
            } else {
                Array.set(result, l, Array.get(arrayRhs, l - i));
            }
        }
        return result;
    }
}
