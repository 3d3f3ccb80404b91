/*
 * Permission scopes, each identified by a key that fromKey maps back to its constant.
 */
package com.lc.ibps.api.form.constants;

/**
 * 权限类型
 */
public enum RightsScope {

	FORM("form"),
	FLOW("flow");

	private final String key;

	RightsScope(String key) {
		this.key = key;
	}

	public String key() { return key; }

	/**
	 * Lookup is exact and case-sensitive; an unknown or null key throws IllegalArgumentException
	 * instead of returning null.
	 */
	public static RightsScope fromKey(String key) {
		for (RightsScope scope : values()) {
			if (scope.key.equals(key)) {
				return scope;
			}
		}
		throw new IllegalArgumentException("权限类型【" + key + "】不存在");
	}

}
