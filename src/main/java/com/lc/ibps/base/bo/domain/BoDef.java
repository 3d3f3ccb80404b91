/*
 * Domain operations on a definition tree: saving with version numbering, switching the main
 * version, deleting with an optional table drop, creating tables, importing JSON files and
 * copying. A definition is a root BoDefPo holding attributes and nested sub-definitions; recursive
 * helpers walk that tree, and every write goes through the two repositories passed to the
 * constructor. Table and column names come from codes and field names and must pass identifier
 * before they go into SQL. save is the shared path: importBo and copy prepare a tree with cleared
 * ids and then call it on a new instance.
 */
package com.lc.ibps.base.bo.domain;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import com.lc.ibps.api.bo.constants.BoState;
import com.lc.ibps.base.bo.persistence.builder.BoDefBuilder;
import com.lc.ibps.base.bo.persistence.entity.BoAttributePo;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.repository.BoAttributeRepository;
import com.lc.ibps.base.bo.repository.BoDefRepository;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.util.TableMetaUtil;

/**
 * 业务对象定义领域对象
 */
public class BoDef {

	private final BoDefPo po;
	private final BoDefRepository repository;
	private final BoAttributeRepository boAttributeRepository;

	public BoDef(BoDefPo po, BoDefRepository repository, BoAttributeRepository boAttributeRepository) {
		this.po = po;
		this.repository = repository;
		this.boAttributeRepository = boAttributeRepository;
	}

	/** 保存整棵定义；新定义为该编码的下一版本，第1版为主版本；已有的定义保留其版本和主版本标记 */
	public void save() {
		BoDefPo old = repository.getByDefId(po.getId());
		if (old == null) {
			// A new root gets one more than the highest version stored for its code: with versions
			// 1 and 3 stored it gets 4 and isMain N; with none it gets 1 and becomes main.
			int version = repository.findByCode(po.getCode()).stream().mapToInt(BoDefPo::getVersion).max().orElse(0) + 1;
			po.setVersion(version);
			po.setIsMain(version == 1 ? "Y" : "N");
		} else {
			po.setVersion(old.getVersion());
			po.setIsMain(old.getIsMain());
		}
		// Sub-definitions copy version, isMain and state from their parent inside saveTree, so the
		// root's values must be set before this call.
		saveTree(po, null);
		// 删除已不在树中的子对象
		if (old != null) {
			// The old tree was read before saving, so any id it holds that the new tree lacks is a
			// removed sub-definition; its attributes and row are deleted.
			List<String> ids = treeIds(po);
			treeIds(old).stream().filter(id -> !ids.contains(id)).forEach(this::deleteDef);
		}
	}

	/**
	 * Each definition is saved before its attributes and children, which read def.getId()
	 * afterwards for defId and parentId. A child inherits the parent's version, isMain and state,
	 * and its dsAlias only when its own is empty.
	 */
	private void saveTree(BoDefPo def, BoDefPo parent) {
		if (parent != null) {
			def.setParentId(parent.getId());
			def.setVersion(parent.getVersion());
			def.setIsMain(parent.getIsMain());
			def.setState(parent.getState());
			if (StringUtil.isEmpty(def.getDsAlias())) {
				def.setDsAlias(parent.getDsAlias());
			}
		}
		repository.save(def);
		// Attributes are replaced, not merged: all rows of this definition are deleted and the
		// list is inserted again with sn numbered 0, 1, 2 in list order.
		boAttributeRepository.deleteByDefId(def.getId());
		int sn = 0;
		for (BoAttributePo attr : def.getAttrList()) {
			attr.setDefId(def.getId());
			attr.setSn(sn++);
			boAttributeRepository.create(attr);
		}
		for (BoDefPo sub : def.getSubDefList()) {
			saveTree(sub, def);
		}
	}

	/**
	 * Collects the ids of a definition and all its descendants in pre-order, root first.
	 */
	private static List<String> treeIds(BoDefPo def) {
		List<String> ids = new ArrayList<String>(List.of(def.getId()));
		def.getSubDefList().forEach(sub -> ids.addAll(treeIds(sub)));
		return ids;
	}

	private void deleteDef(String id) {
		boAttributeRepository.deleteByDefId(id);
		repository.delete(id);
	}

	/** 设为主版本，该编码的其它版本不再是主版本 */
	public void setMainVersion(String id) {
		// id must name a stored definition. Every root version of its code is reloaded as a full
		// tree; the chosen one gets Y and the others N, written row by row through setIsMain down
		// to every sub-definition.
		BoDefPo main = repository.get(id);
		for (BoDefPo def : repository.findByCode(main.getCode())) {
			setIsMain(repository.getByDefId(def.getId()), def.getId().equals(id) ? "Y" : "N");
		}
	}

	private void setIsMain(BoDefPo def, String isMain) {
		def.setIsMain(isMain);
		repository.update(def);
		def.getSubDefList().forEach(sub -> setIsMain(sub, isMain));
	}

	/**
	 * 删除定义（连同子对象和属性）
	 *
	 * @param rmType all：该编码的所有版本；其它：只删所给版本
	 * @param clean 是否同时删除物理表
	 */
	public void deleteByIds(String rmType, boolean clean, String[] ids) {
		// Ids with no stored definition are skipped.
		for (String id : ids) {
			BoDefPo def = repository.get(id);
			if (def == null) {
				continue;
			}
			// 子对象没有版本：只删它自己
			for (BoDefPo version : "all".equals(rmType) && StringUtil.isEmpty(def.getParentId()) ? repository.findByCode(def.getCode()) : List.of(def)) {
				BoDefPo tree = repository.getByDefId(version.getId());
				// 表以编码命名，该编码的其它定义还在时不删表
				if (clean && !repository.isExistsCode(tree.getCode(), null, tree.getId())) {
					TableMetaUtil.inDataSource(tree.getDsAlias(), meta -> dropTable(tree));
				}
				// Deletes attributes and rows for the root and every descendant.
				treeIds(tree).forEach(this::deleteDef);
			}
		}
	}

