/*
 * Pairs a tab label with an int image id; both are set once in the constructor and only read
 * through getters.
 */
package com.ixmerex.yijiashuopro.model;

/**
 * 工作界面　页签的model
 */
public class JobModel {
	// 名称
	private String jobName;
	// 图片id
	private int jobImageId;

	public JobModel(String jobName, int jobImageId) {
		super();
		this.jobName = jobName;
		this.jobImageId = jobImageId;
	}

	public String getJobName() {
		return jobName;
	}

	public int getJobImageId() {
		return jobImageId;
	}

}
