// Stand-in for the Umeng share SDK's SinaSsoHandler: Sina Weibo sign-in, not offered here.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
