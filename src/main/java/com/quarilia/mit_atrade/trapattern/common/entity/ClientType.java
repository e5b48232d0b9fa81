/*
 * Two caller kinds; declaration order gives Client ordinal 0 and Bussiness 1.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

/**
 * 类型：0-客户端 1-接口(业务与权限)
 */
public enum ClientType {
	Client, Bussiness
}
