/*
 * Mutable holder for a single url; the package-private field bypasses the accessors.
 */
package cn.com.telvabex.interestgroup.entity;

public class DataBase {

    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
