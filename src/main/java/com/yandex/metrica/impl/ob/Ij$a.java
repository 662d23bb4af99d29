package com.yandex.metrica.impl.ob;

import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** From a SubscriptionManager to its active subscriptions. */
final class Ij$a implements Function1<SubscriptionManager, List<SubscriptionInfo>> {
    public static final Ij$a a = new Ij$a();

    private Ij$a() {
    }

    @Override
    public List<SubscriptionInfo> invoke(SubscriptionManager manager) {
        return manager.getActiveSubscriptionInfoList();
    }
}
