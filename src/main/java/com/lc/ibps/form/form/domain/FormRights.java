/*
 * Binds one stored form rights record to its repository. It either deletes the stored rights so
 * defaults apply again, or replaces them with a new permission string.
 */
package com.lc.ibps.form.form.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.form.form.persistence.entity.FormRightsPo;
import com.lc.ibps.form.form.repository.FormRightsRepository;

/**
 * 表单权限领域对象
 */
public class FormRights extends AbstractDomain<FormRightsPo, FormRightsRepository> {

	public FormRights(FormRightsPo po, FormRightsRepository repository) {
		super(po, repository);
	}

	/** 删除已存的权限，恢复默认 */
	public void resetRights() {
		// Deletes by whatever key fields po carries; nothing is written back.
		repository.deleteByKey(po);
	}

	/** 替换已存的权限 */
	public void saveRights(String permission) {
		repository.deleteByKey(po);
		// Clears the id po carried before the delete, so the create starts from a record with no
		// id.
		po.setId(null);
		po.setPermission(permission);
		repository.create(po);
	}

}
