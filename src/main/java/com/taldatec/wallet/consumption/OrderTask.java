/*
 * Finishes order creation for the activity: it clears activity.orderTask, then reports code 2 for
 * an Order or code 3 with an error text.
 */
package com.taldatec.wallet.consumption;

import com.taldatec.wallet.sdk.mpos.task.CreateOrderTask;
import com.taldatec.wallet.sdk.mpos.task.Order;

import mobo.ndk.MOpensslNetworkException;

class OrderTask extends CreateOrderTask {

    final ConsumptionOrderActivity activity;

    OrderTask(ConsumptionOrderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Object result) {

        activity.orderTask = null;

        if (result instanceof Order) {

            activity.order = (Order) result;
            activity.handler.obtainMessage(2).sendToTarget();

        } else if (result instanceof MOpensslNetworkException) {

            // A network exception's toString becomes the toast text; any other non-Order result
            // gets a fixed failure message.
            activity.handler.obtainMessage(3, result.toString()).sendToTarget();

        } else {

            activity.handler.obtainMessage(3, "获取订单失败").sendToTarget();

        }

        super.onPostExecute(result);

    }
}
