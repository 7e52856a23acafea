/*
 * Serializable record of one file's metadata, including its names, size, type, dimensions, server
 * details and GUIDs; numeric fields default to 0 and strings to null.
 */
package com.drabefen.fastmeeting.wb;

import java.io.Serializable;

public class FileListItem implements Serializable {
	public String strFileName;
	public String strFileExName;
	public long nFileSize = 0;
	public long nCheckCode = 0;
	public long nCreatorID = 0;
	public long nFileType = 0;
	public long nFileWidth = 0;
	public long nFileHeight = 0;
	public long nSubFileCount = 0;
	public long nFileServerAppID = 0;
	public String strFileUrl;
	public String strFileServerAddrLink;
	public String strFileDispalyName;
	public String strGuidFile;
	public String strGuidParent;
	
}
