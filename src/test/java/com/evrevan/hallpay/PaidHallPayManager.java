package com.evrevan.hallpay;

/** Test only: billing that answers paid (onSuccess). install() before the shop opens, remove() after. */
public final class PaidHallPayManager extends HallPayManager {
    public static void install() {
        instance = new PaidHallPayManager();
    }

    public static void remove() {
        instance = null;
    }

    @Override
    public void checkNetworkAndPay() {
        callback.onSuccess();
    }
}
