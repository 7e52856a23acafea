/*
 * Serializable record for one file entry: creator id, type, size, dimensions, sub-file count,
 * server app id, guid, name and URL strings, and a check code. It declares no serialVersionUID, so
 * Java derives one from the class shape.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

import java.io.Serializable;

public class WFILELISTITEM implements Serializable{
    public long dwCreatorID;
    public long wFileType;
    public long wFileHeight;
    public long wFileWidth;
    public long wSubFileCount;
    public long dwFileSize;
    public long wFileServerAppID;
    
    public String guidFile;
    public String wszFileDisplayName;
    public String wszFileName;
    public String wszFileExName;
    public String szFileServerAddrLink;
    public String wszFileUrl;
    public String guidParent;
    public long dwCheckCode;

}
