/*
 * Enumerates two management operations, each holding a hyphenated string value that getValue
 * returns.
 */
package cn.com.telvabex.interestgroup.util.nimg;

public enum ManageType {
	INFO("manage-info"),
    DEL("manage-del");
	
	private String value;
	
	private ManageType(String value){
		this.value = value;
	}
	
	public String getValue(){
		return this.value;
	}
}
