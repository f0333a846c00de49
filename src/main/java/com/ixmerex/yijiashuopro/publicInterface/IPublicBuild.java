/*
 * Callback interface whose two methods take no arguments and return nothing, so implementors read
 * any state they need themselves.
 */
package com.ixmerex.yijiashuopro.publicInterface;

public interface IPublicBuild {
    void setBuildId();
    void freshBuildList();
}
