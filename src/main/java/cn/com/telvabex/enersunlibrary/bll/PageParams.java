package cn.com.telvabex.enersunlibrary.bll;

/**
 * Paging of a list request. A null order means "desc", a null or empty sort means "createDate"
 * (BasicBll applies these defaults).
 */
public class PageParams {
    private int page;
    private int size;
    private String order;
    private String sort;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getOrder() {
        return order;
    }

    public String getSort() {
        return sort;
    }
}
