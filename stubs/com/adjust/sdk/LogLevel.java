// Stand-in for the Adjust SDK's LogLevel (the level used here only).
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
