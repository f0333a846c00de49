// Stand-in for the Tencent XG push SDK's XGPushClickedResult: a clicked push notification.
// No notification arrives here, so XGPushManager.onActivityStarted never gives one.
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
