/*
 * Claims APIResult return values when the response media type is application/pdf, and writes
 * nothing. The PDF bytes the service already wrote therefore stay the whole body. Reading is
 * refused.
 */
package com.lc.ibps.cloud.config;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.stereotype.Component;

import com.lc.ibps.cloud.entity.APIResult;

/**
 * 服务已把PDF写入响应（application/pdf）时，其返回结果不再输出
 */
@Component
public class PdfResultConverter extends AbstractHttpMessageConverter<APIResult<?>> {

	public PdfResultConverter() {
		super(MediaType.APPLICATION_PDF);
	}

	@Override
	protected boolean supports(Class<?> clazz) {
		// Matches the exact class only, so subclasses of APIResult are not handled.
		return APIResult.class == clazz;
	}

	/** 只在响应已设为 application/pdf 时选用 */
	@Override
	public boolean canWrite(Class<?> clazz, MediaType mediaType) {
		// A null media type is refused, so the converter is not chosen when no type is given.
		return mediaType != null && MediaType.APPLICATION_PDF.equalsTypeAndSubtype(mediaType) && supports(clazz);
	}

	@Override
	protected APIResult<?> readInternal(Class<? extends APIResult<?>> clazz, HttpInputMessage inputMessage) {
		throw new HttpMessageNotReadableException("不读取PDF", inputMessage);
	}

	/**
	 * Writes no bytes and leaves the PDF already in the response body untouched.
	 */
	@Override
	protected void writeInternal(APIResult<?> result, HttpOutputMessage outputMessage) {
	}

}
