package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * Serializable bean for one library book; the book title, author and cover sit in the
 * nested bookLib object.
 */
public class Book implements Serializable {

    private String bookNoStr;//图书编号
    private BookLib bookLib;

    public String getBookNoStr() {
        return bookNoStr;
    }

    public BookLib getBookLib() {
        return bookLib;
    }

    /**
     * The catalogue entry of a book; image is a full URL.
     */
    public static class BookLib implements Serializable {

        private String title;
        private String subtitle;
        private String author;
        private String image;//封面，完整路径

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getAuthor() {
            return author;
        }

        public String getImage() {
            return image;
        }
    }
}
