/*
 * Converts between JSON text and objects with one shared Jackson ObjectMapper, and reads values
 * from json-lib JSONObjects. Failures surface unchecked: IllegalArgumentException for bad input or
 * unserializable objects, IllegalStateException for a resource that cannot be read.
 */
package com.lc.ibps.base.core.util.json;

import java.io.IOException;
import java.io.InputStream;

import org.springframework.core.io.ClassPathResource;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import net.sf.json.JSONObject;

/**
 * JSON工具
 */
public class JsonUtil {

	/**
	 * Field visibility ANY lets Jackson read and write private fields without getters, such as
	 * BoDefPo.typeId; unknown input properties are ignored instead of failing.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper().setVisibility(PropertyAccessor.FIELD, Visibility.ANY)
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static String getString(JSONObject json, String key) {
		return getString(json, key, null);
	}

	public static String getString(JSONObject json, String key, String defaultValue) {
		// A missing key or an explicit JSON null gives defaultValue; any other value comes back in
		// its string form.
		return json.containsKey(key) && !json.get(key).equals(net.sf.json.JSONNull.getInstance()) ? json.getString(key) : defaultValue;
	}

	public static String toJson(Object o) {
		try {
			return MAPPER.writeValueAsString(o);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** 读类路径下的json文件 */
	public static <T> T readResource(String path, Class<T> clazz) {
		// The path is relative to the classpath; a missing file throws IllegalStateException.
		try (InputStream in = new ClassPathResource(path).getInputStream()) {
			return MAPPER.readValue(in, clazz);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static <T> T toBean(String json, Class<T> clazz) {
		try {
			return MAPPER.readValue(json, clazz);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}

}
