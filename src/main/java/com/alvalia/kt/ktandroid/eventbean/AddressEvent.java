/*
 * Event that wraps one selected AddressBean in a public field set by the constructor.
 */
package com.alvalia.kt.ktandroid.eventbean;

import com.alvalia.kt.ktandroid.task.vip.address.AddressBean;

/**
 * 选择地址事件
 */
public class AddressEvent {

    public AddressBean mAddressBean;

    public AddressEvent(AddressBean addressBean) {
        mAddressBean = addressBean;
    }
}
