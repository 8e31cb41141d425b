package com.welvatra.hx.crms.visit.adapter;

/**
 * 拜访计划列表的适配器。AddRecord 只把它用作字段类型，从不创建，所以没有成员。
 */
public class RecordAdapter {
}
