package com.elravia.recording.usual.rxevent;

import java.io.Serializable;

/**
 * 客户申请开发票成功
 */
public final class XsMakeInvoiceSuccess implements Serializable {
}
