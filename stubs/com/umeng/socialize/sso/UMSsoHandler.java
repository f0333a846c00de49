// Stand-in for the Umeng share SDK's UMSsoHandler: the common type of the platform sign-in
// handlers given to SocializeConfig.setSsoHandler.
package com.umeng.socialize.sso;

public abstract class UMSsoHandler {
}
