// placeholder until issue (not filed yet): info-crm
package com.welvatra.hx.crms.visit.adapter;

public class RecordAdapter {
}
