/*
 * Makes classes from an external dex or jar visible to the app's own class loader by splicing its
 * dex elements in front of the app's. It builds a DexClassLoader for the file, reads the private
 * pathList.dexElements arrays of both loaders by reflection, joins them new-before-old, and writes
 * the result back into the app loader. Lookup walks dexElements in order, so a class present in
 * both resolves to the injected copy. Each later injection goes ahead of the earlier ones.
 */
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
        // Throws ClassCastException if this class was loaded by anything other than a
        // PathClassLoader.
        return (PathClassLoader) InjectDexUtil.class.getClassLoader();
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
        // Optimized output goes to defaultDexOptPath. Using the app loader as parent lets the new
        // dex refer to app classes.
        DexClassLoader dexClassLoader = new DexClassLoader(dexPath, defaultDexOptPath, dexPath, getPathClassLoader());
        Object baseDexElements = getDexElements(getPathList(getPathClassLoader()));
        Object newDexElements = getDexElements(getPathList(dexClassLoader));
        Object allDexElements = mergeArrays(newDexElements, baseDexElements);
        Object pathList = getPathList(getPathClassLoader());
        // Replaces the array in place. Classes the loader has already loaded keep their existing
        // definitions.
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
        // The component type comes from the left array; both arrays passed here are dexElements
        // arrays.
        Class<?> componentType = arrayLhs.getClass().getComponentType();
        int lhsLength = Array.getLength(arrayLhs);
        int rhsLength = Array.getLength(arrayRhs);
        int totalLength = lhsLength + rhsLength;
        Object result = Array.newInstance(componentType, totalLength);
        // Example: a left array of 2 and a right array of 3 give 5 slots. Indexes 0-1 come from
        // the left array, and indexes 2-4 come from right indexes 0-2.
        for (int i = 0; i < totalLength; i++) {
            if (i < lhsLength) {
                Array.set(result, i, Array.get(arrayLhs, i));
            } else {
                Array.set(result, i, Array.get(arrayRhs, i - lhsLength));
            }
        }
        return result;
    }
}
