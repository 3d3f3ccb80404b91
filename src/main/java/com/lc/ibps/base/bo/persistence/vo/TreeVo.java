package com.lc.ibps.base.bo.persistence.vo;

/**
 * 业务对象树节点；type 为 bo 或 attr
 */
public record TreeVo(String id, String parentId, String name, String code, String type) {
}
