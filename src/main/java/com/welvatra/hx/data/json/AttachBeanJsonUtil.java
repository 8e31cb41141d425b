package com.welvatra.hx.data.json;

import com.welvatra.hx.attachment.json.AttachmentJsonUtil;

/**
 * 数据上报的附件解析，与附件模块的 AttachmentJsonUtil.getAttachList 相同
 */
public class AttachBeanJsonUtil extends AttachmentJsonUtil {
}
