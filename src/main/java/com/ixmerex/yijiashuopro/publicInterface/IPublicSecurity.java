/*
 * Callback taking one string, the same type getManagerStartSecurity returns as securityKey.
 */
package com.ixmerex.yijiashuopro.publicInterface;

/**
 * 获取验证码根验证
 */
public interface IPublicSecurity {
    void getSecurity(String key);
}
