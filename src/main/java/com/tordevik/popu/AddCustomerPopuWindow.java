package com.tordevik.popu;

import android.widget.PopupWindow;

/**
 * 添加客户弹出框. SecondHandManagerActivity declares it and reads its content view, but never
 * constructs it (its add button opens SecondCustomerAddActivity), so it has no members of its own.
 */
public class AddCustomerPopuWindow extends PopupWindow
{
}
