/*
 * Integer codes for file types: a directory and three kinds of root.
 */
package com.drabefen.fastmeeting.wb;

public class FileType {

	public final static int	WFILETYPE_DIR						=	0;
	public final static int	WFILETYPE_WBROOT					=	4;
	public final static int	WFILETYPE_WEBROOT					=	5;
	public final static int	WFILETYPE_RAWROOT					=	6;
	
}
