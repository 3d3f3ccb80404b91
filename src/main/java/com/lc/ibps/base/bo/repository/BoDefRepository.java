/*
 * Data access for IBPS_BO_DEF plus assembly of whole definition trees. getByDefId loads a row, its
 * attributes and, recursively, each child found by PARENT_ID_; lookups by code and version select
 * root rows and then assemble the tree. It also creates BoDef domain objects wired to itself and
 * the attribute repository, and writes trees to JSON files.
 */
package com.lc.ibps.base.bo.repository;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.bo.domain.BoDef;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;

/**
 * 业务对象定义
 */
@Repository
public class BoDefRepository extends AbstractRepository<BoDefPo> {

	@Resource
	private BoAttributeRepository boAttributeRepository;

	public BoDefRepository() {
		super("IBPS_BO_DEF", BoDefPo.class);
	}

	public BoDef newInstance() {
		return newInstance(null);
	}

	public BoDef newInstance(BoDefPo po) {
		return new BoDef(po, this, boAttributeRepository);
	}

	/** 整棵定义：属性和各级子对象 */
	public BoDefPo getByDefId(String id) {
		// Returns null for an unknown id; each level costs one query for attributes and one for
		// children.
		BoDefPo po = get(id);
		if (po != null) {
			po.setAttrList(boAttributeRepository.findByDefId(id));
			List<BoDefPo> subs = new ArrayList<BoDefPo>();
			for (BoDefPo sub : find("PARENT_ID_ = ?", id)) {
				subs.add(getByDefId(sub.getId()));
			}
			po.setSubDefList(subs);
		}
		return po;
	}

	/** 该编码的主版本（整棵） */
	public BoDefPo getByCode(String code) {
		// If several roots of a code are marked Y, the first row returned is used.
		List<BoDefPo> list = find("CODE_ = ? and IS_MAIN_ = 'Y' and PARENT_ID_ is null", code);
		return list.isEmpty() ? null : getByDefId(list.get(0).getId());
	}

	/** 主版本的定义，含子对象 */
	public List<BoDefPo> findMain() {
		return find("IS_MAIN_ = 'Y'");
	}

	/** 该编码的各版本 */
	public List<BoDefPo> findByCode(String code) {
		return find("CODE_ = ? and PARENT_ID_ is null", code);
	}

	public BoDefPo getByCodeAndVersion(String code, Integer version) {
		List<BoDefPo> list = find("CODE_ = ? and VERSION_ = ? and PARENT_ID_ is null", code, version);
		return list.isEmpty() ? null : getByDefId(list.get(0).getId());
	}

	/** sub：下一级子对象；up：上一级对象 */
	public List<BoDefPo> findById(String id, String type) {
		// Any type other than sub is treated as up and returns the parent in a one-element list,
		// or an empty list when the id is unknown.
		if ("sub".equals(type)) {
			return find("PARENT_ID_ = ?", id);
		}
		BoDefPo po = get(id);
		return po == null ? new ArrayList<BoDefPo>() : find("ID_ = ?", po.getParentId());
	}

	/** 除 id 外，是否已有该编码（isMain为空时不论主版本） */
	public boolean isExistsCode(String code, String isMain, String id) {
		// The code match does not filter on PARENT_ID_, so sub-definitions count; isMain is
		// upper-cased, so y matches Y. Called with order, y and 42 it runs CODE_ = ? and IS_MAIN_
		// = ? and ID_ <> ? with order, Y and 42.
		String where = "CODE_ = ?";
		List<Object> args = new ArrayList<Object>(List.of(code));
		if (StringUtil.isNotEmpty(isMain)) {
			where += " and IS_MAIN_ = ?";
			args.add(isMain.toUpperCase());
		}
		if (StringUtil.isNotEmpty(id)) {
			where += " and ID_ <> ?";
			args.add(id);
		}
		return !find(where, args.toArray()).isEmpty();
	}

	/** 每个业务对象（整棵）导出为目录下的一个json文件 */
	public void exportBo(List<String> ids, String dir) throws IOException {
		// Files are named code-version.json, so two trees with the same code and version in one
		// call leave only the last.
		new File(dir).mkdirs();
		for (String id : ids) {
			BoDefPo po = getByDefId(id);
			if (po != null) {
				Files.writeString(new File(dir, po.getCode() + "-" + po.getVersion() + ".json").toPath(), JsonUtil.toJson(po), StandardCharsets.UTF_8);
			}
		}
	}

}
