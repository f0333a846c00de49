// Stand-in for the Umeng share SDK's SocializeEntity: names the share service (its descriptor)
// a share result comes from.
package com.umeng.socialize.bean;

public class SocializeEntity {

	public final String mDescriptor;

	public SocializeEntity(String descriptor) {
		this.mDescriptor = descriptor;
	}
}
