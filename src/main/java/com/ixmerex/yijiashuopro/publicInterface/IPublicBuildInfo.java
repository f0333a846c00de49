/*
 * Callback receiving a building's name and address as two plain strings.
 */
package com.ixmerex.yijiashuopro.publicInterface;

/**
 * 获取楼栋信息
 */
public interface IPublicBuildInfo {
    void getBuildInfo(String buildName, String buildAddress);
}
