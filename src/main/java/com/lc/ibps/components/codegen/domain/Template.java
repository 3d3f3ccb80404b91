/*
 * Code template domain object. It seeds templates from a bundled resource and moves templates to
 * another type.
 */
package com.lc.ibps.components.codegen.domain;

import java.util.Date;
import java.util.List;

import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.components.codegen.persistence.entity.TemplatePo;
import com.lc.ibps.components.codegen.repository.TemplateRepository;

/**
 * 代码模板领域对象
 */
public class Template extends AbstractDomain<TemplatePo, TemplateRepository> {

	public Template(TemplatePo po, TemplateRepository repository) {
		super(po, repository);
	}

	/** 存入随代码提供的默认模板（codegen/templates.json），已有的key不动 */
	public void initTemplate(String userId) {
		for (TemplatePo template : JsonUtil.readResource("codegen/templates.json", TemplatePo[].class)) {
			// Keys already stored are skipped, so repeated runs add only new templates.
			if (repository.findByKey(template.getKey()).isEmpty()) {
				template.setCreator(userId);
				// Creator and time are set only on newly inserted templates.
				template.setCreateTime(new Date());
				repository.create(template);
			}
		}
	}

	public void updateType(String typeId, List<String> ids) {
		// Ids with no row are skipped, and an empty or null list does nothing.
		for (TemplatePo template : repository.findByIds(ids)) {
			template.setTypeId(typeId);
			repository.update(template);
		}
	}

}
