/*
 * Login kinds; each name keys a GUID stored by LoginUtil.
 */
package com.lanveria.entity.login;

public enum LoginType {
	GUEST
}
