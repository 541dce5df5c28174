/*
 * Eagerly created singleton holding one shared Order. setOrder replaces it, and getOrder returns
 * whatever was set last, or null if nothing has been set.
 */
package com.taldatec.wallet.sdk.mpos.device;

import com.taldatec.wallet.sdk.mpos.task.Order;

public class OrderHolder {
    private static OrderHolder instance = new OrderHolder();

    private OrderHolder() {
    }

    public static OrderHolder getInstance() {
        return instance;
    }

    private Order order;

    public void setOrder(Order order) {
        this.order = order;
    }

    public Order getOrder() {
        return order;
    }

}
