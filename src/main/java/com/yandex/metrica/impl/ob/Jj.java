/*
 * Turns a subscription's MCC and MNC strings into Integers, giving null for a null string.
 * Integer.valueOf drops leading zeros, so an MNC of "01" becomes 1, and it throws
 * NumberFormatException on a string that isn't a number.
 */
package com.yandex.metrica.impl.ob;

import android.annotation.TargetApi;
import android.telephony.SubscriptionInfo;

import com.yandex.metrica.DoNotInline;

/** MCC and MNC from the string getters of API 29. */
@TargetApi(29)
@DoNotInline
public final class Jj {
    private Jj() {
    }

    public static Integer a(SubscriptionInfo info) {
        return toInteger(info.getMccString());
    }

    public static Integer b(SubscriptionInfo info) {
        return toInteger(info.getMncString());
    }

    private static Integer toInteger(String value) {
        return value == null ? null : Integer.valueOf(value);
    }
}
