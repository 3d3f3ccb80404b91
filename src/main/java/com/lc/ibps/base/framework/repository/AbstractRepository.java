/*
 * Maps a Po class to a table by reflection and runs SQL through the injected JdbcTemplate. The
 * constructor fixes the column list once. values and mapRow both walk that same ordered map, so
 * insert and update placeholders line up by position and row mapping lines up by name. Reads go
 * through select, which find and query build on. create, update and save write every mapped
 * column, and delete removes one id at a time.
 */
package com.lc.ibps.base.framework.repository;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.util.UniqueIdUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.page.Page;
import com.lc.ibps.base.framework.page.PageList;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 仓库基类：表 IBPS_...，列名为属性名的大写下划线形式加"_"（isMain → IS_MAIN_）
 */
public abstract class AbstractRepository<P extends AbstractPo> {

	/**
	 * Only fields of exactly these types become columns. List, primitive and other types are
	 * skipped, such as TableConfigPo.columnList.
	 */
	private static final Set<Class<?>> SIMPLE = Set.of(String.class, Integer.class, Date.class);

	@Resource
	protected JdbcTemplate jdbcTemplate;

	protected final String table;
	private final Class<P> poClass;
	/**
	 * Maps column name to field in discovery order: the Po's own fields first, then each
	 * superclass's fields, so for a direct subclass of AbstractPo ID_ comes last.
	 */
	private final Map<String, Field> columns = new LinkedHashMap<String, Field>();

	protected AbstractRepository(String table, Class<P> poClass) {
		this.table = table;
		this.poClass = poClass;
		for (Class<?> c = poClass; c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && SIMPLE.contains(field.getType())) {
					field.setAccessible(true);
					// For example, isMain becomes is_Main and then IS_MAIN_, and id becomes ID_.
					columns.put(field.getName().replaceAll("([A-Z])", "_$1").toUpperCase() + "_", field);
				}
			}
		}
	}

	public P get(String id) {
		// An empty id returns null without querying.
		if (StringUtil.isEmpty(id)) {
			return null;
		}
		List<P> list = find("ID_ = ?", id);
		return list.isEmpty() ? null : list.get(0);
	}

	/** 按条件查询，有分页时返回 PageList */
	public List<P> query(QueryFilter filter) {
		StringBuilder where = new StringBuilder("1 = 1");
		List<Object> args = new ArrayList<Object>();
		for (QueryFilter.Field field : filter.getFilters()) {
			// Column names are spliced into the SQL, so each must consist only of letters, digits
			// or underscores. Values always go in as ? parameters.
			if (!field.column().matches("\\w+")) {
				throw new IllegalArgumentException("列名不合法：" + field.column());
			}
			// 模糊匹配不分大小写
			where.append(field.op() == QueryOP.LIKE ? " and upper(" + field.column() + ") like upper(?)" : " and " + field.column() + " = ?");
			args.add(field.value());
		}
		Page page = filter.getPage();
		if (page == null) {
			return find(where.toString(), args.toArray());
		}
		// The total comes from a count over the same where clause and arguments, run before the
		// page arguments are appended.
		Integer total = jdbcTemplate.queryForObject("select count(*) from " + table + " where " + where, Integer.class, args.toArray());
		args.add(page.getLimit());
		// Offset example: pageNo 3 with limit 20 gives limit 20 offset 40, which is rows 41 to 60
		// in ID_ order.
		args.add((page.getPageNo() - 1) * page.getLimit());
		return new PageList<P>(select(where + " order by ID_ limit ? offset ?", args.toArray()), page, total);
	}

	protected List<P> find(String where, Object... args) {
		// Every find result is sorted by ID_, so callers taking get(0) receive the row with the
		// lowest ID_.
		return select(where + " order by ID_", args);
	}

	protected List<P> select(String where, Object... args) {
		return jdbcTemplate.query("select * from " + table + " where " + where, this::mapRow, args);
	}

	public List<P> findByIds(List<String> ids) {
		if (ids == null || ids.isEmpty()) {
			return new ArrayList<P>();
		}
		// Builds one ? per id, for example three ids give ID_ in (?,?,?).
		return find("ID_ in (" + ids.stream().map(i -> "?").collect(Collectors.joining(",")) + ")", ids.toArray());
	}

	public void create(P po) {
		// The id is assigned before values(po) is read, so the new ID_ is part of the insert and
		// is visible on po afterwards.
		if (StringUtil.isEmpty(po.getId())) {
			po.setId(UniqueIdUtil.getId());
		}
		String marks = columns.keySet().stream().map(c -> "?").collect(Collectors.joining(","));
		// The column list and the value list both follow the columns map order, so position i in
		// each refers to the same field.
		jdbcTemplate.update("insert into " + table + " (" + String.join(",", columns.keySet()) + ") values (" + marks + ")", values(po).toArray());
	}

	public void update(P po) {
		// Every mapped column is set, ID_ included (to its own value), so null fields overwrite
		// the stored values.
		String sets = columns.keySet().stream().map(c -> c + " = ?").collect(Collectors.joining(","));
		List<Object> args = values(po);
		// This trailing argument fills the ID_ = ? in the where clause, after all the set
		// placeholders.
		args.add(po.getId());
		jdbcTemplate.update("update " + table + " set " + sets + " where ID_ = ?", args.toArray());
	}

	/** 无主键或主键不存在时新增，否则修改 */
	public void save(P po) {
		// Check and write are two statements. No id, or an id with no row, inserts. Otherwise the
		// row is updated.
		if (get(po.getId()) == null) {
			create(po);
		} else {
			update(po);
		}
	}

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	public void delete(String... ids) {
		// Runs one delete statement per id. An id with no row deletes nothing and raises no error.
		for (String id : ids) {
			deleteWhere("ID_ = ?", id);
		}
	}

	protected void deleteWhere(String where, Object... args) {
		jdbcTemplate.update("delete from " + table + " where " + where, args);
	}

	private List<Object> values(P po) {
		List<Object> values = new ArrayList<Object>();
		for (Field field : columns.values()) {
			try {
				values.add(field.get(po));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return values;
	}

	private P mapRow(ResultSet rs, int rowNum) throws SQLException {
		try {
			// Requires a no-argument constructor on the Po, such as ColumnConfigPo's empty one.
			P po = poClass.getDeclaredConstructor().newInstance();
			for (Map.Entry<String, Field> entry : columns.entrySet()) {
				Class<?> type = entry.getValue().getType();
				// Strings are read with getString. Other types take whatever object the driver
				// returns.
				Object value = type == String.class ? rs.getString(entry.getKey()) : rs.getObject(entry.getKey());
				// Numeric values for Integer fields are narrowed with intValue, so a Long or a
				// BigDecimal 5 from the driver becomes Integer 5.
				entry.getValue().set(po, value instanceof Number n && type == Integer.class ? Integer.valueOf(n.intValue()) : value);
			}
			return po;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

}
