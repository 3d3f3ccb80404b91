/*
 * Maps a DataFormat to a BoDefStrategy.
 */
package com.lc.ibps.base.bo.strategy;

import com.lc.ibps.base.bo.constants.DataFormat;
import com.lc.ibps.base.core.util.json.JsonUtil;

/**
 * 按数据格式取输出策略
 */
public class BoDefStrategyFactory {

	/** 目前只有JSON格式 */
	public static BoDefStrategy get(DataFormat format) {
		// The format is not read; every call, null included, gets JsonUtil::toJson.
		return JsonUtil::toJson;
	}

}
