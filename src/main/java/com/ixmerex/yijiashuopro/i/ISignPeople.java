/*
 * Declares one callback that receives a SignPeopleModel so the implementer can refresh its people
 * list.
 */
package com.ixmerex.yijiashuopro.i;

import com.ixmerex.yijiashuopro.model.SignPeopleModel;

public interface ISignPeople {
	public void refreshCreatePeoples(SignPeopleModel model);
}
