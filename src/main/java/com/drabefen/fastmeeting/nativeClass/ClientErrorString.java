/*
 * Maps a numeric protocol error code to a fixed Chinese message for display. The codes fall in
 * three bands: 0x1001–0x100a are general and server errors, 0x2001–0x2008 are file errors, and
 * 0x2101–0x2117 are login and room errors.
 */
package com.drabefen.fastmeeting.nativeClass;

public class ClientErrorString {
	/**
	 * A pure lookup with no state. Any code outside the listed cases, including 0 and negative
	 * values, takes the default branch and returns the same text as 0x1001. Example: 0x2103
	 * (decimal 8451) returns the room-full message.
	 */
	public static String ProtocolErrorSting(int nError) {
		String errorString;
		switch (nError) {
		// Codes are compared as exact int values, so a value with extra high bits, such as
		// 0x11001, matches no case and falls to the default.
		case 0x1001:
			errorString = "未知错误";
			break;
		case 0x1002:
			errorString = "异常错误";
			break;
		case 0x1003:
			errorString = "服务器内部错误";
			break;
		case 0x1004:
			errorString = "无效的会话";
			break;
		case 0x1005:
			errorString = "用户未找到";
			break;
		case 0x1006:
			errorString = "验证失败";
			break;
		case 0x1007:
			errorString = "用户无权访问";
			break;
		case 0x1008:
			errorString = "参数错误";
			break;
		case 0x1009:
			errorString = "系统正在维护，暂停服务";
			break;
		case 0x100a:
			errorString = "访问人数过多，暂停服务";
			break;
		case 0x2001:
			errorString = "文件未找到";
			break;
		case 0x2002:
			errorString = "文件列表未找到";
			break;
		case 0x2003:
			errorString = "文件列表已存在";
			break;
		case 0x2004:
			errorString = "文件传输通道不存在";
			break;
		case 0x2005:
			errorString = "文件正在上传中，不允许同时上传一个文件";
			break;
		case 0x2006:
			errorString = "文件大小超过限定值";
			break;
		case 0x2007:
			errorString = "发送者还未上传该文件";
			break;
		case 0x2008:
			errorString = "文件已存在";
			break;
		case 0x2101:
			errorString = "用户密码错误";
			break;
		case 0x2102:
			errorString = "房间未找到";
			break;
		case 0x2103:
			errorString = "房间已满";
			break;
		case 0x2104:
			errorString = "应用类型不匹配";
			break;
		case 0x2105:
			errorString = "服务器不匹配";
			break;
		case 0x2106:
			errorString = "未找到指定的服务器";
			break;
		case 0x2107:
			errorString = "服务器已满员";
			break;
		case 0x2108:
			errorString = "用户重复进入同一个会议室";
			break;
		case 0x2109:
			errorString = "需要输入房间密码";
			break;
		case 0x210a:
			errorString = "房间已锁定";
			break;
		case 0x210b:
			errorString = "房间已过期";
			break;
		case 0x210c:
			errorString = "房间已关闭";
			break;
		case 0x210d:
			errorString = "主持人拒绝用户进入锁定房间的请求";
			break;
		case 0x210e:
			errorString = "用户被列入黑名单，禁止进入锁定房间";
			break;
		case 0x210f:
			errorString = "服务器级联失败";
			break;
		case 0x2110:
			errorString = "服务器未启动";
			break;
		case 0x2111:
			errorString = "服务器已停止";
			break;
		case 0x2112:
			errorString = "服务已到期或余额不足，请及时续费";
			break;
		case 0x2113:
			errorString = "订购的产品服务被停用";
			break;
		case 0x2114:
			errorString = "主席密码错误";
			break;
		case 0x2115:
			errorString = "该会议室号不存在，请重新输入";
			break;
		case 0x2116:
			errorString = "访问被拒绝，只允许以用户名密码方式登录";
			break;
		case 0x2117:
			errorString = "当前会议不允许申请主席";
			break;
		// This fallback gives a non-null result for every input.
		default:
			errorString = "未知错误";
			break;
		}
		return errorString;
	}
}