	private Void dropTable(BoDefPo def) {
		// Drops this definition's table, then those of its sub-definitions; the name has passed
		// identifier inside tableName.
		repository.getJdbcTemplate().execute("drop table if exists " + tableName(def));
		def.getSubDefList().forEach(this::dropTable);
		return null;
	}

	/** 在业务对象的数据源中建表，子表另有存父记录id的列 PARENT_ID_ */
	public void genBoTable() {
		// Runs inside TableMetaUtil.inDataSource for the root's alias; sub-tables are created in
		// the same callback, so a child's own dsAlias is not consulted here.
		TableMetaUtil.inDataSource(po.getDsAlias(), meta -> createTable(po, false));
	}

	private Void createTable(BoDefPo def, boolean sub) {
		// Each table has ID_ varchar(64) as primary key, sub-tables add PARENT_ID_, then one
		// column per attribute in list order. A root orders with one number attribute amount and
		// no length gives create table if not exists orders (ID_ varchar(64) primary key, amount
		// decimal(18,0)).
		StringBuilder sql = new StringBuilder("create table if not exists ").append(tableName(def)).append(" (ID_ varchar(64) primary key");
		if (sub) {
			sql.append(", PARENT_ID_ varchar(64)");
		}
		for (BoAttributePo attr : def.getAttrList()) {
			sql.append(", ").append(columnName(attr)).append(' ').append(sqlType(attr));
		}
		repository.getJdbcTemplate().execute(sql.append(')').toString());
		def.getSubDefList().forEach(subDef -> createTable(subDef, true));
		return null;
	}

	private static String sqlType(BoAttributePo attr) {
		// A null or non-positive length counts as unset: number becomes decimal(18, precision or
		// 0), varchar becomes varchar(200). Length 10 and precision 2 give decimal(10,2). A null
		// dataType turns into the string null and falls to varchar.
		int length = attr.getLength() == null || attr.getLength() <= 0 ? 0 : attr.getLength();
		switch (String.valueOf(attr.getDataType())) {
		case "number":
			return "decimal(" + (length == 0 ? 18 : length) + "," + (attr.getPrecision() == null ? 0 : attr.getPrecision()) + ")";
		case "date":
			return "timestamp";
		case "clob":
			return "clob";
		default:
			return "varchar(" + (length == 0 ? 200 : length) + ")";
		}
	}

	/** 业务对象的表名：其编码 */
	public static String tableName(BoDefPo def) {
		return identifier(def.getCode());
	}

	/** 属性的列名：fieldName，为空时为编码 */
	public static String columnName(BoAttributePo attr) {
		return identifier(StringUtil.isEmpty(attr.getFieldName()) ? attr.getCode() : attr.getFieldName());
	}

	private static String identifier(String name) {
		// Only ASCII letters, digits and underscore are accepted, at least one; null, empty or
		// anything else throws IllegalArgumentException. Names are concatenated into DDL and
		// queries after this check.
		if (name == null || !name.matches("\\w+")) {
			throw new IllegalArgumentException("名称不合法：" + name);
		}
		return name;
	}

	/** 导入目录下导出的json文件，导入的为新对象 */
	public void importBo(String dir) throws IOException {
		// Only .json files directly in dir are read, in sorted name order; each becomes a new tree
		// with state new and cleared ids, then is saved as the next version of its code.
		File[] files = new File(dir).listFiles((d, name) -> name.endsWith(".json"));
		Arrays.sort(files);
		for (File file : files) {
			BoDefPo def = JsonUtil.toBean(Files.readString(file.toPath(), StandardCharsets.UTF_8), BoDefPo.class);
			BoDefBuilder.prepare(def, BoState.NEW, true);
			new BoDef(def, repository, boAttributeRepository).save();
		}
	}

	/**
	 * Sets typeId on each definition returned for the ids and updates it; sub-definitions are not
	 * touched.
	 */
	public void updateDefineType(String typeId, List<String> ids) {
		for (BoDefPo def : repository.findByIds(ids)) {
			def.setTypeId(typeId);
			repository.update(def);
		}
	}

	/**
	 * 复制为新编码的第1版（新对象，属当前用户）
	 *
	 * @param cascade 是否复制子对象，子对象编码前加新编码
	 */
	public void copy(String id, String code, String name, boolean cascade, String userId) {
		// Loads the full stored tree, so with cascade every sub-definition and attribute is
		// copied; prepare clears all ids so save inserts rows instead of updating.
		BoDefPo def = repository.getByDefId(id);
		BoDefBuilder.prepare(def, BoState.NEW, true);
		def.setParentId(null);
		def.setCode(code);
		def.setName(name);
		def.setCreator(userId);
		def.setCreateTime(new Date());
		// With cascade each descendant's code gets the new code and an underscore in front once:
		// for new code order2, item becomes order2_item and its child line becomes order2_line.
		// Without cascade the copy has no sub-definitions.
		if (cascade) {
			def.getSubDefList().forEach(sub -> prefixCode(sub, code));
		} else {
			def.setSubDefList(new ArrayList<BoDefPo>());
		}
		new BoDef(def, repository, boAttributeRepository).save();
	}

	private static void prefixCode(BoDefPo def, String prefix) {
		def.setCode(prefix + "_" + def.getCode());
		def.getSubDefList().forEach(sub -> prefixCode(sub, prefix));
	}

}
