/*
 * Turns a definition tree into text; with one method, a method reference can implement it.
 */
package com.lc.ibps.base.bo.strategy;

import com.lc.ibps.base.bo.persistence.entity.BoDefPo;

/**
 * 业务对象定义的输出格式
 */
public interface BoDefStrategy {

	String load(BoDefPo po);

}
