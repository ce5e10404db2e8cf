/*
 * Enumerates image actions, each holding the lowercase string value that getValue returns.
 */
package cn.com.telvabex.interestgroup.util.nimg;

public enum ActType {
	ROTATE("rotate"),
    CROP("crop"),
    RESIZE("resize");
	
	private String value;
	
	private ActType(String value){
		this.value = value;
	}
	
	public String getValue(){
		return this.value;
	}
}
