package com.lc.ibps.base.bo.strategy;

import com.lc.ibps.base.bo.constants.DataFormat;
import com.lc.ibps.base.core.util.json.JsonUtil;

/**
 * 按数据格式取输出策略
 */
public class BoDefStrategyFactory {

	public static BoDefStrategy get(DataFormat format) {
		switch (format) {
		case JSON:
		default:
			return JsonUtil::toJson;
		}
	}

}
