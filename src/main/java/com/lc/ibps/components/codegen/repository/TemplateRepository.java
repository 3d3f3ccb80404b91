/*
 * Gives the code generator's templates their table access over IBPS_CODEGEN_TEMPLATE. It wraps
 * rows in Template domain objects and looks rows up by type id or by key.
 */
package com.lc.ibps.components.codegen.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.components.codegen.domain.Template;
import com.lc.ibps.components.codegen.persistence.entity.TemplatePo;

/**
 * 代码模板
 */
@Repository
public class TemplateRepository extends AbstractRepository<TemplatePo> {

	public TemplateRepository() {
		super("IBPS_CODEGEN_TEMPLATE", TemplatePo.class);
	}

	/**
	 * Builds a Template with no row behind it by passing null to the po overload.
	 */
	public Template newInstance() {
		return newInstance(null);
	}

	/**
	 * The domain object keeps this repository so it can persist itself later.
	 */
	public Template newInstance(TemplatePo po) {
		return new Template(po, this);
	}

	/**
	 * Binds typeId to the placeholder instead of splicing it into the SQL, and returns every
	 * matching row, or an empty list.
	 */
	public List<TemplatePo> findByTypeID(String typeId) {
		return find("TYPE_ID_ = ?", typeId);
	}

	/**
	 * Returns a list, so a key shared by several rows yields all of them.
	 */
	public List<TemplatePo> findByKey(String key) {
		return find("KEY_ = ?", key);
	}

}
