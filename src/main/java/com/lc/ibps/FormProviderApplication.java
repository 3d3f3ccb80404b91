/*
 * Starts the form service as a Spring Boot application whose component scan covers this package
 * and its subpackages.
 */
package com.lc.ibps;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 表单服务启动类
 */
@SpringBootApplication
public class FormProviderApplication {

	public static void main(String[] args) {
		SpringApplication.run(FormProviderApplication.class, args);
	}

}
