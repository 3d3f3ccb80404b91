/*
 * Lets static code reach Spring beans and properties: Spring hands the context to this component
 * at startup and it is kept in a static field.
 */
package com.lc.ibps.base.core.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 供静态工具取得Spring容器中的对象
 */
@Component
public class AppUtil implements ApplicationContextAware {

	/**
	 * Null until Spring creates this component; both static methods throw NullPointerException
	 * before then.
	 */
	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	public static <T> T getBean(Class<T> clazz) {
		return context.getBean(clazz);
	}

	public static String getProperty(String key, String defaultValue) {
		// Reads from the context's Environment, returning defaultValue when the key is absent.
		return context.getEnvironment().getProperty(key, defaultValue);
	}

}
