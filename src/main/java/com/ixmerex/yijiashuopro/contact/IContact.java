/*
 * Callback fired after local contact comparison results are sorted and stored.
 */
package com.ixmerex.yijiashuopro.contact;

public interface IContact {
	
	public void refreshContactInfo();
}
