// Stand-in for a type that AppsFlyer links to and no registry here serves; unused by the app.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
}
