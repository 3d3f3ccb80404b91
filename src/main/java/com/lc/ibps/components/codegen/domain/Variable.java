/*
 * Domain object for code generator variables, each owned by its creator. save fills in a missing
 * creator, and refresh seeds one user's variables from a bundled resource.
 */
package com.lc.ibps.components.codegen.domain;

import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.components.codegen.persistence.entity.VariablePo;
import com.lc.ibps.components.codegen.repository.VariableRepository;

/**
 * 代码生成器变量领域对象
 */
public class Variable extends AbstractDomain<VariablePo, VariableRepository> {

	public Variable(VariablePo po, VariableRepository repository) {
		super(po, repository);
	}

	/** 未给创建人时属当前用户 */
	@Override
	public void save() {
		// An existing creator is kept, so saving someone else's variable does not take it over.
		if (StringUtil.isEmpty(po.getCreator())) {
			po.setCreator(ContextUtil.getCurrentUserId());
		}
		super.save();
	}

	public void delete(String[] ids) {
		deleteByIds(ids);
	}

	/** 给用户存入随代码提供的默认变量（codegen/variables.json），该用户已有的不动 */
	public void refresh(String userId) {
		for (VariablePo variable : JsonUtil.readResource("codegen/variables.json", VariablePo[].class)) {
			// Skipped when the repository reports this key and type already exist for the user.
			if (!repository.existKey(null, variable.getKey(), variable.getType(), userId)) {
				// Each inserted copy is owned by the given user.
				variable.setCreator(userId);
				repository.create(variable);
			}
		}
	}

}
