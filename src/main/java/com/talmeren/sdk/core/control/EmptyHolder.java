/*
 * Declares an empty package-private class with no members.
 */
package com.talmeren.sdk.core.control;

class EmptyHolder {
}
