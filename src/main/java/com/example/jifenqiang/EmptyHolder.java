/*
 * Declares an empty final class that has no members.
 */
package com.example.jifenqiang;

public final class EmptyHolder {
}
