/*
 * Immutable value for one subscription: mcc and mnc are boxed so either can be null, while roaming
 * always has a value.
 */
package com.yandex.metrica.impl.ob;

/** One SIM subscription. */
public final class Gj {
    public final Integer mcc;
    public final Integer mnc;
    public final boolean roaming;
    public final String carrierName;

    public Gj(Integer mcc, Integer mnc, boolean roaming, String carrierName) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.roaming = roaming;
        this.carrierName = carrierName;
    }
}
