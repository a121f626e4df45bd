/*
 * Value holder for one video-module usage row: fourteen strings that mirror the interactive usage
 * report. The per-chapter count is chapter_module_count here, and the flag is
 * video_usage_updated_on_server. Only the empty and the full constructor exist, so a row built in
 * code either gets every field passed in or starts all null and is filled with setters. Nothing is
 * validated, parsed or split.
 */
package com.aldatro.android.smartschool.model;

/**
 * One watched video module. subject_name holds the subject and a module count
 * joined by a comma, e.g. "Maths,4". The server flag is "0" for a row recorded on this device
 * and "1" for one restored from the server.
 */
public class SaveStudentUsageReport {

    /**
     * Package-private fields; counts are text, so "4" and "04" are different values to any string
     * comparison.
     */
    String random_id, standard_name, subject_name, chapter_name, media_name, total_module_count;
    String chapter_module_count, video_watched_percentage, board_name, user_name, book_name;
    String book_board_name, mode, video_usage_updated_on_server;

    public SaveStudentUsageReport() {
    }

    /**
     * Fourteen arguments in field order: the subject comes third, directly after the standard, and
     * the server flag comes last.
     */
    public SaveStudentUsageReport(String random_id, String standard_name, String subject_name,
                                  String chapter_name, String media_name, String total_module_count,
                                  String chapter_module_count, String video_watched_percentage,
                                  String board_name, String user_name, String book_name,
                                  String book_board_name, String mode, String video_usage_updated_on_server) {
        this.random_id = random_id;
        this.standard_name = standard_name;
        this.subject_name = subject_name;
        this.chapter_name = chapter_name;
        this.media_name = media_name;
        this.total_module_count = total_module_count;
        this.chapter_module_count = chapter_module_count;
        this.video_watched_percentage = video_watched_percentage;
        this.board_name = board_name;
        this.user_name = user_name;
        this.book_name = book_name;
        this.book_board_name = book_board_name;
        this.mode = mode;
        this.video_usage_updated_on_server = video_usage_updated_on_server;
    }

    public String getRandom_id() {
        return random_id;
    }

    public void setRandom_id(String random_id) {
        this.random_id = random_id;
    }

    public String getStandard_name() {
        return standard_name;
    }

    public void setStandard_name(String standard_name) {
        this.standard_name = standard_name;
    }

    /**
     * Yields the comma-joined text as stored, e.g. "Maths,4"; splitting on the first comma gives
     * "Maths" and "4".
     */
    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getMedia_name() {
        return media_name;
    }

    public void setMedia_name(String media_name) {
        this.media_name = media_name;
    }

    public String getTotal_module_count() {
        return total_module_count;
    }

    public void setTotal_module_count(String total_module_count) {
        this.total_module_count = total_module_count;
    }

    /**
     * This count is a separate field from the count carried after the comma in subject_name, and
     * nothing here keeps the two in step.
     */
    public String getChapter_module_count() {
        return chapter_module_count;
    }

    public void setChapter_module_count(String chapter_module_count) {
        this.chapter_module_count = chapter_module_count;
    }

    public String getVideo_watched_percentage() {
        return video_watched_percentage;
    }

    public void setVideo_watched_percentage(String video_watched_percentage) {
        this.video_watched_percentage = video_watched_percentage;
    }

    public String getBoard_name() {
        return board_name;
    }

    public void setBoard_name(String board_name) {
        this.board_name = board_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getBook_board_name() {
        return book_board_name;
    }

    public void setBook_board_name(String book_board_name) {
        this.book_board_name = book_board_name;
    }

    /**
     * mode is stored as free text, and no values are checked here.
     */
    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Null when the row came from the empty constructor and the setter was never called; otherwise
     * it holds whatever flag text was passed, such as "0", so compare it with equals.
     */
    public String getVideo_usage_updated_on_server() {
        return video_usage_updated_on_server;
    }

    public void setVideo_usage_updated_on_server(String video_usage_updated_on_server) {
        this.video_usage_updated_on_server = video_usage_updated_on_server;
    }
}
