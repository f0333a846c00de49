// Stand-in for the Umeng share SDK's TencentWBSsoHandler: Tencent Weibo sign-in, not offered here.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
