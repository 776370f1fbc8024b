/*
 * Checks that named classes can be loaded and remembers the first success. Each check logs under
 * the caller's simple class name, taken from a stack frame. Once a check passes and the checker is
 * enabled, later calls return true at once without loading anything.
 */
package com.talmeren.sdk.core.mvp;

import android.text.TextUtils;

import com.black.tools.log.BlackLog;

public class RunChecker {
    private boolean enabled = true;
    private boolean hasRun = false;

    public void init(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Does nothing, so enabled keeps its current value, which is true unless set otherwise.
     */
    public void init() {
    }

    public boolean isClassRun(StackTraceElement stackTraceElement, Class... checkedClasses) throws NoClassDefFoundError {
        // A null array goes on with no names, and an empty list of names passes the check.
        if (checkedClasses == null) {
            return isClazzRun(stackTraceElement);
        }
        String[] checkedClassNames = new String[checkedClasses.length];
        for (int i = 0, j = checkedClasses.length; i < j; i++) {
            checkedClassNames[i] = checkedClasses[i].getName();
        }

        return isClazzRun(stackTraceElement, checkedClassNames);
    }

    public boolean isClazzRun(StackTraceElement stackTraceElement, String... checkedClassNames) {
        String fullClassName = stackTraceElement.getClassName();
        String fullMethodName = stackTraceElement.getMethodName();
        // Keeps the part after the last dot, so "a.b.Foo" gives "Foo"; a name with no dots is kept
        // whole.
        String clazzName = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
        if (hasRun && enabled) {
            BlackLog.showLogV(clazzName, clazzName + ".getInstance()." + fullMethodName + "() Run Success!");
            return hasRun;
        }
        for (String checkedClassName : checkedClassNames) {
            // Null or empty names are skipped instead of failing the check.
            if (TextUtils.isEmpty(checkedClassName)) {
                continue;
            }
            try {
                Class.forName(checkedClassName);
                BlackLog.showLogV(clazzName, "Class.forName -> " + checkedClassName + " is run");
            } catch (ClassNotFoundException e) {
                BlackLog.showLogW(clazzName, "isPresent() -> Class.forName(" + checkedClassName + ") is ClassNotFoundException");
                BlackLog.showLogW(clazzName, "isClassRun -> " + clazzName + ".getInstance()." + fullMethodName + "()");
                // The first missing class ends the check with false and leaves hasRun unset, so
                // the next call checks all the names again.
                return false;
            }
        }
        BlackLog.showLogD(clazzName, clazzName + ".getInstance()." + fullMethodName + "() Run Success!");
        hasRun = true;
        return hasRun;
    }
}
