/*
 * Reads the device's active SIM subscriptions from the telephony subscription service and turns
 * each into a Gj carrying country code, network code, a data-roaming flag and the carrier name.
 * The service lookup and call go through A2.a with a lambda and descriptive strings; a null result
 * gives an empty list.
 */
package com.yandex.metrica.impl.ob;

import android.annotation.TargetApi;
import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.yandex.metrica.DoNotInline;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

@TargetApi(23)
@DoNotInline
public final class Ij {
    public static final Ij INSTANCE = new Ij();

    private Ij() {
    }

    public static final List<Gj> a(Context context) {
        List<SubscriptionInfo> list = A2.a((SubscriptionManager manager) -> manager.getActiveSubscriptionInfoList(), context, "telephony_subscription_service", "getting active subcription info list", "SubscriptionManager");
        if (list != null) {
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (SubscriptionInfo subscriptionInfo : list) {
                CharSequence carrierName;
                // MCC and MNC come from the Jj helpers when A2.a(29) is true, otherwise from the
                // integer getters; roaming is true only when getDataRoaming() equals 1, and a null
                // carrier name stays null.
                arrayList.add(new Gj(A2.a(29) ? Jj.a(subscriptionInfo) : Integer.valueOf(subscriptionInfo.getMcc()), A2.a(29) ? Jj.b(subscriptionInfo) : Integer.valueOf(subscriptionInfo.getMnc()), subscriptionInfo.getDataRoaming() == 1, (carrierName = subscriptionInfo.getCarrierName()) != null ? carrierName.toString() : null));
            }
            return arrayList;
        }
        return EmptyList.INSTANCE;
    }
}
