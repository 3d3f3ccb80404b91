/*
 * Builds and reshapes BoDefPo trees: from request JSON, from table metadata, by syncing attributes
 * with table columns, by flattening to tree nodes and by resetting state and ids. Every method
 * recurses over subDefList, so a change applies to the whole tree. Columns ID_ and PARENT_ID_,
 * which BoDef.createTable adds to each table, never become attributes.
 */
package com.lc.ibps.base.bo.persistence.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.lc.ibps.api.bo.constants.BoState;
import com.lc.ibps.base.bo.domain.BoDef;
import com.lc.ibps.base.bo.persistence.entity.BoAttributePo;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.persistence.vo.TreeVo;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.util.TableMetaUtil;
import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.base.framework.table.model.Table;

/**
 * 业务对象定义构建
 */
public class BoDefBuilder {

	/** 业务对象表自带的列，不对应属性 */
	private static final List<String> SYSTEM_COLUMNS = List.of("ID_", "PARENT_ID_");

	/** 由json构建；saveType 为 version 时另存为新版本 */
	public static BoDefPo build(String json, String saveType) {
		BoDefPo po = JsonUtil.toBean(json, BoDefPo.class);
		// Only saveType version clears ids, so save treats the tree as new and gives it the next
		// version; any other value keeps ids and updates in place.
		prepare(po, BoState.NORMAL, "version".equals(saveType));
		return po;
	}

	/** 由json所指的表（编码为表名）及其子表构建，每列一个属性 */
	public static BoDefPo buildFromDB(String json, String saveType) {
		BoDefPo po = build(json, saveType);
		fillFromTable(po, po.getDsAlias());
		return po;
	}

	/**
	 * Replaces each definition's attributes with its table's columns; a sub-definition without
	 * dsAlias takes its parent's, so the tree is read from one data source unless a child names
	 * another.
	 */
	private static void fillFromTable(BoDefPo po, String dsAlias) {
		if (StringUtil.isEmpty(po.getDsAlias())) {
			po.setDsAlias(dsAlias);
		}
		List<Column> columns = TableMetaUtil.inDataSource(po.getDsAlias(), meta -> meta.getColumnsByTableName(po.getCode()));
		// An empty column list is taken as a missing table, for a code that names no table in that
		// data source.
		if (columns.isEmpty()) {
			throw new IllegalArgumentException("表【" + po.getCode() + "】不存在");
		}
		List<BoAttributePo> attrs = new ArrayList<BoAttributePo>();
		for (Column column : columns) {
			if (isAttributeColumn(column)) {
				attrs.add(toAttribute(column));
			}
		}
		po.setAttrList(attrs);
		po.getSubDefList().forEach(sub -> fillFromTable(sub, po.getDsAlias()));
	}

	private static boolean isAttributeColumn(Column column) {
		// The check ignores case, so id_ and Parent_Id_ are skipped too.
		return !SYSTEM_COLUMNS.contains(column.getName().toUpperCase());
	}

	private static BoAttributePo toAttribute(Column column) {
		BoAttributePo attr = new BoAttributePo();
		// For a column USER_NAME with no comment the attribute gets code user_name, name USER_NAME
		// and fieldName USER_NAME, so BoDef.columnName maps it back to the same column.
		attr.setCode(column.getName().toLowerCase());
		attr.setName(StringUtil.isEmpty(column.getComment()) ? column.getName() : column.getComment());
		attr.setFieldName(column.getName());
		attr.setDataType(column.getColumnType());
		attr.setLength(column.getLength());
		attr.setPrecision(column.getDecimal());
		return attr;
	}

	/** 按表（定义id → 表）更新属性：新列加属性，已删的列去掉属性 */
	public static void updateFromTable(BoDefPo po, Map<String, Table> tables) {
		List<BoAttributePo> attrs = new ArrayList<BoAttributePo>();
		// The map must hold a table for every id in the tree, or tables.get returns null and this
		// throws. Columns match attributes by column name ignoring case; a matched attribute is
		// kept with its id and settings, a new column gets a fresh attribute, an attribute without
		// a column is dropped, and the result follows the table's column order.
		for (Column column : tables.get(po.getId()).getColumnList()) {
			if (isAttributeColumn(column)) {
				attrs.add(po.getAttrList().stream().filter(attr -> BoDef.columnName(attr).equalsIgnoreCase(column.getName())).findFirst()
						.orElseGet(() -> toAttribute(column)));
			}
		}
		po.setAttrList(attrs);
		po.getSubDefList().forEach(sub -> updateFromTable(sub, tables));
	}

	/** 整棵树平铺为节点：对象、其属性和子对象 */
	public static List<TreeVo> buildBoTree(BoDefPo po, String parentId) {
		// Nodes come in pre-order: the definition, its attributes, then each sub-definition's
		// nodes with this id as parentId; a null tree gives an empty list.
		List<TreeVo> tree = new ArrayList<TreeVo>();
		if (po == null) {
			return tree;
		}
		tree.add(new TreeVo(po.getId(), parentId, po.getName(), po.getCode(), "bo"));
		for (BoAttributePo attr : po.getAttrList()) {
			tree.add(new TreeVo(attr.getId(), po.getId(), attr.getName(), attr.getCode(), "attr"));
		}
		po.getSubDefList().forEach(sub -> tree.addAll(buildBoTree(sub, po.getId())));
		return tree;
	}

	/** 设置整棵树的状态；clearIds 时去掉各级主键，保存为新记录 */
	public static void prepare(BoDefPo po, BoState state, boolean clearIds) {
		// State is stored as BoState.getValue; with clearIds both definition and attribute ids
		// become null at every level.
		po.setState(state.getValue());
		if (clearIds) {
			po.setId(null);
			po.getAttrList().forEach(attr -> attr.setId(null));
		}
		po.getSubDefList().forEach(sub -> prepare(sub, state, clearIds));
	}

}
