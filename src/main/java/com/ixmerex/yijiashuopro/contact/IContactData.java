/*
 * Callback receiving sorted enterprise or customer contact lists once fetched.
 */
package com.ixmerex.yijiashuopro.contact;

import com.ixmerex.yijiashuopro.model.LocalContactModel;

import java.util.List;

public interface IContactData {
	
	public void updateContacts(List<LocalContactModel> contacts);
}
