/*
 * Output formats for definitions; BoDefStrategyFactory maps a format to a strategy.
 */
package com.lc.ibps.base.bo.constants;

/**
 * 业务对象定义的数据格式
 */
public enum DataFormat {

	JSON

}
