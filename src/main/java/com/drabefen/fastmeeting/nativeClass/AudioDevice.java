/*
 * Empty class declaring no fields or methods.
 */
package com.drabefen.fastmeeting.nativeClass;

public class AudioDevice {
}
