/*
 * Derives attribute-to-column pairs for a definition from its stored attributes in sn order, using
 * the same naming rule as table creation.
 */
package com.lc.ibps.base.bo.repository;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.bo.domain.BoDef;
import com.lc.ibps.base.bo.persistence.entity.BoAttrColumnPo;
import com.lc.ibps.base.bo.persistence.entity.BoAttributePo;

/**
 * 业务对象属性对应的列
 */
@Repository
public class BoAttrColumnRepository {

	@Resource
	private BoAttributeRepository boAttributeRepository;

	/**
	 * An attribute whose resolved name is not plain word characters makes columnName throw,
	 * failing the whole call.
	 */
	public List<BoAttrColumnPo> findByDefId(String defId) {
		List<BoAttrColumnPo> columns = new ArrayList<BoAttrColumnPo>();
		for (BoAttributePo attr : boAttributeRepository.findByDefId(defId)) {
			columns.add(new BoAttrColumnPo(attr.getCode(), BoDef.columnName(attr)));
		}
		return columns;
	}

}
