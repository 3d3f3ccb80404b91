/*
 * Gives code generator variables their table access over IBPS_CODEGEN_VARIABLE. It also holds two
 * queries scoped to a creator: a duplicate-key check and a paged query limited to one user.
 */
package com.lc.ibps.components.codegen.repository;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.components.codegen.domain.Variable;
import com.lc.ibps.components.codegen.persistence.entity.VariablePo;

/**
 * 代码生成器变量
 */
@Repository
public class VariableRepository extends AbstractRepository<VariablePo> {

	public VariableRepository() {
		super("IBPS_CODEGEN_VARIABLE", VariablePo.class);
	}

	public Variable newInstance() {
		return newInstance(null);
	}

	public Variable newInstance(VariablePo po) {
		return new Variable(po, this);
	}

	/** 除 id 外，创建人（为空时为当前用户）是否已有该类型的key */
	public boolean existKey(String id, String key, String type, String creator) {
		// Arguments are appended in the same order as the placeholders added to the where text, so
		// the two must stay in step.
		List<Object> args = new ArrayList<Object>();
		args.add(key);
		// An empty or null creator falls back to the signed-in user, so by default the check is
		// per current user.
		args.add(StringUtil.isEmpty(creator) ? ContextUtil.getCurrentUserId() : creator);
		String where = "KEY_ = ? and CREATOR_ = ?";
		// A null type needs "is null", because in SQL "TYPE_ = NULL" matches no row.
		if (type == null) {
			where += " and TYPE_ is null";
		} else {
			where += " and TYPE_ = ?";
			args.add(type);
		}
		// Excluding the record's own id lets an edit keep its key. Example: id "42", key "k", null
		// type, empty creator gives "KEY_ = ? and CREATOR_ = ? and TYPE_ is null and ID_ <> ?"
		// with args [k, current user, 42].
		if (StringUtil.isNotEmpty(id)) {
			where += " and ID_ <> ?";
			args.add(id);
		}
		// True when at least one other row already has this key.
		return !find(where, args.toArray()).isEmpty();
	}

	/** 只查该用户的变量 */
	public List<VariablePo> querySelf(QueryFilter filter, String userId) {
		// Adds the creator condition to the caller's filter object itself, so the same filter then
		// carries it for any later use.
		filter.addFilter("CREATOR_", userId, QueryOP.EQUAL);
		return query(filter);
	}

}
