/*
 * Access to table IBPS_BO_ATTR through AbstractRepository.
 */
package com.lc.ibps.base.bo.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.bo.persistence.entity.BoAttributePo;
import com.lc.ibps.base.framework.repository.AbstractRepository;

/**
 * 业务对象属性
 */
@Repository
public class BoAttributeRepository extends AbstractRepository<BoAttributePo> {

	public BoAttributeRepository() {
		super("IBPS_BO_ATTR", BoAttributePo.class);
	}

	public List<BoAttributePo> findByDefId(String defId) {
		// Ordering by SN_ returns attributes in the order BoDef.saveTree numbered them.
		return select("DEF_ID_ = ? order by SN_", defId);
	}

	public void deleteByDefId(String defId) {
		// Used by saveTree before reinserting attributes and by every definition deletion.
		deleteWhere("DEF_ID_ = ?", defId);
	}

}
