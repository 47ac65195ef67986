/*
 * Declares the callback that receives the id of the payment channel a user picks.
 */
package com.evverex.partner.view;

public interface SelectPaymentChannelCallBack
{
    public void onPaymentChannelSelect(String paymentChannelId);
}
