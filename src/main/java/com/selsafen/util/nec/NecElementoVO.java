/*
 * Holds one configuration item: a spec group ID, an activity code and config values that stay null
 * until setConfigValues is called.
 */
package com.selsafen.util.nec;

public class NecElementoVO {
	
	private String specGrpIDSiebel;
	private int activityCD;

	/**
	 * Its capitalized name becomes the element name when ServiceConfiguration serializes this
	 * object with XStream.
	 */
	private NecParamVO ConfigValues;
	
	public NecElementoVO (String specGrpIDSiebel, int activityCD){
		this.specGrpIDSiebel = specGrpIDSiebel;
		this.activityCD = activityCD;

	}
	
	public int getActivityCD() {
		return activityCD;
	}

	public void setActivityCD(int activityCD) {
		this.activityCD = activityCD;
	}

	public String getSpecGrpIDSiebel() {
		return specGrpIDSiebel;
	}

	public void setSpecGrpIDSiebel(String specGrpIDSiebel) {
		this.specGrpIDSiebel = specGrpIDSiebel;
	}

	public NecParamVO getConfigValues() {
		return ConfigValues;
	}

	public void setConfigValues(NecParamVO configValues) {
		ConfigValues = configValues;
	}
	
	
	
}
