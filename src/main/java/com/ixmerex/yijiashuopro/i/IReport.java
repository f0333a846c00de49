/*
 * Declares three no-argument callbacks, houseR, customR and channelR, for implementers.
 */
package com.ixmerex.yijiashuopro.i;

public interface IReport {
	public void houseR();
    public void customR();
    public void channelR();
}
