/*
 * Holds a book name, its board and a string in the xml field. Either constructor may be used; the
 * empty one leaves all three null until the setters run.
 */
package com.aldatro.android.smartschool.model;

public class ChooseBookList {

    String board_name;
    /**
     * Stored as plain text; nothing here parses or checks it.
     */
    String xml;
    String book_name;

    public ChooseBookList() {

    }

    public ChooseBookList(String board_name, String xml, String book_name) {
        this.board_name = board_name;
        this.xml = xml;
        this.book_name = book_name;
    }


    public String getBoard_name() {
        return board_name;
    }

    public void setBoard_name(String board_name) {
        this.board_name = board_name;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }
}
