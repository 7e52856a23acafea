/*
 * Empty class with no fields or methods declared.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public class RemoteVideoParam
{
}
