package cn.com.telvabex.interestgroup.util.nimg;

/**
 * Each constant carries the lowercase file extension returned by getValue, e.g. "jpg".
 */
public enum ImageType {
	JPG("jpg");

	private String value;

	private ImageType(String value){
		this.value = value;
	}

	public String getValue(){
		return this.value;
	}
}
