package com.lc.ibps.base.web.context;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 当前用户。登录属于平台，不在本服务内：这里只是替身，
 * 取请求头 X-Authorization-userId，没有时为 -1。
 */
public class ContextUtil {

	public static final String USER_ID_HEADER = "X-Authorization-userId";

	public static String getCurrentUserId() {
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		// Outside a servlet request there is no header to read.
		String userId = attributes instanceof ServletRequestAttributes servlet ? servlet.getRequest().getHeader(USER_ID_HEADER) : null;
		// An empty header counts as missing.
		return userId == null || userId.isEmpty() ? "-1" : userId;
	}

}
