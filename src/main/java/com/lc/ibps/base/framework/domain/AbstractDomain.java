/*
 * Wraps one Po together with the repository that stores it. Subclasses add their operations and
 * reach both through the protected fields.
 */
package com.lc.ibps.base.framework.domain;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.base.framework.repository.AbstractRepository;

/**
 * 领域对象基类：持有Po，经其仓库写入
 */
public abstract class AbstractDomain<P extends AbstractPo, R extends AbstractRepository<P>> {

	protected final P po;
	protected final R repository;

	protected AbstractDomain(P po, R repository) {
		this.po = po;
		this.repository = repository;
	}

	/** 无主键或主键不存在时新增，否则修改 */
	public void save() {
		repository.save(po);
	}

	public void deleteByIds(String[] ids) {
		// Acts on the given ids, not on po.
		repository.delete(ids);
	}

}
