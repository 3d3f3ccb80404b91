/*
 * Turns table configs, table name maps and column lists into lists of small string maps. Each map
 * starts with name and comment, and one optional extra entry is added through the shared item
 * helper.
 */
package com.lc.ibps.form.data.helper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.lc.ibps.base.bo.persistence.entity.BoAttrColumnPo;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.components.codegen.persistence.entity.TableConfigPo;

/**
 * 选择器的数据：表配置、表和列转为 {name, comment, ...} 的列表
 */
public class TableDataBuilder {

    /**
     * Each entry gets an id alongside name and comment, so a pick can be traced back to its
     * config.
     */
    public static List<Map<String, String>> buildTableConfig(List<TableConfigPo> list) {
        List<Map<String, String>> rs = new ArrayList<Map<String, String>>();
        for (TableConfigPo po : list) {
            rs.add(item(po.getTableName(), po.getComment(), "id", po.getId()));
        }
        return rs;
    }

    /** 表名 → 注释，按表名排序 */
    public static List<Map<String, String>> buildTable(Map<String, String> tableMap) {
        List<Map<String, String>> rs = new ArrayList<Map<String, String>>();
        // Copying into a TreeMap sorts by table name in natural String order, which puts uppercase
        // before lowercase; the caller's map is left as it was.
        new TreeMap<String, String>(tableMap).forEach((name, comment) -> rs.add(item(name, comment, null, null)));
        return rs;
    }

    /**
     * 列名含 columnName 的列；对应业务对象属性的列另有属性编码 attrCode
     */
    public static List<Map<String, String>> buildColumn(List<Column> columns, List<BoAttrColumnPo> attrColumns, String columnName) {
        List<Map<String, String>> rs = new ArrayList<Map<String, String>>();
        for (Column column : columns) {
            // Matching is a case-insensitive substring test. Example: columnName "name" keeps
            // "USER_NAME" and drops "ID_". An empty filter keeps every column.
            if (StringUtil.isEmpty(columnName) || column.getName().toUpperCase().contains(columnName.toUpperCase())) {
                Map<String, String> item = item(column.getName(), column.getComment(), "type", column.getColumnType());
                // A null attrColumns skips the lookup. Otherwise the first attribute column whose
                // name equals the column name, ignoring case, adds attrCode; columns with no match
                // get none.
                if (attrColumns != null) {
                    attrColumns.stream().filter(ac -> ac.getColumnName().equalsIgnoreCase(column.getName())).findFirst()
                            .ifPresent(ac -> item.put("attrCode", ac.getAttrCode()));
                }
                rs.add(item);
            }
        }
        return rs;
    }

    /**
     * With a null key only name and comment are stored; otherwise key maps to value, even when
     * value is null.
     */
    private static Map<String, String> item(String name, String comment, String key, String value) {
        Map<String, String> item = new LinkedHashMap<String, String>();
        item.put("name", name);
        item.put("comment", comment);
        if (key != null) {
            item.put(key, value);
        }
        return item;
    }

}
