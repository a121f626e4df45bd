/*
 * Keeps the app's local SQLite store in one SQLiteOpenHelper that declares twenty-one tables as
 * CREATE TABLE strings, builds them on first open and, when the version rises, drops and rebuilds
 * them all. Most tables have a pair of methods: one copies a model object's getters into
 * ContentValues and inserts a row, the other runs SELECT * and fills a new model per row by column
 * position, so each reader depends on the column order of its CREATE string. Other methods change
 * one column of a row found by its id, or delete all rows, or the rows of one user. Login
 * passwords pass through hashPassword before they are stored and are tested with checkPassword.
 * The data methods each fetch their connection with getWritableDatabase, and many inserts and
 * deletes close it afterwards; the helper reopens it on the next call.
 */
package com.aldatro.android.smartschool.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import com.aldatro.android.smartschool.NotificationList;
import com.aldatro.android.smartschool.model.AddLastSeenVideo;
import com.aldatro.android.smartschool.model.Ask_a_doubt_Question_model;
import com.aldatro.android.smartschool.model.BookMarkVideoClass;
import com.aldatro.android.smartschool.model.OfflineContentPathClass;
import com.aldatro.android.smartschool.model.PracticeSubjectNameList;
import com.aldatro.android.smartschool.model.Questionsofquiz;
import com.aldatro.android.smartschool.model.QuizUsageData;
import com.aldatro.android.smartschool.model.Resume_video_table;
import com.aldatro.android.smartschool.model.SaveAppUsageData;
import com.aldatro.android.smartschool.model.SaveBook;
import com.aldatro.android.smartschool.model.SaveStudentAppUsageDesc;
import com.aldatro.android.smartschool.model.SaveStudentDesc;
import com.aldatro.android.smartschool.model.SaveStudentInteractiveUsageReport;
import com.aldatro.android.smartschool.model.SaveStudentUsageReport;
import com.aldatro.android.smartschool.model.SessionTestRecord;
import com.aldatro.android.smartschool.model.zipModel;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The superclass caches the open database, so every method that calls getWritableDatabase receives
 * the same handle until one of them closes it; the CREATE strings are the only per-instance state.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
	/**
	 * Kept inside the database file by the helper; when this number is higher than the stored one,
	 * onUpgrade drops and recreates every table, so raising it erases all local rows, including
	 * logins, usage records and download records.
	 */
	private static final int DATABASE_VERSION = 111;
	/**
	 * The helper creates this file on the first getWritableDatabase call, not in the constructor.
	 */
	private static final String DATABASE_NAME = "smartschool.sqlite";
	/**
	 * Public table names, usable by other classes for their own queries; the column layout of each
	 * is in the matching CREATE string below.
	 */
	public static final String TRACK_SUBJECT_WISE_PERFORMANCE_TABLE = "score";
	public static final String COMPLETE_TRACK_RECORD_TABLE = "track_record";
	public static final String LOOKUP_TABLE = "chapter_record";
	public static final String LOGIN_DETAILS_TABLE = "login_details";
	public static final String STUDENT_DESCRIPTIONS = "student_descriptions";
	public static final String STUDENT_USAGE_REPORT_DESC3 = "student_usage_report_desc3";
	public static final String STUDENT_USAGE_DATA1 = "student_usage_data_2";
	public static final String STUDENT_INTERACTIVE_USAGE_REPORT_DESC = "interactive_student_usage_report_desc";
	public static final String RESUME_VIDEO_TABLE = "resume_video_table";
	/**
	 * Not final: CREATE_BOOKMARK_VIDEO_TABLE1 takes its value when a handler is constructed, while
	 * onUpgrade and the bookmark methods read it at each call, so they all name the same table
	 * only while it keeps this value.
	 */
	public static String BOOKMARK_VIDEO_TABLE1 = "bookmark_video_table2";
	public static final String APP_USAGE_RECORD_DESC2 = "appusagerecord1";
	public static final String LAST_SEEN_VIDEOS_LATEST = "last_seen_videos_latest";
	public static final String QUIZ_QUESTIONS = "quiz_questions";
	/**
	 * Columns of ask_a_doubt; answer_text is filled or replaced later by updateQuestion, which
	 * finds the row by ticket_id.
	 */
	public static final String QUESTION_TEXT = "quesion_text";
	public static final String ANSWER_TEXT = "answer_text";
	public static final String ASK_A_DOUBT_USERNAME = "ask_aa_doubt_username";
	public static final String ASK_A_DOUBT = "ask_a_doubt";
	public static final String QUIZ_SESSION = "quiz_sessions";
	public static final String PRACTICE_SUBJECT = "practice_subject";
	public static final String CHOOSE_BOOK = "choose_book";
	/**
	 * Download table; the lowercase public constants that follow name its columns, with KEY_ID as
	 * its primary key.
	 */
	public static final String DOWNLOAD_FILE = "download_zip_file_1";
	public static final String TICKET_ID = "ticket_id";
	public static final String CONTENT_PATH = "content_path";
	public static final String NOTIFICATION_TABLE = "notification_table";
	public static final String zip_name = "zip_name";
	public static final String zip_size = "zip_size";
	public static final String EXTRACTED = "extracted";
	public static final String output_path = "output_path";
	public static final String download_url = "download_url";
	public static final String dest_path = "dest_path";
	/**
	 * Stored as INTEGER, like zip_size and extracted, and read back with getInt in
	 * getDownloadData.
	 */
	public static final String TOTAL_ZIP_FILES = "total_zip_files";
	public static final String INDEX_COUNT = "index_count";
	public static final String CLASS_NAME = "class_name";
	public static final String CONTENT_PATH_NAME = "content_path_name";
	public static final String CONTENT_PATH_USERNAME = "content_path_username";
	public static final String CONTENT_PATH_BOARD_NAME = "content_path_board_name";
	public static final String CONTENT_PATH_STANDARD_NAME = "content_path_stname";
	/**
	 * Its four columns are RANDOM_ID_QUIZ, USERNAME_QUIZ, DATE_QUIZ_USAGE and TIME_QUIZ_USAGE, in
	 * that order.
	 */
	public static final String QUIZ_USAGE_DATA = "quiz_usage_data";

	/**
	 * Columns of quiz_usage_data and student_usage_data_2; both readers fetch them by index as
	 * random id 0, user name 1, date 2 and time 3.
	 */
	public static final String DATE_QUIZ_USAGE = "date_quiz_usage";
	/**
	 * Primary key of the download table, not of the usage tables declared around it.
	 */
	public static final String KEY_ID = "id";
	public static final String TIME_QUIZ_USAGE = "time_quiz_usage";
	public static final String RANDOM_ID_QUIZ = "random_id_quiz";
	public static final String USERNAME_QUIZ = "username_quiz";
	public static final String DATE_APP_USAGE = "date_app_usage";
	public static final String TIME_APP_USAGE = "time_app_usage";
	public static final String RANDOM_ID_APP = "random_id_app";
	public static final String USERNAME_APP = "username_app";

	// LoginDetails Table Columns names
	private static final String KEY_USER_ID = "user_id";
	/**
	 * Holds the salt:hash string produced by hashPassword, never the typed password.
	 */
	private static final String KEY_PASSWORD = "password";
	private static final String BOARD = "studnet_usage_board_name";
	private static final String STANDARD = "standard";
	private static final String SUBJECT = "subject";
	private static final String CHAPTER = "chapter";
	private static final String MEDIA_NAME = "media_name";

	// AppUsageRecord
	private static final String RANDOM_ID = "random_id";
	private static final String USER_NAME = "user_name";
	/**
	 * Used by both appusagerecord1 and track_record, so each of those tables has a column named
	 * date.
	 */
	private static final String KEY_DATE = "date";
	private static final String TIME_IN_MILLI = "time_in_milli";
	private static final String STANDARD_WISE = "standard_wise";
	private static final String SUBJECT_WISE = "subject_wise";
	private static final String BOARD_NAME = "usage_board_name";
	private static final String APP_USER_NAME = "app_user_name";
	private static final String APP_BOOK_NAME = "app_book_name";
	/**
	 * Written at insert from the model and later rewritten by updateStudentUsage, which finds the
	 * row by random_id.
	 */
	private static final String UPDATED_ON_SERVER = "updated_on_server";
	private static final String App_STANDARD_NAME = "app_standard_name";
	private static final String APP_SUBJECT_NAME = "app_subject_name";
	private static final String APP_BOARD_NAME = "app_board_name";

	// Student Resume Table
	private static final String RESUME_VIDEO_ID = "resume_video_id";
	/**
	 * Kept as TEXT; UpdateResumeVideo replaces it for a video already stored, because
	 * addResumeVideo cannot overwrite a row whose id exists.
	 */
	private static final String RESUME_POSITION = "resume_position";

	// Student bookmark Table
	private static final String BOOKMARK_VIDEO_ID = "bookmark_video_id";
	/**
	 * Same text as KEY_BOARD_NAME further down, so student_descriptions and chapter_record each
	 * get a column called board_name.
	 */
	private static final String BOARD_NAM = "board_name";
	private static final String BOOKMARK_THUMBNAIL_URL = "bookmark_thumbnail_url";
	private static final String BOOKMARK_BOTTOM_LEFT = "bookmark_bottom_left";
	private static final String BOOKMARK_BOTTOM_RIGHT = "bookmark_bottom_right";
	private static final String BOOKMARK_TOP_LEFT = "bookmark_top_left";
	private static final String BOOKMARK_TOP_RIGHT = "bookmark_top_right";
	private static final String BOOKMARK_X_COORDINATE = "bookmark_x_coordinate";
	private static final String BOOKMARK_Y_COORDINATE = "bookmark_y_coordinate";
	private static final String BOOKMARK_SIZE = "bookmark_size";
	private static final String BOOKMARK_LANGUAGE_URL = "bookmark_language_url";
	private static final String BOOKMARK_END_URL = "bookmark_end_url";
	/**
	 * Changed in place by UpdateBookmarkVideo with whatever string the caller passes.
	 */
	private static final String BOOKMARK_IS_ChECK = "bookmark_is_check";
	private static final String BOOKMARK_SUBJECT_NAME = "bookmark_subject_name";
	private static final String BOOKMARK_CHAPTER_NAME = "bookmark_chapter_name";
	private static final String BOOKMARK_MODULE_NAME = "bookmark_module_name";
	private static final String BOOKMARK_USER_NAME = "bookmark_user_name";

	// Student Interactive Usage Report Desc table Columns
	private static final String INTERACTIVE_RANDOM_ID = "interactive_random_id";
	private static final String STANDARD_INTERACTIVE = "standard_interactive";
	private static final String SUBJECT_INTERACTIVE = "subject_interactive";
	private static final String CHAPTER_INTERACTIVE = "chapter_interactive";
	private static final String MEDIA_NAME_INTERACTIVE = "media_name_interactive";
	private static final String TOTAL_MODULE_COUNT_INTERACTIVE = "total_module_count_interactive";
	private static final String INTERACTIVE_MODULE_COUNT = "interactive_module_count";
	private static final String INTERACTIVE_WATCHED_PERCENTAGE = "interactive_watched_percentage";
	private static final String BOARD_INTERACTIVE = "board_interactive";
	private static final String USER_NAME_INTERACTIVE = "user_name_interactive";
	private static final String INTERACTIVE_BOOK_NAME = "interactive_book_name";
	private static final String INTERACTIVE_BOOK_BOARD_NAME = "interactive_book_board_name";
	private static final String INTERACTIVE_MODE = "interactive_mode";
	/**
	 * Changed after insert by updateStudentInteractiveUsage, which matches on
	 * interactive_random_id.
	 */
	private static final String INTERACTIVE_USAGE_UPDATED_ON_SERVER = "interactive_usage_updated_on_server";

	// Student Usage Report Desc Desc table Columns
	private static final String VIDEO_RANDOM_ID = "video_random_id";
	private static final String TOTAL_MODULE_COUNT = "total_module_count";
	private static final String VIDEO_MODULE_COUNT = "video_module_count";
	private static final String VIDEO_WATCHED_PERCENTAGE = "video_watched_percentage";
	private static final String STUDENT_USAGE_USER_NAME = "student_usage_user_name";
	private static final String VIDEO_BOOK_NAME = "video_book_name";
	private static final String VIDEO_BOOK_BOARD_NAME = "video_book_board_name";
	private static final String VIDEO_MODE = "video_mode";
	/**
	 * Changed after insert by updateStudentVideoUsage, which matches on video_random_id.
	 */
	private static final String VIDEO_USAGE_UPDATED_ON_SERVER = "video_usage_updated_on_server";

	// Student Description table Columns
	private static final String STANDARD_NAME = "standard_name";
	private static final String SUBJECT_NAME = "subject_name";
	private static final String CHAPTER_NAME = "chapter_name";
	private static final String MODULE_NAME = "module_name";
	private static final String VIDEO_NAME = "video_name";
	private static final String TIME = "time";
	private static final String DATE = "date";

	// choose book Table Columns
	private static final String CHOOSE_BOARD = "choose_board";
	private static final String BOOK_NAME = "book_name";
	private static final String BOOK_XML = "book_xml";
	private static final String NAME_XML = "name_xml";
	/**
	 * Last column of choose_book, read back at index 8 by getBook_details.
	 */
	private static final String MODE = "mode";

	// last_seen_video Table Columns
	private static final String board = "last_video_board_name";
	private static final String video_id = "video_id";
	private static final String video_url = "video_url";
	private static final String language_url = "language_url";
	private static final String end_url = "end_url";
	private static final String LAST_SEEN_VIDEO_USER_NAME = "last_seend_video_user_name";
	private static final String ThumbnailUrl = "image_url";
	private static final String BOTTOM_LEFT = "bottom_left_coordinates";
	private static final String BOTTOM_RIGHT = "bottom_right_coordinates";
	private static final String TOP_LEFT = "top_left_coordinates";
	private static final String TOP_RIGHT = "top_right_coordinates";
	private static final String X_COORDINATE = "x_coordinate";
	private static final String Y_COORDINATE = "y_coordinate";
	private static final String SIZE = "size";
	/**
	 * Last column, read at index 18 in getLastSeenVideo; a column inserted before it in the CREATE
	 * string would shift every index the reader uses.
	 */
	private static final String LAST_PLAY_POSITION = "last_play_position";

	// Question Table Columns
	private static final String standard_quiz = "standard_quiz";
	private static final String chapter_quiz_id = "chapter_quiz_id";
	private static final String chapter_quiz_name = "chapterq_quiz_name";
	private static final String correct_quiz = "correct_quiz";
	private static final String image_url_quiz = "image_url_quiz";
	private static final String marked_quiz = "marked_quiz";
	private static final String option1_quiz = "option1_quiz";
	private static final String option2_quiz = "option2_quiz";
	private static final String option3_quiz = "option3_quiz";
	private static final String option4_quiz = "option4_quiz";
	private static final String option5_quiz = " option5_quiz";
	private static final String question_quiz = "question_quiz";
	private static final String question_orig_quiz = "question_orig_quiz";
	private static final String solution_quiz = "solution_quiz";
	/**
	 * The only INTEGER column of quiz_questions; getQuestionQuiz reads it with getInt while every
	 * other column comes back as a string.
	 */
	private static final String time_quiz = "time_quiz";
	private static final String subject_name_quiz = "subject_name_quiz";
	private static final String board_quiz = "board_quiz";
	private static final String user_name_quiz = "user_name_quiz";

	// PracticeSubjects Name Table Columns
	private static final String practice_standard = "practice_standard";
	private static final String practice_subject_name = "practice_subject_name";
	private static final String practice_board = "practice_board";
	private static final String practice_username = "practice_user_name";

	// Session Question Table Columns names
	private static final String standard_session = "standard_session";
	private static final String ur_answer_session = "ur_answer_session";
	private static final String correct_session = "correct_session";
	private static final String solutions_sessions = "solutions_sessions";
	private static final String chapters_sesion = "chapters_session";
	private static final String chaptername_session = "chapter_name_session";
	private static final String ifincorrect_session = "ifincorrect_session";
	private static final String pageno_session = "pageno_session";
	private static final String chapter_id_session = "chapter_id_session";
	private static final String status_session = "status_session";
	private static final String board_session = "board_session";
	private static final String user_name_session = "user_name_session";

	// Notification Table Columns
	private static final String NOTIFICATION_ID = "notification_id";
	private static final String NOTIFICATION_TITLE = "notification_title";
	private static final String NOTIFICATION_MSG = "notification_msg";
	private static final String NOTIFICATION_DATE = "notification_date";
	private static final String NOTIF_USERNAME = "notif_username";

	// Performance, track record and lookup Table Columns
	private static final String KEY_SUBJECT_NAME = "subject_name";
	private static final String KEY_SUBJECT_ID = "subject_id";

	private static final String KEY_CHAPTER_NAME = "chapter_name";
	private static final String KEY_CHAPTER_ID = "chapter_id";

	private static final String KEY_CONTENT_ID = "content_id";

	private static final String KEY_BOARD_NAME = "board_name";
	private static final String KEY_BOARD_ID = "board_id";

	private static final String KEY_STANDARD_ID = "standard_id";
	private static final String KEY_STANDARD_NAME = "standard_name";

	private static final String KEY_TRACK_ID = "track_id";
	/**
	 * User column of score and track_record; other tables use their own user-name columns instead.
	 */
	private static final String KEY_USER_NAME = "username";
	private static final String KEY_CORRECT = "correct";
	private static final String KEY_INCORRECT = "incorrect";
	private static final String KEY_NOT_ATTEMPTED = "notattempted";
	private static final String KEY_DEFAULT_OR_CUSTOM = "default_or_custom";

	private static final String KEY_RECORD_ID = "record_id";

	/**
	 * INTEGER column of track_record, next to the INTEGER default_or_custom flag.
	 */
	private static final String KEY_SYNC_STATUS = "sync_status";

	/**
	 * No primary key, so nothing stops two rows for the same user and chapter; the three counts
	 * are stored as TEXT.
	 */
	String CREATE_TRACK_SUBJECT_WISE_PERFORMANCE_TABLE = "CREATE TABLE "
			+ TRACK_SUBJECT_WISE_PERFORMANCE_TABLE + "("
			+ DatabaseHandler.KEY_USER_NAME + " TEXT,"
			+ DatabaseHandler.KEY_CHAPTER_ID + " TEXT,"
			+ DatabaseHandler.KEY_CORRECT + " TEXT,"
			+ DatabaseHandler.KEY_INCORRECT + " TEXT,"
			+ DatabaseHandler.KEY_NOT_ATTEMPTED + " TEXT" + ")";

	/**
	 * record_id is the primary key, so SQLite refuses a second row with the same id;
	 * default_or_custom and sync_status are INTEGER, the counts TEXT.
	 */
	String CREATE_COMPLETE_TRACK_RECORD_TABLE = "CREATE TABLE "
			+ COMPLETE_TRACK_RECORD_TABLE + "("
			+ DatabaseHandler.KEY_RECORD_ID + " TEXT PRIMARY KEY ,"
			+ DatabaseHandler.KEY_USER_NAME + " TEXT,"
			+ DatabaseHandler.KEY_DEFAULT_OR_CUSTOM + " INTEGER,"
			+ DatabaseHandler.KEY_CONTENT_ID + " TEXT,"
			+ DatabaseHandler.KEY_DATE + " TEXT,"
			+ DatabaseHandler.KEY_CHAPTER_ID + " TEXT,"
			+ DatabaseHandler.KEY_SUBJECT_ID + " TEXT,"
			+ DatabaseHandler.KEY_CORRECT + " TEXT,"
			+ DatabaseHandler.KEY_INCORRECT + " TEXT,"
			+ DatabaseHandler.KEY_NOT_ATTEMPTED + " TEXT,"
			+ DatabaseHandler.KEY_SYNC_STATUS + " INTEGER" + ")";

	/**
	 * chapter_id is NOT NULL and the primary key, so each chapter appears at most once with its
	 * subject, standard and board ids and names.
	 */
	String CREATE_LOOK_UP_TABLE = "CREATE TABLE " + LOOKUP_TABLE + "("
			+ DatabaseHandler.KEY_CHAPTER_ID + " TEXT NOT NULL PRIMARY KEY ,"
			+ DatabaseHandler.KEY_SUBJECT_ID + " TEXT,"
			+ DatabaseHandler.KEY_STANDARD_ID + " INTEGER,"
			+ DatabaseHandler.KEY_BOARD_ID + " TEXT,"
			+ DatabaseHandler.KEY_CHAPTER_NAME + " TEXT,"
			+ DatabaseHandler.KEY_SUBJECT_NAME + " TEXT,"
			+ DatabaseHandler.KEY_STANDARD_NAME + " TEXT,"
			+ DatabaseHandler.KEY_BOARD_NAME + " TEXT" + ")";

	/**
	 * Only records file name and version; the first getWritableDatabase opens or creates the file
	 * and then calls onCreate or onUpgrade.
	 */
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs when the file has no tables yet, and again at the end of onUpgrade. Several CREATE
	 * strings it uses are instance fields declared after this method; they are already set because
	 * field initialisers run during construction, before any call can open the database.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TRACK_SUBJECT_WISE_PERFORMANCE_TABLE);
		db.execSQL(CREATE_COMPLETE_TRACK_RECORD_TABLE);
		db.execSQL(CREATE_LOOK_UP_TABLE);
		db.execSQL(CREATE_LOGIN_TABLE);
		db.execSQL(CREATE_DESCRIPTION);
		db.execSQL(CREATE_APP_USAGE_RECORD2);
		db.execSQL(CREATE_STUDENT_USAGE_REPORT_DESC3);
		db.execSQL(CREATE_STUDENT_INTERACTIVE_USAGE_REPORT_DESC);
		db.execSQL(CREATE_LAST_SEEN_VIDEOS_LATEST);
		db.execSQL(CREATE_QUIZ_QUESTIONS_TABLE);
		db.execSQL(CREATE_SESSION_RECORD_TABLE);
		db.execSQL(CREATE_PRACTICE_SUBJECT_LIST);
		db.execSQL(CREATE_CHOOSE_BOOK_TABLE);
		db.execSQL(CREATE_GET_ZIP_FILE);
		db.execSQL(CREATE_CONTENT_PATH_TABLE);
		db.execSQL(CREATE_ASK_A_DOUBT);
		db.execSQL(CREATE_SAVE_APP_USAGE_DATA_2);
		db.execSQL(CREATE_QUIZ_USAGE_DATA);
		db.execSQL(CREATE_BOOKMARK_VIDEO_TABLE1);
		db.execSQL(CREATE_RESUME_VIDEO_TABLE);
		// Each execSQL here has a matching DROP in onUpgrade; a table created here without one
		// would stay in place on the next upgrade and make onCreate fail with table already
		// exists.
		db.execSQL(CREATE_NOTIFICATION_TABLE);
	}

	/**
	 * No primary key, so insertLoginDetails can store more than one row per user_id, and
	 * updateLoginDetails rewrites all of them.
	 */
	String CREATE_LOGIN_TABLE = "CREATE TABLE " + LOGIN_DETAILS_TABLE + "("
			+ DatabaseHandler.KEY_USER_ID + " TEXT ,"
			+ DatabaseHandler.KEY_PASSWORD + " TEXT " + ")";
	/**
	 * No key column; each addStudentDesc call appends a row, and getStudentDesc reads the six
	 * columns by position.
	 */
	String CREATE_DESCRIPTION = "CREATE TABLE " + STUDENT_DESCRIPTIONS + "("
			+ DatabaseHandler.STANDARD_NAME + " TEXT  ," // col index 0
			+ DatabaseHandler.SUBJECT_NAME + " TEXT  ," // col index 1
			+ DatabaseHandler.CHAPTER_NAME + " TEXT  ," // col index 2
			+ DatabaseHandler.VIDEO_NAME + " TEXT  ," // col index 3
			+ DatabaseHandler.TIME + " TEXT ," // col index 4
			+ DatabaseHandler.BOARD_NAM + " TEXT  " // col index 5
			+ ")";
	// table for student app usage
	String CREATE_APP_USAGE_RECORD2 = "CREATE TABLE " + APP_USAGE_RECORD_DESC2
			+ "(" + DatabaseHandler.RANDOM_ID + " TEXT PRIMARY KEY ," // col index 0
					+ DatabaseHandler.KEY_DATE + " TEXT," // col index 1
					+ DatabaseHandler.TIME_IN_MILLI + " TEXT ," // col index 2
					+ DatabaseHandler.STANDARD_WISE + " TEXT  ," // col index 3
					+ DatabaseHandler.SUBJECT_WISE + " TEXT ," // col index 4
					+ DatabaseHandler.BOARD_NAME + " TEXT  ," // col index 5
					+ DatabaseHandler.USER_NAME + " TEXT  ," // col index 6
					+ DatabaseHandler.APP_BOOK_NAME + " TEXT  ," // col index 7
					+ DatabaseHandler.UPDATED_ON_SERVER + " TEXT  " // col index 8
					+ ")";

	// table creation for student video usage
	String CREATE_STUDENT_USAGE_REPORT_DESC3 = "CREATE TABLE "
			+ STUDENT_USAGE_REPORT_DESC3 + "("
			+ DatabaseHandler.VIDEO_RANDOM_ID + " TEXT PRIMARY KEY ," // col index 0
					+ DatabaseHandler.STANDARD + " TEXT  ," // col index 1
					+ DatabaseHandler.SUBJECT + " TEXT  ," // col index 2
					+ DatabaseHandler.CHAPTER + " TEXT  ," // col index 3
					+ DatabaseHandler.MEDIA_NAME + " TEXT  ," // col index 4
					+ DatabaseHandler.TOTAL_MODULE_COUNT + " TEXT  ," // col index 5
					+ DatabaseHandler.VIDEO_MODULE_COUNT + " TEXT  ," // col index 6
					+ DatabaseHandler.VIDEO_WATCHED_PERCENTAGE + " TEXT ," // col index 7
					+ DatabaseHandler.BOARD + " TEXT  ," // col index 8
					+ DatabaseHandler.STUDENT_USAGE_USER_NAME + " TEXT  ," // col index 9
					+ DatabaseHandler.VIDEO_BOOK_NAME + " TEXT  ," // col index 10
					+ DatabaseHandler.VIDEO_BOOK_BOARD_NAME + " TEXT  ," // col index 11
					+ DatabaseHandler.VIDEO_MODE + " TEXT  ," // col index 12
					+ DatabaseHandler.VIDEO_USAGE_UPDATED_ON_SERVER + " TEXT  " // col index 13
					+ ")";

	// table creation for student intearctive usage
	String CREATE_STUDENT_INTERACTIVE_USAGE_REPORT_DESC = "CREATE TABLE "
			+ STUDENT_INTERACTIVE_USAGE_REPORT_DESC + "("
			+ DatabaseHandler.INTERACTIVE_RANDOM_ID + " TEXT PRIMARY KEY ," // col index 0
					+ DatabaseHandler.STANDARD_INTERACTIVE + " TEXT  ," // col index 1
					+ DatabaseHandler.SUBJECT_INTERACTIVE + " TEXT  ," // col index 2
					+ DatabaseHandler.CHAPTER_INTERACTIVE + " TEXT  ," // col index 3
					+ DatabaseHandler.MEDIA_NAME_INTERACTIVE + " TEXT  ," // col index 4
					+ DatabaseHandler.TOTAL_MODULE_COUNT_INTERACTIVE + " TEXT  ," // col index 5
					+ DatabaseHandler.INTERACTIVE_MODULE_COUNT + " TEXT  ," // col index 6
					+ DatabaseHandler.INTERACTIVE_WATCHED_PERCENTAGE + " TEXT ," // col index 7
					+ DatabaseHandler.BOARD_INTERACTIVE + " TEXT  ," // col index 8
					+ DatabaseHandler.USER_NAME_INTERACTIVE + " TEXT  ," // col index 9
					+ DatabaseHandler.INTERACTIVE_BOOK_NAME + " TEXT  ," // col index 10
					+ DatabaseHandler.INTERACTIVE_BOOK_BOARD_NAME + " TEXT  ," // col index 11
					+ DatabaseHandler.INTERACTIVE_MODE + " TEXT  ," // col index 12
					+ DatabaseHandler.INTERACTIVE_USAGE_UPDATED_ON_SERVER
					+ " TEXT  " // col index 13
					+ ")";

	/**
	 * No key column: addLastSendVideo appends a row per call, and getLastSeenVideo maps the
	 * nineteen columns to setters by position.
	 */
	String CREATE_LAST_SEEN_VIDEOS_LATEST = "CREATE TABLE "
			+ LAST_SEEN_VIDEOS_LATEST + "(" + DatabaseHandler.video_url
			+ " TEXT  ," // col index 0
					+ DatabaseHandler.STANDARD_NAME + " TEXT ," // col index 1
					+ DatabaseHandler.SUBJECT_NAME + " TEXT  ," // col index 2
					+ DatabaseHandler.CHAPTER_NAME + " TEXT  ," // col index 3
					+ DatabaseHandler.MODULE_NAME + " TEXT ," // col index 4
					+ DatabaseHandler.board + " TEXT  ," // col index 5
					+ DatabaseHandler.video_id + " TEXT  ," // col index 6
					+ DatabaseHandler.language_url + " TEXT  ," // col index 7
					+ DatabaseHandler.end_url + " TEXT  ," // col index 8
					+ DatabaseHandler.LAST_SEEN_VIDEO_USER_NAME + " TEXT  ," // col index 9
					+ DatabaseHandler.ThumbnailUrl + " TEXT  ," // col index 10
					+ DatabaseHandler.BOTTOM_LEFT + " TEXT ," // col index 11
					+ DatabaseHandler.BOTTOM_RIGHT + " TEXT  ," // col index 12
					+ DatabaseHandler.TOP_LEFT + " TEXT  ," // col index 13
					+ DatabaseHandler.TOP_RIGHT + " TEXT  ," // col index 14
					+ DatabaseHandler.X_COORDINATE + " TEXT  ," // col index 15
					+ DatabaseHandler.Y_COORDINATE + " TEXT  ," // col index 16
					+ DatabaseHandler.SIZE + " TEXT  ," // col index 17
					+ DatabaseHandler.LAST_PLAY_POSITION + " TEXT  " // col index 18
					+ ")";

	/**
	 * Eighteen columns at indexes 0 to 17; time_quiz is INTEGER and the rest TEXT. With no key,
	 * storing the same question twice keeps two rows.
	 */
	String CREATE_QUIZ_QUESTIONS_TABLE = "CREATE TABLE " + QUIZ_QUESTIONS + "("
			+ DatabaseHandler.standard_quiz + " TEXT  ," // col index 0
			+ DatabaseHandler.chapter_quiz_id + " TEXT  ," // col index 1
			+ DatabaseHandler.chapter_quiz_name + " TEXT  ," // col index 2
			+ DatabaseHandler.correct_quiz + " TEXT  ," // col index 3
			+ DatabaseHandler.image_url_quiz + " TEXT  ," // col index 4
			+ DatabaseHandler.marked_quiz + " TEXT  ," // col index 5
			+ DatabaseHandler.option1_quiz + " TEXT ," // col index 6
			+ DatabaseHandler.option2_quiz + " TEXT  ," // col index 7
			+ DatabaseHandler.option3_quiz + " TEXT  ," // col index 8
			+ DatabaseHandler.option4_quiz + " TEXT  ," // col index 9
			+ DatabaseHandler.option5_quiz + " TEXT  ," // col index 10
			+ DatabaseHandler.question_quiz + " TEXT  ," // col index 11
			+ DatabaseHandler.question_orig_quiz + " TEXT  ," // col index 12
			+ DatabaseHandler.solution_quiz + " TEXT  ," // col index 13
			+ DatabaseHandler.time_quiz + " INTEGER  ," // col index 14
			+ DatabaseHandler.subject_name_quiz + " TEXT ," // col index 15
			+ DatabaseHandler.board_quiz + " TEXT  ," // col index 16
			+ DatabaseHandler.user_name_quiz + " TEXT  " // col index 17
			+ ")";

	/**
	 * Twelve TEXT columns and no key; rows accumulate until delete_session clears the whole table.
	 */
	String CREATE_SESSION_RECORD_TABLE = "CREATE TABLE " + QUIZ_SESSION + "("
			+ DatabaseHandler.standard_session + " TEXT  ," // col index 0
			+ DatabaseHandler.ur_answer_session + " TEXT  ," // col index 1
			+ DatabaseHandler.correct_session + " TEXT  ," // col index 2
			+ DatabaseHandler.solutions_sessions + " TEXT  ," // col index 3
			+ DatabaseHandler.chapters_sesion + " TEXT  ," // col index 4
			+ DatabaseHandler.chaptername_session + " TEXT  ," // col index 5
			+ DatabaseHandler.ifincorrect_session + " TEXT ," // col index 6
			+ DatabaseHandler.pageno_session + " TEXT  ," // col index 7
			+ DatabaseHandler.chapter_id_session + " TEXT  ," // col index 8
			+ DatabaseHandler.status_session + " TEXT  ," // col index 9
			+ DatabaseHandler.board_session + " TEXT  ," // col index 10
			+ DatabaseHandler.user_name_session + " TEXT  " // col index 11
			+ ")";

	/**
	 * Four TEXT columns and no key, so the same subject can be listed twice.
	 */
	String CREATE_PRACTICE_SUBJECT_LIST = "CREATE TABLE " + PRACTICE_SUBJECT
			+ "(" + DatabaseHandler.practice_standard + " TEXT," // col index 0
			+ DatabaseHandler.practice_subject_name + " TEXT ," // col index 1
			+ DatabaseHandler.practice_board + " TEXT  ," // col index 2
			+ DatabaseHandler.practice_username + " TEXT  " // col index 3
			+ ")";

	/**
	 * Nine TEXT columns in the order getBook_details reads them, with no key.
	 */
	String CREATE_CHOOSE_BOOK_TABLE = "CREATE TABLE " + CHOOSE_BOOK + "("
			+ DatabaseHandler.APP_USER_NAME + " TEXT ," // col index 0
			+ DatabaseHandler.APP_BOARD_NAME + " TEXT," // col index 1
			+ DatabaseHandler.App_STANDARD_NAME + " TEXT ," // col index 2
			+ DatabaseHandler.APP_SUBJECT_NAME + " TEXT ," // col index 3
			+ DatabaseHandler.CHOOSE_BOARD + " TEXT  ," // col index 4
			+ DatabaseHandler.BOOK_NAME + " TEXT  ," // col index 5
			+ DatabaseHandler.BOOK_XML + " TEXT  ," // col index 6
			+ DatabaseHandler.NAME_XML + " TEXT  ," // col index 7
			+ DatabaseHandler.MODE + " TEXT  " // col index 8
			+ ")";

	/**
	 * id is a TEXT primary key, so addDownloadData for an id already present stores nothing and
	 * the UpdateDownload_data, UpdateExtracted_data and UpdatePath methods change the row instead.
	 * zip_size, extracted, total_zip_files and index_count are INTEGER, read back with getInt at
	 * indexes 3, 5, 8 and 9.
	 */
	String CREATE_GET_ZIP_FILE = "CREATE TABLE " + DOWNLOAD_FILE + "("
			+ DatabaseHandler.KEY_ID + " TEXT  PRIMARY KEY ,"
			+ DatabaseHandler.download_url + " TEXT,"
			+ DatabaseHandler.zip_name + " TEXT,"
			+ DatabaseHandler.zip_size + " INTEGER,"
			+ DatabaseHandler.dest_path + " TEXT,"
			+ DatabaseHandler.EXTRACTED + " INTEGER,"
			+ DatabaseHandler.output_path + " TEXT ,"
			+ DatabaseHandler.CLASS_NAME + " TEXT  ,"
			+ DatabaseHandler.TOTAL_ZIP_FILES + " INTEGER ,"
			+ DatabaseHandler.INDEX_COUNT + " INTEGER  " + ")";

	/**
	 * No key; deleteContentPath removes rows by standard name alone. The reader takes user, board,
	 * standard and path at indexes 0 to 3.
	 */
	String CREATE_CONTENT_PATH_TABLE = "CREATE TABLE " + CONTENT_PATH + "("
			+ DatabaseHandler.CONTENT_PATH_USERNAME + " TEXT  ,"
			+ DatabaseHandler.CONTENT_PATH_BOARD_NAME + " TEXT,"
			+ DatabaseHandler.CONTENT_PATH_STANDARD_NAME + " TEXT,"
			+ DatabaseHandler.CONTENT_PATH_NAME + " TEXT" + ")";

	/**
	 * ticket_id is the primary key that updateQuestion and deletequestion use to find one row.
	 */
	String CREATE_ASK_A_DOUBT = "CREATE TABLE " + ASK_A_DOUBT + "("
			+ DatabaseHandler.TICKET_ID + " TEXT  PRIMARY KEY ,"
			+ DatabaseHandler.QUESTION_TEXT + " TEXT,"
			+ DatabaseHandler.ANSWER_TEXT + " TEXT," + " "
			+ DatabaseHandler.ASK_A_DOUBT_USERNAME + " TEXT " + ")";

	/**
	 * random_id_app is the primary key, so a repeated id leaves the first row in place.
	 */
	String CREATE_SAVE_APP_USAGE_DATA_2 = "CREATE TABLE "
			+ STUDENT_USAGE_DATA1 + "("
			+ DatabaseHandler.RANDOM_ID_APP + " TEXT PRIMARY KEY,"
			+ DatabaseHandler.USERNAME_APP + " TEXT  ,"
			+ DatabaseHandler.DATE_APP_USAGE + " TEXT,"
			+ DatabaseHandler.TIME_APP_USAGE + " TEXT" + " " + ")";

	/**
	 * random_id_quiz is the primary key, so a repeated id leaves the first row in place.
	 */
	String CREATE_QUIZ_USAGE_DATA = "CREATE TABLE " + QUIZ_USAGE_DATA + "("
			+ DatabaseHandler.RANDOM_ID_QUIZ + " TEXT PRIMARY KEY,"
			+ DatabaseHandler.USERNAME_QUIZ + " TEXT  ,"
			+ DatabaseHandler.DATE_QUIZ_USAGE + " TEXT,"
			+ DatabaseHandler.TIME_QUIZ_USAGE + " TEXT" + " " + ")";

	/**
	 * One row per video id, holding the position as TEXT.
	 */
	String CREATE_RESUME_VIDEO_TABLE = "CREATE TABLE " + RESUME_VIDEO_TABLE
			+ "(" + DatabaseHandler.RESUME_VIDEO_ID + " TEXT PRIMARY KEY ,"
			+ // col index 0
			DatabaseHandler.RESUME_POSITION + " TEXT " + ")";

	/**
	 * bookmark_video_id is the primary key, so a video has at most one bookmark row;
	 * UpdateBookmarkVideo changes its check flag afterwards.
	 */
	String CREATE_BOOKMARK_VIDEO_TABLE1 = "CREATE TABLE "
			+ BOOKMARK_VIDEO_TABLE1 + "("
			+ DatabaseHandler.BOOKMARK_VIDEO_ID + " TEXT PRIMARY KEY ," + // col index 0
			DatabaseHandler.BOOKMARK_THUMBNAIL_URL + " TEXT  ," + // col index 1
			DatabaseHandler.BOOKMARK_BOTTOM_LEFT + " TEXT  ," + // col index 2
			DatabaseHandler.BOOKMARK_BOTTOM_RIGHT + " TEXT  ," + // col index 3
			DatabaseHandler.BOOKMARK_TOP_LEFT + " TEXT  ," + // col index 4
			DatabaseHandler.BOOKMARK_TOP_RIGHT + " TEXT  ," + // col index 5
			DatabaseHandler.BOOKMARK_X_COORDINATE + " TEXT  ," + // col index 6
			DatabaseHandler.BOOKMARK_Y_COORDINATE + " TEXT  ," + // col index 7
			DatabaseHandler.BOOKMARK_SIZE + " TEXT  ," + // col index 8
			DatabaseHandler.BOOKMARK_LANGUAGE_URL + " TEXT  ," + // col index 9
			DatabaseHandler.BOOKMARK_END_URL + " TEXT  ," + // col index 10
			DatabaseHandler.BOOKMARK_IS_ChECK + " TEXT ," + // col index 11
			DatabaseHandler.BOOKMARK_SUBJECT_NAME + " TEXT ," + // col index 12
			DatabaseHandler.BOOKMARK_CHAPTER_NAME + " TEXT ," + // col index 13
			DatabaseHandler.BOOKMARK_MODULE_NAME + " TEXT ," + // col index 14
			DatabaseHandler.BOOKMARK_USER_NAME + " TEXT " + // col index 15
			")";

	/**
	 * Five TEXT columns and no key.
	 */
	String CREATE_NOTIFICATION_TABLE = "CREATE TABLE " + NOTIFICATION_TABLE
			+ "(" + DatabaseHandler.NOTIFICATION_ID + " TEXT ," + // col index 0
			DatabaseHandler.NOTIFICATION_TITLE + " TEXT ," + // col index 1
			DatabaseHandler.NOTIFICATION_MSG + " TEXT ," + // col index 2
			DatabaseHandler.NOTIFICATION_DATE + " TEXT ," + // col index 3
			DatabaseHandler.NOTIF_USERNAME + " TEXT " + // col index 4
			")";

	/**
	 * First, the tables are dropped (if they exist) and created afterwards
	 * with the new schema
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Drop older table if existed
		if (newVersion > oldVersion) {
			// SQLiteOpenHelper calls onUpgrade only when the stored version is below
			// DATABASE_VERSION, so on that path the guard holds and all twenty-one tables are
			// dropped rather than migrated; IF EXISTS lets a drop pass for a table the stored
			// schema never had. Called directly with newVersion not above oldVersion, nothing is
			// dropped and the following onCreate fails on the first table that still exists.
			db.execSQL("DROP TABLE IF EXISTS "
					+ DatabaseHandler.TRACK_SUBJECT_WISE_PERFORMANCE_TABLE);
			db.execSQL("DROP TABLE IF EXISTS "
					+ DatabaseHandler.COMPLETE_TRACK_RECORD_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + DatabaseHandler.LOOKUP_TABLE);
			db.execSQL("DROP TABLE IF EXISTS "
					+ DatabaseHandler.LOGIN_DETAILS_TABLE);
			db.execSQL("DROP TABLE IF EXISTS "
					+ DatabaseHandler.STUDENT_DESCRIPTIONS);
			db.execSQL("DROP TABLE IF EXISTS "
					+ DatabaseHandler.APP_USAGE_RECORD_DESC2);
			db.execSQL("DROP TABLE IF EXISTS "
					+ DatabaseHandler.STUDENT_USAGE_REPORT_DESC3);
			db.execSQL("DROP TABLE IF EXISTS "
					+ DatabaseHandler.LAST_SEEN_VIDEOS_LATEST);
			db.execSQL("DROP TABLE IF EXISTS "
					+ DatabaseHandler.QUIZ_QUESTIONS);
			db.execSQL("DROP TABLE IF EXISTS "
					+ DatabaseHandler.QUIZ_SESSION);
			db.execSQL("DROP TABLE IF EXISTS "
					+ DatabaseHandler.PRACTICE_SUBJECT);
			db.execSQL("DROP TABLE IF EXISTS "
					+ DatabaseHandler.STUDENT_INTERACTIVE_USAGE_REPORT_DESC);
			db.execSQL("DROP TABLE IF EXISTS " + DatabaseHandler.CHOOSE_BOOK);
			db.execSQL("DROP TABLE IF EXISTS " + DatabaseHandler.DOWNLOAD_FILE);
			db.execSQL("DROP TABLE IF EXISTS " + DatabaseHandler.CONTENT_PATH);
			db.execSQL("DROP TABLE IF EXISTS " + DatabaseHandler.ASK_A_DOUBT);
			db.execSQL("DROP TABLE IF EXISTS "
					+ DatabaseHandler.QUIZ_USAGE_DATA);
			db.execSQL("DROP TABLE IF EXISTS "
					+ DatabaseHandler.STUDENT_USAGE_DATA1);

			// Drops whatever table BOOKMARK_VIDEO_TABLE1 names at the time of the call.
			db.execSQL("DROP TABLE IF EXISTS "
					+ DatabaseHandler.BOOKMARK_VIDEO_TABLE1);

			db.execSQL("DROP TABLE IF EXISTS "
					+ DatabaseHandler.RESUME_VIDEO_TABLE);

			db.execSQL("DROP TABLE IF EXISTS "
					+ DatabaseHandler.NOTIFICATION_TABLE);
		}
		// Create tables again
		onCreate(db);

	}

	/**
	 * Empties student_descriptions for every user, since the statement has no WHERE clause.
	 */
	public void deleteStudent_desc() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from " + DatabaseHandler.STUDENT_DESCRIPTIONS);
		db.close(); // Closing database connection
	}

	/**
	 * Clears every download record, which frees all primary-key ids for addDownloadData again.
	 */
	public void delete_download_zip() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from " + DatabaseHandler.DOWNLOAD_FILE);
		db.close(); // Closing database connection
	}

	/**
	 * Removes only the app-usage rows whose user_name equals user_id; the value goes in as a bound
	 * ? argument, so quotes in it are not read as SQL.
	 */
	public void delete_student_usage(String user_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(DatabaseHandler.APP_USAGE_RECORD_DESC2, DatabaseHandler.USER_NAME
				+ " = ?", new String[] { user_id });

		db.close();
	}

	/**
	 * Removes only this user's rows from the video usage table, matched on
	 * student_usage_user_name.
	 */
	public void delete_Video_usage(String user_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(DatabaseHandler.STUDENT_USAGE_REPORT_DESC3,
				DatabaseHandler.STUDENT_USAGE_USER_NAME + " = ?",
				new String[] { user_id });

		db.close();
	}

	/**
	 * Removes only this user's rows from the interactive usage table, matched on
	 * user_name_interactive.
	 */
	public void delete_Interactive_usage(String user_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(DatabaseHandler.STUDENT_INTERACTIVE_USAGE_REPORT_DESC,
				DatabaseHandler.USER_NAME_INTERACTIVE + " = ?",
				new String[] { user_id });

		db.close();
	}

	/**
	 * Removes every row of last_seen_videos_latest; no per-user variant exists here.
	 */
	public void delete_last_seen_video() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from " + DatabaseHandler.LAST_SEEN_VIDEOS_LATEST);
		db.close(); // Closing database connection
	}

	/**
	 * Removes every stored login, so checkPassword has no stored string to test against until
	 * insertLoginDetails runs again.
	 */
	public void delete_Login() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from " + DatabaseHandler.LOGIN_DETAILS_TABLE);
		db.close(); // Closing database connection
	}

	/**
	 * Empties quiz_questions for all users, so the next addQuizQuestions calls start from an empty
	 * table.
	 */
	public void delete_question() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from " + DatabaseHandler.QUIZ_QUESTIONS);
		db.close(); // Closing database connection
	}

	/**
	 * Empties quiz_sessions for all users.
	 */
	public void delete_session() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from " + DatabaseHandler.QUIZ_SESSION);
		db.close(); // Closing database connection
	}

	// Inserting Login Details
	public boolean insertLoginDetails(String user_id, String password) {
		// Stores user_id next to a salted PBKDF2 string; the key derivation makes this call
		// costlier than the plain inserts in this class.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put(DatabaseHandler.KEY_USER_ID, user_id);
		// A null salt makes hashPassword draw a fresh one, so two users with the same password
		// still get different stored strings.
		contentValues.put(DatabaseHandler.KEY_PASSWORD, hashPassword(password, null));
		// The table has no key, so calling this again for the same user adds a second row rather
		// than replacing the first.
		db.insert(DatabaseHandler.LOGIN_DETAILS_TABLE, null, contentValues);

		// The insert result is not inspected; callers receive true whether or not a row was
		// written.
		return true;
	}

	/**
	 * Rewrites the password of every login row for this user_id; when no row matches, nothing is
	 * inserted and true is still returned.
	 */
	public boolean updateLoginDetails(String user_id, String password) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		// Draws a new salt on each call, so the stored string changes even when the same password
		// is set again.
		contentValues.put(DatabaseHandler.KEY_PASSWORD, hashPassword(password, null));

		db.update(DatabaseHandler.LOGIN_DETAILS_TABLE, contentValues,
				DatabaseHandler.KEY_USER_ID + " = ?",
				new String[] { user_id });

		return true;
	}

	/**
	 * The login table keeps a password as "salt:hash" (PBKDF2, both in Base64), never as typed.
	 * A null salt draws a new one.
	 */
	public static String hashPassword(String password, byte[] salt) {
		// A checked exception from the crypto provider, or a NullPointerException from a null
		// password, lands in the catch below and surfaces as IllegalStateException.
		try {
			// checkPassword passes the salt decoded from a stored string here; only new hashes
			// take this random branch.
			if (salt == null) {
				// Sixteen random bytes, which Base64 writes as 24 characters including two padding
				// signs.
				salt = new byte[16];
				new SecureRandom().nextBytes(salt);
			}
			// PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit key: SHA1 yields 20 bytes per
			// block, so the 32-byte result needs two blocks, 20000 HMAC rounds in all.
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
			// NO_WRAP keeps both parts free of line breaks. With 16 salt bytes and 32 hash bytes
			// the result is 24 + 1 + 44 = 69 characters, with the colon at index 24.
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (Exception e) {
			// Unchecked, so callers such as insertLoginDetails need no try block, while a provider
			// without PBKDF2WithHmacSHA1 fails at run time instead.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Whether a typed password is the one kept as "salt:hash" by hashPassword. A password kept as
	 * typed by an earlier version matches nothing until the next online login replaces it.
	 */
	public static boolean checkPassword(String password, String stored) {
		// Base64 text contains no colon, so the first colon is the separator, at index 24 for a
		// string built by hashPassword. A null stored string throws here, outside the try.
		int colon = stored.indexOf(':');
		try {
			// colon > 0 rejects a string with no colon or an empty salt before any hashing.
			// Otherwise the typed password is hashed with the stored salt and the whole salt:hash
			// text is compared; MessageDigest.isEqual does not stop at the first differing byte.
			// Salt text that does not re-encode to itself also fails, because the rebuilt prefix
			// differs.
			return colon > 0 && MessageDigest.isEqual(stored.getBytes(),
					hashPassword(password, Base64.decode(stored.substring(0, colon), Base64.NO_WRAP)).getBytes());
		} catch (IllegalArgumentException e) {
			// Base64.decode throws IllegalArgumentException on malformed salt text, which counts
			// as a mismatch; an IllegalStateException from hashPassword is not caught here and
			// reaches the caller.
			return false;
		}
	}

	/**
	 * Sets updated_on_server of the one app-usage row whose primary key is random_id; an unknown
	 * id changes nothing and still returns true.
	 */
	public boolean updateStudentUsage(String random_id,
			String updated_on_server) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put(DatabaseHandler.UPDATED_ON_SERVER, updated_on_server);

		db.update(DatabaseHandler.APP_USAGE_RECORD_DESC2, contentValues,
				DatabaseHandler.RANDOM_ID + " = ?",
				new String[] { random_id });

		return true;
	}

	/**
	 * Sets the video usage row's server flag, found by its primary key video_random_id; an unknown
	 * id changes nothing.
	 */
	public boolean updateStudentVideoUsage(String random_id,
			String updated_on_server) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put(DatabaseHandler.VIDEO_USAGE_UPDATED_ON_SERVER,
				updated_on_server);

		db.update(DatabaseHandler.STUDENT_USAGE_REPORT_DESC3, contentValues,
				DatabaseHandler.VIDEO_RANDOM_ID + " = ?",
				new String[] { random_id });

		return true;
	}

	/**
	 * Sets the interactive usage row's server flag, found by its primary key
	 * interactive_random_id; an unknown id changes nothing.
	 */
	public boolean updateStudentInteractiveUsage(String random_id,
			String updated_on_server) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put(
				DatabaseHandler.INTERACTIVE_USAGE_UPDATED_ON_SERVER,
				updated_on_server);

		db.update(
				DatabaseHandler.STUDENT_INTERACTIVE_USAGE_REPORT_DESC,
				contentValues, DatabaseHandler.INTERACTIVE_RANDOM_ID + " = ?",
				new String[] { random_id });

		return true;
	}

	/**
	 * Stores the answer for one ticket; question text and user name stay as inserted.
	 */
	public boolean updateQuestion(String ticket_id, String answer) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put(DatabaseHandler.ANSWER_TEXT, answer);

		db.update(DatabaseHandler.ASK_A_DOUBT, contentValues,
				DatabaseHandler.TICKET_ID + " = ?",
				new String[] { ticket_id });

		return true;
	}

	/**
	 * Deletes the single ask_a_doubt row with this ticket_id, returning true even when no row
	 * matched.
	 */
	public boolean deletequestion(String ticket_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(DatabaseHandler.ASK_A_DOUBT, DatabaseHandler.TICKET_ID
				+ " = ?", new String[] { ticket_id });
		return true;
	}

	/**
	 * Appends one row with all nineteen fields of the model; earlier rows for the same video stay,
	 * so getLastSeenVideo returns each of them.
	 */
	public void addLastSendVideo(AddLastSeenVideo lastseenvideo) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DatabaseHandler.video_url, lastseenvideo.getVideo_url());
		values.put(DatabaseHandler.STANDARD_NAME,
				lastseenvideo.getStandard_name());
		values.put(DatabaseHandler.SUBJECT_NAME,
				lastseenvideo.getSubject_name());
		values.put(DatabaseHandler.CHAPTER_NAME,
				lastseenvideo.getChapter_name());
		values.put(DatabaseHandler.MODULE_NAME, lastseenvideo.getModule_name());
		values.put(DatabaseHandler.board, lastseenvideo.getBoard_name());
		values.put(DatabaseHandler.video_id, lastseenvideo.getVideo_id());
		values.put(DatabaseHandler.language_url, lastseenvideo.getLanguage_url());
		values.put(DatabaseHandler.end_url, lastseenvideo.getEnd_url());
		values.put(DatabaseHandler.LAST_SEEN_VIDEO_USER_NAME,
				lastseenvideo.getUser_name());
		values.put(DatabaseHandler.ThumbnailUrl,
				lastseenvideo.getThumbnail_url());
		values.put(DatabaseHandler.BOTTOM_LEFT, lastseenvideo.getBottom_left());
		values.put(DatabaseHandler.BOTTOM_RIGHT,
				lastseenvideo.getBottom_right());
		values.put(DatabaseHandler.TOP_LEFT, lastseenvideo.getTop_left());
		values.put(DatabaseHandler.TOP_RIGHT, lastseenvideo.getTop_right());
		values.put(DatabaseHandler.X_COORDINATE, lastseenvideo.getX_coordinate());
		values.put(DatabaseHandler.Y_COORDINATE, lastseenvideo.getY_coordinate());
		values.put(DatabaseHandler.SIZE, lastseenvideo.getSize());
		values.put(DatabaseHandler.LAST_PLAY_POSITION,
				lastseenvideo.getLast_play_position());

		// Column keys come from the same constants as the CREATE string, so the order of the put
		// calls does not matter; only the readers depend on column position.
		db.insert(DatabaseHandler.LAST_SEEN_VIDEOS_LATEST, null, values);
		db.close();
	}

	// Inserting Description
	public void addStudentDesc(
			SaveStudentDesc studentdescUsage) {
		// Appends one row; the BOARD_NAM key writes the board_name column.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DatabaseHandler.STANDARD_NAME,
				studentdescUsage.getStandard_name());
		values.put(DatabaseHandler.SUBJECT_NAME,
				studentdescUsage.getSubject_name());
		values.put(DatabaseHandler.CHAPTER_NAME,
				studentdescUsage.getChapter_name());
		values.put(DatabaseHandler.VIDEO_NAME,
				studentdescUsage.getVideo_name());
		values.put(DatabaseHandler.TIME, studentdescUsage.getTime());
		values.put(DatabaseHandler.BOARD_NAM, studentdescUsage.getBoard_name());

		db.insert(DatabaseHandler.STUDENT_DESCRIPTIONS, null, values);
		db.close(); // Closing database connection
	}

	// Get Description
	public List<SaveStudentDesc> getStudentDesc() {
		// Reads the whole table for all users; filtering by user or board is left to the caller.
		List<SaveStudentDesc> student_desclist = new LinkedList<SaveStudentDesc>();
		// SELECT * yields columns in CREATE order, which the numeric getString indexes below
		// assume; reordering the CREATE string without changing them would fill the wrong setters.
		String query = "SELECT  * FROM "
				+ DatabaseHandler.STUDENT_DESCRIPTIONS;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		SaveStudentDesc studentDesc = null;
		// moveToFirst is false on an empty table, so the result is then an empty list, never null.
		if (cursor.moveToFirst()) {
			do {
				studentDesc = new SaveStudentDesc();
				studentDesc.setStandard_name(cursor.getString(0)); // 0
				studentDesc.setSubject_name(cursor.getString(1)); // 1
				studentDesc.setChapter_name(cursor.getString(2)); // 2
				studentDesc.setVideo_name(cursor.getString(3)); // 3
				studentDesc.setTime(cursor.getString(4)); // 4
				studentDesc.setBoard_name(cursor.getString(5)); // 5

				student_desclist.add(studentDesc);
			} while (cursor.moveToNext());
		}
		// The list holds new model objects for every row read, so callers need no open cursor to
		// use it.
		return student_desclist;
	}

	/**
	 * Maps all nineteen columns, indexes 0 to 18, in the order of CREATE_LAST_SEEN_VIDEOS_LATEST;
	 * an empty table gives an empty list.
	 */
	public List<AddLastSeenVideo> getLastSeenVideo() {
		List<AddLastSeenVideo> lastseenvideo = new LinkedList<AddLastSeenVideo>();
		String query = "SELECT  * FROM "
				+ DatabaseHandler.LAST_SEEN_VIDEOS_LATEST;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		AddLastSeenVideo lastVideo = null;
		if (cursor.moveToFirst()) {
			do {
				lastVideo = new AddLastSeenVideo();
				lastVideo.setVideo_url(cursor.getString(0)); // 0
				lastVideo.setStandard_name(cursor.getString(1)); // 1
				lastVideo.setSubject_name(cursor.getString(2)); // 2
				lastVideo.setChapter_name(cursor.getString(3)); // 3
				lastVideo.setModule_name(cursor.getString(4)); // 4
				lastVideo.setBoard_name(cursor.getString(5)); // 5
				lastVideo.setVideo_id(cursor.getString(6));
				lastVideo.setLanguage_url(cursor.getString(7));
				lastVideo.setEnd_url(cursor.getString(8));
				lastVideo.setUser_name(cursor.getString(9));
				lastVideo.setThumbnail_url(cursor.getString(10));
				lastVideo.setBottom_left(cursor.getString(11));
				lastVideo.setBottom_right(cursor.getString(12));
				lastVideo.setTop_left(cursor.getString(13));
				lastVideo.setTop_right(cursor.getString(14));
				lastVideo.setX_coordinate(cursor.getString(15));
				lastVideo.setY_coordinate(cursor.getString(16));
				lastVideo.setSize(cursor.getString(17));
				lastVideo.setLast_play_position(cursor.getString(18));

				lastseenvideo.add(lastVideo);
			} while (cursor.moveToNext());
		}
		return lastseenvideo;

	}

	// Inserting Student App Usage Report
	public void addStudentappusagedesc(
			SaveStudentAppUsageDesc studentAppUsageDesc) {
		// random_id is the primary key: SQLiteDatabase.insert returns -1 for a repeated id and
		// leaves the earlier row unchanged, without throwing.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(DatabaseHandler.RANDOM_ID, studentAppUsageDesc.getRandom_id());
		values.put(DatabaseHandler.KEY_DATE, studentAppUsageDesc.getDate());
		values.put(DatabaseHandler.TIME_IN_MILLI,
				studentAppUsageDesc.getTime());
		values.put(DatabaseHandler.STANDARD_WISE,
				studentAppUsageDesc.getStandard());
		values.put(DatabaseHandler.SUBJECT_WISE,
				studentAppUsageDesc.getSubject());
		values.put(DatabaseHandler.BOARD_NAME,
				studentAppUsageDesc.getBoard_name());
		values.put(DatabaseHandler.USER_NAME,
				studentAppUsageDesc.getUser_name());
		values.put(DatabaseHandler.APP_BOOK_NAME,
				studentAppUsageDesc.getBook_name());
		values.put(DatabaseHandler.UPDATED_ON_SERVER,
				studentAppUsageDesc.getUpdated_on_server());
		db.insert(DatabaseHandler.APP_USAGE_RECORD_DESC2, null, values);
		db.close(); // Closing database connection
	}

	/**
	 * Returns rows of every user together with the updated_on_server value at index 8, so a caller
	 * can filter on that flag and later change it with updateStudentUsage.
	 */
	public List<SaveStudentAppUsageDesc> getStudentAppusageDesc() {
		List<SaveStudentAppUsageDesc> student_appUsage_desclist = new LinkedList<SaveStudentAppUsageDesc>();
		String query = "SELECT  * FROM "
				+ DatabaseHandler.APP_USAGE_RECORD_DESC2;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		SaveStudentAppUsageDesc studentappUsageDesc = null;
		if (cursor.moveToFirst()) {
			do {
				studentappUsageDesc = new SaveStudentAppUsageDesc();
				studentappUsageDesc.setRandom_id(cursor.getString(0)); // 0
				studentappUsageDesc.setDate(cursor.getString(1)); // 1
				studentappUsageDesc.setTime(cursor.getString(2)); // 2
				studentappUsageDesc.setStandard(cursor.getString(3)); // 3
				studentappUsageDesc.setSubject(cursor.getString(4)); // 4
				studentappUsageDesc.setBoard_name(cursor.getString(5)); // 5
				studentappUsageDesc.setUser_name(cursor.getString(6)); // 6
				studentappUsageDesc.setBook_name(cursor.getString(7)); // 7
				studentappUsageDesc.setUpdated_on_server(cursor.getString(8)); // 8

				student_appUsage_desclist.add(studentappUsageDesc);
			} while (cursor.moveToNext());
		}
		return student_appUsage_desclist;
	}

	// Student Usage Report

	// Inserting Student Usage Report Details
	public void addStudentUsageReport(
			SaveStudentUsageReport studentusageReport) {

		// video_random_id is the key, so there is one report per id; insert refuses a repeated id
		// and keeps the earlier report.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DatabaseHandler.VIDEO_RANDOM_ID,
				studentusageReport.getRandom_id());
		values.put(DatabaseHandler.STANDARD, studentusageReport.getStandard_name());
		values.put(DatabaseHandler.SUBJECT, studentusageReport.getSubject_name());
		values.put(DatabaseHandler.CHAPTER, studentusageReport.getChapter_name());
		values.put(DatabaseHandler.MEDIA_NAME, studentusageReport.getMedia_name());
		values.put(DatabaseHandler.TOTAL_MODULE_COUNT,
				studentusageReport.getTotal_module_count());
		// getChapter_module_count fills the video_module_count column, and getStudentUsageReport
		// reads it back into setChapter_module_count.
		values.put(DatabaseHandler.VIDEO_MODULE_COUNT,
				studentusageReport.getChapter_module_count());
		values.put(DatabaseHandler.VIDEO_WATCHED_PERCENTAGE,
				studentusageReport.getVideo_watched_percentage());
		values.put(DatabaseHandler.BOARD, studentusageReport.getBoard_name());
		values.put(DatabaseHandler.STUDENT_USAGE_USER_NAME,
				studentusageReport.getUser_name());
		values.put(DatabaseHandler.VIDEO_BOOK_NAME,
				studentusageReport.getBook_name());
		values.put(DatabaseHandler.VIDEO_BOOK_BOARD_NAME,
				studentusageReport.getBook_board_name());
		values.put(DatabaseHandler.VIDEO_MODE, studentusageReport.getMode());
		values.put(DatabaseHandler.VIDEO_USAGE_UPDATED_ON_SERVER,
				studentusageReport.getVideo_usage_updated_on_server());
		db.insert(DatabaseHandler.STUDENT_USAGE_REPORT_DESC3, null, values);
		db.close(); // Closing database connection
	}

	// Get Student Usage Report Details
	public List<SaveStudentUsageReport> getStudentUsageReport() {
		// Fourteen columns, indexes 0 to 13, all read as strings, counts and percentage included.
		List<SaveStudentUsageReport> student_usage_report_desclist = new LinkedList<SaveStudentUsageReport>();
		String query = "SELECT  * FROM "
				+ DatabaseHandler.STUDENT_USAGE_REPORT_DESC3;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		SaveStudentUsageReport studentusageReport = null;
		if (cursor.moveToFirst()) {
			do {
				studentusageReport = new SaveStudentUsageReport();
				studentusageReport.setRandom_id(cursor.getString(0));
				// 0
				studentusageReport.setStandard_name(cursor.getString(1));
				// 1
				studentusageReport.setSubject_name(cursor.getString(2));
				// 2
				studentusageReport.setChapter_name(cursor.getString(3));
				// 3
				studentusageReport.setMedia_name(cursor.getString(4));
				// 4
				studentusageReport.setTotal_module_count(cursor.getString(5));
				// 5
				studentusageReport.setChapter_module_count(cursor.getString(6));
				// 6
				studentusageReport.setVideo_watched_percentage(cursor.getString(7));
				// 7
				studentusageReport.setBoard_name(cursor.getString(8));
				// 8
				studentusageReport.setUser_name(cursor.getString(9));
				// 9
				studentusageReport.setBook_name(cursor.getString(10));
				// 10
				studentusageReport.setBook_board_name(cursor.getString(11));
				// 11
				studentusageReport.setMode(cursor.getString(12));
				// 12
				studentusageReport.setVideo_usage_updated_on_server(cursor
						.getString(13));
				// 13
				student_usage_report_desclist.add(studentusageReport);
			} while (cursor.moveToNext());
		}
		return student_usage_report_desclist;
	}

	// Student interactive Usage Report

	// Inserting Student Interactive Usage Report Details
	public void addStudentInteractiveUsageReport(
			SaveStudentInteractiveUsageReport studentusageReport) {

		// interactive_random_id is the key, so a repeated id is refused by insert and the first
		// report stays.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DatabaseHandler.INTERACTIVE_RANDOM_ID,
				studentusageReport.getRandom_id());
		values.put(DatabaseHandler.STANDARD_INTERACTIVE, studentusageReport.getStandard_name());
		values.put(DatabaseHandler.SUBJECT_INTERACTIVE, studentusageReport.getSubject_name());
		values.put(DatabaseHandler.CHAPTER_INTERACTIVE, studentusageReport.getChapter_name());
		values.put(DatabaseHandler.MEDIA_NAME_INTERACTIVE, studentusageReport.getMedia_name());
		values.put(DatabaseHandler.TOTAL_MODULE_COUNT_INTERACTIVE,
				studentusageReport.getTotal_module_count());
		values.put(DatabaseHandler.INTERACTIVE_MODULE_COUNT,
				studentusageReport.getInteractive_module_count());
		// getVideo_watched_percentage goes into interactive_watched_percentage and comes back
		// through setVideo_watched_percentage in the reader.
		values.put(DatabaseHandler.INTERACTIVE_WATCHED_PERCENTAGE,
				studentusageReport.getVideo_watched_percentage());
		values.put(DatabaseHandler.BOARD_INTERACTIVE, studentusageReport
				.getBoard_name());
		values.put(DatabaseHandler.USER_NAME_INTERACTIVE,
				studentusageReport.getUser_name());
		values.put(DatabaseHandler.INTERACTIVE_BOOK_NAME,
				studentusageReport.getBook_name());
		values.put(DatabaseHandler.INTERACTIVE_BOOK_BOARD_NAME,
				studentusageReport.getBook_board_name());
		values.put(DatabaseHandler.INTERACTIVE_MODE,
				studentusageReport.getMode());
		values.put(DatabaseHandler.INTERACTIVE_USAGE_UPDATED_ON_SERVER,
				studentusageReport.getInteractive_usage_updated_on_server());
		db.insert(DatabaseHandler.STUDENT_INTERACTIVE_USAGE_REPORT_DESC,
				null, values);
		db.close(); // Closing database connection
	}

	// Get Student Interactive Usage Report Details
	public List<SaveStudentInteractiveUsageReport> getStudentInteractiveUsageReport() {
		// Fourteen columns, indexes 0 to 13, in the order of
		// CREATE_STUDENT_INTERACTIVE_USAGE_REPORT_DESC; every user's rows are returned.
		List<SaveStudentInteractiveUsageReport> student_usage_report_desclist = new LinkedList<SaveStudentInteractiveUsageReport>();
		String query = "SELECT  * FROM "
				+ DatabaseHandler.STUDENT_INTERACTIVE_USAGE_REPORT_DESC;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		SaveStudentInteractiveUsageReport studentusageReport = null;
		if (cursor.moveToFirst()) {
			do {
				studentusageReport = new SaveStudentInteractiveUsageReport();
				studentusageReport.setRandom_id(cursor.getString(0));		//0
				studentusageReport.setStandard_name(cursor.getString(1));	//1
				studentusageReport.setSubject_name(cursor.getString(2));	//2
				studentusageReport.setChapter_name(cursor.getString(3));	//3
				studentusageReport.setMedia_name(cursor.getString(4));	//4
				studentusageReport.setTotal_module_count(cursor.getString(5));	//5
				studentusageReport.setInteractive_module_count(cursor.getString(6));	//6
				studentusageReport.setVideo_watched_percentage(cursor.getString(7));	//7
				studentusageReport.setBoard_name(cursor.getString(8));	//8
				studentusageReport.setUser_name(cursor.getString(9));	//9
				studentusageReport.setBook_name(cursor.getString(10));	//10
				studentusageReport.setBook_board_name(cursor.getString(11));	//11
				studentusageReport.setMode(cursor.getString(12));	//12
				studentusageReport.setInteractive_usage_updated_on_server(cursor.getString(13));	//13
				student_usage_report_desclist.add(studentusageReport);
			} while (cursor.moveToNext());
		}
		return student_usage_report_desclist;
	}

	// Inserting Quiz Questions
	public void addQuizQuestions(Questionsofquiz questionofquiz) {

		// Appends one question per call with no key, so the same question inserted twice appears
		// twice in getQuestionQuiz until delete_question clears the table.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DatabaseHandler.standard_quiz, questionofquiz.getStandard());
		values.put(DatabaseHandler.chapter_quiz_id, questionofquiz.getChapter_id());
		values.put(DatabaseHandler.chapter_quiz_name, questionofquiz.getChapter_name());
		values.put(DatabaseHandler.correct_quiz, questionofquiz.getCorrect());
		values.put(DatabaseHandler.image_url_quiz, questionofquiz.getImage_url());
		values.put(DatabaseHandler.marked_quiz, questionofquiz.getMarked());
		values.put(DatabaseHandler.option1_quiz, questionofquiz.getOption1());
		values.put(DatabaseHandler.option2_quiz, questionofquiz.getOption2());
		values.put(DatabaseHandler.option3_quiz, questionofquiz.getOption3());
		values.put(DatabaseHandler.option4_quiz, questionofquiz.getOption4());
		values.put(DatabaseHandler.option5_quiz, questionofquiz.getOption5());
		values.put(DatabaseHandler.question_quiz, questionofquiz.getQuestion());
		values.put(DatabaseHandler.question_orig_quiz,
				questionofquiz.getQuestion_orig());
		values.put(DatabaseHandler.solution_quiz, questionofquiz.getSolution());
		// time_quiz is the INTEGER column of this table; the other seventeen values go into TEXT
		// columns.
		values.put(DatabaseHandler.time_quiz, questionofquiz.getTime());
		values.put(DatabaseHandler.subject_name_quiz,
				questionofquiz.getSubject_name());
		values.put(DatabaseHandler.board_quiz, questionofquiz.getBoard_name());
		values.put(DatabaseHandler.user_name_quiz,
				questionofquiz.getUser_name());
		db.insert(DatabaseHandler.QUIZ_QUESTIONS, null, values);
		db.close(); // Closing database connection
	}

	// Get Quiz Questions
	public ArrayList<Questionsofquiz> getQuestionQuiz() {

		// An ArrayList gives constant-time get(i), which the LinkedList returned by most other
		// readers here does not.
		ArrayList<Questionsofquiz> student_questions = new ArrayList<Questionsofquiz>();
		String query = "SELECT  * FROM " + DatabaseHandler.QUIZ_QUESTIONS;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		Questionsofquiz questionsofquiz = null;
		if (cursor.moveToFirst()) {
			do {
				questionsofquiz = new Questionsofquiz();
				questionsofquiz.setStandard(cursor.getString(0)); // 0
				questionsofquiz.setChapter_id(cursor.getString(1)); // 1
				questionsofquiz.setChapter_name(cursor.getString(2)); // 2
				questionsofquiz.setCorrect(cursor.getString(3)); // 3
				questionsofquiz.setImage_url(cursor.getString(4)); // 4
				questionsofquiz.setMarked(cursor.getString(5)); // 5
				questionsofquiz.setOption1(cursor.getString(6)); // 6
				questionsofquiz.setOption2(cursor.getString(7)); // 7
				questionsofquiz.setOption3(cursor.getString(8)); // 8
				questionsofquiz.setOption4(cursor.getString(9)); // 9
				questionsofquiz.setOption5(cursor.getString(10)); // 10
				questionsofquiz.setQuestion(cursor.getString(11)); // 11
				questionsofquiz.setQuestion_orig(cursor.getString(12)); // 12
				questionsofquiz.setSolution(cursor.getString(13)); // 13
				// getInt because time_quiz is INTEGER; the remaining columns come back as strings.
				questionsofquiz.setTime(cursor.getInt(14)); // 14
				questionsofquiz.setSubject_name(cursor.getString(15));
				questionsofquiz.setBoard_name(cursor.getString(16));
				questionsofquiz.setUser_name(cursor.getString(17));
				student_questions.add(questionsofquiz);
			} while (cursor.moveToNext());
		}
		return student_questions;
	}

	// Inserting Quiz Session Record
	public void addSessionTestRecord(SessionTestRecord sessiontest) {

		// Appends one session row per call, with no key, for later reading by
		// getSessionTestRecord.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DatabaseHandler.standard_session, sessiontest.getStandard());
		values.put(DatabaseHandler.ur_answer_session, sessiontest.getUranswer());
		values.put(DatabaseHandler.correct_session, sessiontest.getCorrect());
		values.put(DatabaseHandler.solutions_sessions, sessiontest.getSolution());
		values.put(DatabaseHandler.chapters_sesion, sessiontest.getChapters());
		values.put(DatabaseHandler.chaptername_session, sessiontest.getChapter_name());
		values.put(DatabaseHandler.ifincorrect_session, sessiontest.getIfincorrect());
		values.put(DatabaseHandler.pageno_session, sessiontest.getPage_no());
		values.put(DatabaseHandler.chapter_id_session, sessiontest.getChapter_id());
		values.put(DatabaseHandler.status_session, sessiontest.getStatus());
		values.put(DatabaseHandler.board_session, sessiontest.getBoard_name());
		values.put(DatabaseHandler.user_name_session, sessiontest.getUser_name());
		db.insert(DatabaseHandler.QUIZ_SESSION, null, values);
		db.close(); // Closing database connection
	}

	// Get Quiz Session Records
	public ArrayList<SessionTestRecord> getSessionTestRecord() {

		// Returns an ArrayList of every stored session, twelve columns at indexes 0 to 11.
		ArrayList<SessionTestRecord> sesiontest = new ArrayList<SessionTestRecord>();
		String query = "SELECT  * FROM " + DatabaseHandler.QUIZ_SESSION;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		SessionTestRecord sessionTestRecord = null;
		if (cursor.moveToFirst()) {
			do {
				sessionTestRecord = new SessionTestRecord();
				sessionTestRecord.setStandard(cursor.getString(0)); // 0
				sessionTestRecord.setUranswer(cursor.getString(1)); // 1
				sessionTestRecord.setCorrect(cursor.getString(2)); // 2
				sessionTestRecord.setSolution(cursor.getString(3)); // 3
				sessionTestRecord.setChapters(cursor.getString(4)); // 4
				sessionTestRecord.setChapter_name(cursor.getString(5)); // 5
				sessionTestRecord.setIfincorrect(cursor.getString(6)); // 6
				sessionTestRecord.setPage_no(cursor.getString(7)); // 7
				sessionTestRecord.setChapter_id(cursor.getString(8)); // 8
				sessionTestRecord.setStatus(cursor.getString(9)); // 9
				sessionTestRecord.setBoard_name(cursor.getString(10)); // 10
				sessionTestRecord.setUser_name(cursor.getString(11)); // 11
				sesiontest.add(sessionTestRecord);
			} while (cursor.moveToNext());
		}
		return sesiontest;
	}

	// Inserting Practice Subject
	public void addPracticeSubject(PracticeSubjectNameList practicesubject) {
		// Appends one practice subject row; no key, so repeats are kept.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DatabaseHandler.practice_standard, practicesubject.getStandard_name());
		values.put(DatabaseHandler.practice_subject_name, practicesubject.getSubject_name());
		values.put(DatabaseHandler.practice_board, practicesubject.getBoard_name());
		values.put(DatabaseHandler.practice_username, practicesubject.getUser_name());
		db.insert(DatabaseHandler.PRACTICE_SUBJECT, null, values);
		db.close(); // Closing database connection
	}

	// Get Practice Subjects
	public List<PracticeSubjectNameList> getPracticeSubject() {
		// Reads standard, subject, board and user at indexes 0 to 3 for all users.
		List<PracticeSubjectNameList> subjectlist = new LinkedList<PracticeSubjectNameList>();
		String query = "SELECT  * FROM " + DatabaseHandler.PRACTICE_SUBJECT;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		PracticeSubjectNameList subjects = null;
		if (cursor.moveToFirst()) {
			do {
				subjects = new PracticeSubjectNameList();
				subjects.setStandard_name(cursor.getString(0)); // 0
				subjects.setSubject_name(cursor.getString(1)); // 1
				subjects.setBoard_name(cursor.getString(2)); // 2
				subjects.setUser_name(cursor.getString(3)); // 3
				subjectlist.add(subjects);
			} while (cursor.moveToNext());
		}
		return subjectlist;
	}

	// Inserting Book Details
	public void addBook_details(SaveBook book) {
		// Appends a book choice; getChoose_book_name goes to book_name and getName_path to
		// name_xml.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DatabaseHandler.APP_USER_NAME, book.getUser_name());
		values.put(DatabaseHandler.APP_BOARD_NAME, book.getBoard_name());
		values.put(DatabaseHandler.App_STANDARD_NAME, book.getStandard_name());
		values.put(DatabaseHandler.APP_SUBJECT_NAME, book.getSubject_name());
		values.put(DatabaseHandler.CHOOSE_BOARD, book.getChoose_board_name());
		values.put(DatabaseHandler.BOOK_NAME, book.getChoose_book_name());
		values.put(DatabaseHandler.BOOK_XML, book.getBook_xml());
		values.put(DatabaseHandler.NAME_XML, book.getName_path());
		values.put(DatabaseHandler.MODE, book.getMode());
		db.insert(DatabaseHandler.CHOOSE_BOOK, null, values);
		db.close(); // Closing database connection
	}

	// Get Book Details
	public List<SaveBook> getBook_details() {
		// Reads all nine columns at indexes 0 to 8 into SaveBook objects, for every user.
		List<SaveBook> book = new LinkedList<SaveBook>();
		String query = "SELECT  * FROM " + DatabaseHandler.CHOOSE_BOOK;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		SaveBook chooseBook = null;
		if (cursor.moveToFirst()) {
			do {
				chooseBook = new SaveBook();
				chooseBook.setUser_name(cursor.getString(0)); // 0
				chooseBook.setBoard_name(cursor.getString(1)); // 1
				chooseBook.setStandard_name(cursor.getString(2)); // 2
				chooseBook.setSubject_name(cursor.getString(3)); // 3
				chooseBook.setChoose_board_name(cursor.getString(4)); // 4
				chooseBook.setChoose_book_name(cursor.getString(5)); // 5
				chooseBook.setBook_xml(cursor.getString(6)); // 6
				chooseBook.setName_path(cursor.getString(7)); // 7
				chooseBook.setMode(cursor.getString(8)); // 8
				book.add(chooseBook);
			} while (cursor.moveToNext());
		}
		return book;
	}

	/**
	 * Sets only zip_size of the row with this id; the other download fields stay as inserted, and
	 * true is returned even when no row matched.
	 */
	public boolean UpdateDownload_data(String id, int size) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues data = new ContentValues();
		data.put(DatabaseHandler.zip_size, size);
		db.update(DatabaseHandler.DOWNLOAD_FILE, data,
				DatabaseHandler.KEY_ID + " = ?", new String[] { id });
		return true;
	}

	/**
	 * Sets the INTEGER extracted column of one download row; the values it may hold are chosen by
	 * the caller.
	 */
	public boolean UpdateExtracted_data(String id, int ex) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues data = new ContentValues();
		data.put(DatabaseHandler.EXTRACTED, ex);
		db.update(DatabaseHandler.DOWNLOAD_FILE, data,
				DatabaseHandler.KEY_ID + " = ?", new String[] { id });
		return true;
	}

	/**
	 * Changes the saved position of a video already in resume_video_table; for an id not yet
	 * stored nothing happens, so addResumeVideo must run first.
	 */
	public boolean UpdateResumeVideo(String id, String position) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues data = new ContentValues();
		data.put(DatabaseHandler.RESUME_POSITION, position);
		db.update(DatabaseHandler.RESUME_VIDEO_TABLE, data,
				DatabaseHandler.RESUME_VIDEO_ID + " = ?", new String[] { id });
		return true;
	}

	/**
	 * Changes the check flag of an existing bookmark; an id not yet bookmarked is left absent.
	 */
	public boolean UpdateBookmarkVideo(String id, String is_selected) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues data = new ContentValues();
		data.put(DatabaseHandler.BOOKMARK_IS_ChECK, is_selected);
		db.update(DatabaseHandler.BOOKMARK_VIDEO_TABLE1, data,
				DatabaseHandler.BOOKMARK_VIDEO_ID + " = ?", new String[] { id });
		return true;
	}

	/**
	 * Sets output_path of one download row found by its id.
	 */
	public boolean UpdatePath(String id, String output) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues data = new ContentValues();
		data.put(DatabaseHandler.output_path, output);
		db.update(DatabaseHandler.DOWNLOAD_FILE, data,
				DatabaseHandler.KEY_ID + " = ?", new String[] { id });
		return true;
	}

	/**
	 * Removes every content path whose standard name matches, across all users and boards.
	 */
	public boolean deleteContentPath(String standard_name) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(DatabaseHandler.CONTENT_PATH,
				DatabaseHandler.CONTENT_PATH_STANDARD_NAME + " = ?",
				new String[] { standard_name });
		return true;
	}

	// DownloadData Insertion
	public void addDownloadData(zipModel zipFile_data) {

		// id is the primary key; if it is already present, insert returns -1 and the row keeps its
		// old values.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DatabaseHandler.KEY_ID, zipFile_data.getId());
		values.put(DatabaseHandler.download_url, zipFile_data.getDownload_url());
		values.put(DatabaseHandler.zip_name, zipFile_data.getZip_name());
		values.put(DatabaseHandler.zip_size, zipFile_data.getZip_size());
		values.put(DatabaseHandler.dest_path, zipFile_data.getDest_path());
		values.put(DatabaseHandler.EXTRACTED, zipFile_data.getExtracted());
		values.put(DatabaseHandler.output_path, zipFile_data.getOutput_path());
		values.put(DatabaseHandler.CLASS_NAME, zipFile_data.getClass_name());
		values.put(DatabaseHandler.TOTAL_ZIP_FILES,
				zipFile_data.getTotal_zip_files());
		values.put(DatabaseHandler.INDEX_COUNT, zipFile_data.getIndex_count());
		// Inserting Row
		db.insert(DatabaseHandler.DOWNLOAD_FILE, null, values);

		db.close();
	}

	// Get Download Data
	public List<zipModel> getDownloadData() {
		// Reads all download rows; the INTEGER columns at 3, 5, 8 and 9 come back through getInt,
		// the rest as strings.
		List<zipModel> file = new LinkedList<zipModel>();
		String query = "SELECT  * FROM " + DatabaseHandler.DOWNLOAD_FILE;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		zipModel zipFile = null;
		if (cursor.moveToFirst()) {
			do {
				zipFile = new zipModel();
				zipFile.setId(cursor.getString(0)); // 0
				zipFile.setDownload_url(cursor.getString(1)); // 1
				zipFile.setZip_name(cursor.getString(2)); // 2
				zipFile.setZip_size(cursor.getInt(3)); // 3
				zipFile.setDest_path(cursor.getString(4)); // 4
				zipFile.setExtracted(cursor.getInt(5)); // 5
				zipFile.setOutput_path(cursor.getString(6));
				zipFile.setClass_name(cursor.getString(7));
				zipFile.setTotal_zip_files(cursor.getInt(8));
				zipFile.setIndex_count(cursor.getInt(9));
				file.add(zipFile);
			} while (cursor.moveToNext());
		}
		return file;
	}

	// OfflineContentPath  Insertion
	public void addContentPath(OfflineContentPathClass offlinecontent) {

		// Appends one offline content path; no key, so the same path can be stored twice.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DatabaseHandler.CONTENT_PATH_USERNAME,
				offlinecontent.getUser_name());
		values.put(DatabaseHandler.CONTENT_PATH_BOARD_NAME,
				offlinecontent.getBoard_name());
		values.put(DatabaseHandler.CONTENT_PATH_STANDARD_NAME,
				offlinecontent.getStandard_name());
		values.put(DatabaseHandler.CONTENT_PATH_NAME,
				offlinecontent.getContent_path());
		// Inserting Row
		db.insert(DatabaseHandler.CONTENT_PATH, null, values);

		db.close();
	}


	// Get Offline Content Paths
	public List<OfflineContentPathClass> getContentPath() {
		// Reads user, board, standard and path at indexes 0 to 3 for every stored row.
		List<OfflineContentPathClass> file = new LinkedList<OfflineContentPathClass>();
		String query = "SELECT  * FROM " + DatabaseHandler.CONTENT_PATH;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		OfflineContentPathClass contentPath = null;
		if (cursor.moveToFirst()) {
			do {
				contentPath = new OfflineContentPathClass();
				contentPath.setUser_name(cursor.getString(0)); // 0
				contentPath.setBoard_name(cursor.getString(1)); // 1
				contentPath.setStandard_name(cursor.getString(2)); // 2
				contentPath.setContent_path(cursor.getString(3)); // 3

				file.add(contentPath);
			} while (cursor.moveToNext());
		}
		return file;
	}

	// ask_a_doubt Insertion
	public void insert_questions(Ask_a_doubt_Question_model questions) {

		// ticket_id is the primary key, so a ticket is inserted once; its answer changes later
		// through updateQuestion.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DatabaseHandler.TICKET_ID, questions.getTicket_id());
		values.put(DatabaseHandler.QUESTION_TEXT, questions.getQuestion());
		values.put(DatabaseHandler.ANSWER_TEXT, questions.getAnswer());
		values.put(DatabaseHandler.ASK_A_DOUBT_USERNAME,
				questions.getUsername());
		// Inserting Row
		db.insert(DatabaseHandler.ASK_A_DOUBT, null, values);

		db.close();
	}

	// Get ask_a_doubt Questions
	public List<Ask_a_doubt_Question_model> getQuestion() {
		// Reads ticket, question, answer and user at indexes 0 to 3 for all users.
		List<Ask_a_doubt_Question_model> file = new LinkedList<Ask_a_doubt_Question_model>();
		String query = "SELECT  * FROM " + DatabaseHandler.ASK_A_DOUBT;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		Ask_a_doubt_Question_model questions = null;
		if (cursor.moveToFirst()) {
			do {
				questions = new Ask_a_doubt_Question_model();
				questions.setTicket_id(cursor.getString(0)); // 0
				questions.setQuestion(cursor.getString(1)); // 1
				questions.setAnswer(cursor.getString(2)); // 2
				questions.setUsername(cursor.getString(3)); // 3
				file.add(questions);
			} while (cursor.moveToNext());
		}
		return file;
	}

	// Insert Student App Usage
	public void insert_student_app_usage(SaveAppUsageData appdata) {

		// random_id_app is the key; a repeated id is not inserted and the earlier row stays.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DatabaseHandler.RANDOM_ID_APP, appdata.getRandom_id());
		values.put(DatabaseHandler.USERNAME_APP, appdata.getUsername());
		values.put(DatabaseHandler.DATE_APP_USAGE, appdata.getDate());
		values.put(DatabaseHandler.TIME_APP_USAGE, appdata.getTime());
		// Inserting Row
		db.insert(DatabaseHandler.STUDENT_USAGE_DATA1, null, values);
		db.close();
	}

	// Get Student App Usage
	public List<SaveAppUsageData> get_studen_app_usage() {
		// Reads random id, user, date and time at indexes 0 to 3 from student_usage_data_2.
		List<SaveAppUsageData> file = new LinkedList<SaveAppUsageData>();
		String query = "SELECT  * FROM " + DatabaseHandler.STUDENT_USAGE_DATA1;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		SaveAppUsageData appdata = null;
		if (cursor.moveToFirst()) {
			do {
				appdata = new SaveAppUsageData();
				appdata.setRandom_id(cursor.getString(0)); // 0
				appdata.setUsername(cursor.getString(1)); // 1
				appdata.setDate(cursor.getString(2)); // 2
				appdata.setTime(cursor.getString(3)); // 3
				file.add(appdata);
			} while (cursor.moveToNext());
		}
		return file;
	}

	// insert Student Quiz Usage
	public void insert_student_quiz_usage(QuizUsageData appdata) {

		// random_id_quiz is the key; a repeated id is not inserted and the earlier row stays.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DatabaseHandler.RANDOM_ID_QUIZ, appdata.getRandom_id());
		values.put(DatabaseHandler.USERNAME_QUIZ, appdata.getUsername());
		values.put(DatabaseHandler.DATE_QUIZ_USAGE, appdata.getDate());
		values.put(DatabaseHandler.TIME_QUIZ_USAGE, appdata.getTime());
		// Inserting Row
		db.insert(DatabaseHandler.QUIZ_USAGE_DATA, null, values);
		db.close();
	}

	// Get Student Quiz Usage
	public List<QuizUsageData> get_studen_quiz_usage() {
		// Reads random id, user, date and time at indexes 0 to 3 from quiz_usage_data.
		List<QuizUsageData> file = new LinkedList<QuizUsageData>();
		String query = "SELECT  * FROM " + DatabaseHandler.QUIZ_USAGE_DATA;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		QuizUsageData appdata = null;
		if (cursor.moveToFirst()) {
			do {
				appdata = new QuizUsageData();
				appdata.setRandom_id(cursor.getString(0)); // 0
				appdata.setUsername(cursor.getString(1)); // 1
				appdata.setDate(cursor.getString(2)); // 2
				appdata.setTime(cursor.getString(3)); // 3
				file.add(appdata);
			} while (cursor.moveToNext());
		}
		return file;
	}

	// Inserting Bookmark Video
	public void add_Bookmark_Video(BookMarkVideoClass bookmarkVideoClass) {
		// Insert keyed on the video id; a video already bookmarked keeps its old row, and
		// UpdateBookmarkVideo is the way to change its flag.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DatabaseHandler.BOOKMARK_VIDEO_ID,
				bookmarkVideoClass.getVideo_id());
		values.put(DatabaseHandler.BOOKMARK_THUMBNAIL_URL,
				bookmarkVideoClass.getThumbnail_url());
		values.put(DatabaseHandler.BOOKMARK_BOTTOM_LEFT,
				bookmarkVideoClass.getBottom_left());
		values.put(DatabaseHandler.BOOKMARK_BOTTOM_RIGHT,
				bookmarkVideoClass.getBottom_right());
		values.put(DatabaseHandler.BOOKMARK_TOP_LEFT,
				bookmarkVideoClass.getTop_left());
		values.put(DatabaseHandler.BOOKMARK_TOP_RIGHT,
				bookmarkVideoClass.getTop_right());
		values.put(DatabaseHandler.BOOKMARK_X_COORDINATE,
				bookmarkVideoClass.getX_coordinate());
		values.put(DatabaseHandler.BOOKMARK_Y_COORDINATE,
				bookmarkVideoClass.getY_coordinate());
		values.put(DatabaseHandler.BOOKMARK_SIZE, bookmarkVideoClass.getSize());
		values.put(DatabaseHandler.BOOKMARK_LANGUAGE_URL,
				bookmarkVideoClass.getLanguage_url());
		values.put(DatabaseHandler.BOOKMARK_END_URL,
				bookmarkVideoClass.getEnd_url());
		values.put(DatabaseHandler.BOOKMARK_IS_ChECK,
				bookmarkVideoClass.getIs_selected());
		values.put(DatabaseHandler.BOOKMARK_SUBJECT_NAME,
				bookmarkVideoClass.getSubject_name());
		values.put(DatabaseHandler.BOOKMARK_CHAPTER_NAME,
				bookmarkVideoClass.getChapter_name());
		values.put(DatabaseHandler.BOOKMARK_MODULE_NAME,
				bookmarkVideoClass.getModule_name());
		values.put(DatabaseHandler.BOOKMARK_USER_NAME,
				bookmarkVideoClass.getUser_name());

		db.insert(DatabaseHandler.BOOKMARK_VIDEO_TABLE1, null, values);
		db.close(); // Closing database connection
	}

	/**
	 * Sixteen columns at indexes 0 to 15 in the order of CREATE_BOOKMARK_VIDEO_TABLE1, for every
	 * user.
	 */
	public List<BookMarkVideoClass> getBookmarkVideo() {
		List<BookMarkVideoClass> bookMarkDetails = new LinkedList<BookMarkVideoClass>();
		String query = "SELECT  * FROM "
				+ DatabaseHandler.BOOKMARK_VIDEO_TABLE1;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		BookMarkVideoClass videoClass = null;
		if (cursor.moveToFirst()) {
			do {
				videoClass = new BookMarkVideoClass();
				videoClass.setVideo_id(cursor.getString(0)); // 0
				videoClass.setThumbnail_url(cursor.getString(1)); // 1
				videoClass.setBottom_left(cursor.getString(2)); // 2
				videoClass.setBottom_right(cursor.getString(3)); // 3
				videoClass.setTop_left(cursor.getString(4)); // 4
				videoClass.setTop_right(cursor.getString(5)); // 5
				videoClass.setX_coordinate(cursor.getString(6));
				videoClass.setY_coordinate(cursor.getString(7));
				videoClass.setSize(cursor.getString(8));
				videoClass.setLanguage_url(cursor.getString(9));
				videoClass.setEnd_url(cursor.getString(10));
				videoClass.setIs_selected(cursor.getString(11));
				videoClass.setSubject_name(cursor.getString(12));
				videoClass.setChapter_name(cursor.getString(13));
				videoClass.setModule_name(cursor.getString(14));
				videoClass.setUser_name(cursor.getString(15));
				bookMarkDetails.add(videoClass);
			} while (cursor.moveToNext());
		}
		return bookMarkDetails;

	}

	/**
	 * One row per video id; a second call for the same id stores nothing, so later positions go
	 * through UpdateResumeVideo.
	 */
	public void addResumeVideo(Resume_video_table resume_Video) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DatabaseHandler.RESUME_VIDEO_ID, resume_Video.getVideo_id());
		values.put(DatabaseHandler.RESUME_POSITION,
				resume_Video.getVideo_pos());
		db.insert(DatabaseHandler.RESUME_VIDEO_TABLE, null, values);
		db.close(); // Closing database connection
	}

	/**
	 * Reads video id and position at indexes 0 and 1, both as strings.
	 */
	public List<Resume_video_table> getResumeVideo() {
		List<Resume_video_table> resume_video = new LinkedList<Resume_video_table>();
		String query = "SELECT  * FROM " + DatabaseHandler.RESUME_VIDEO_TABLE;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		Resume_video_table res = null;
		if (cursor.moveToFirst()) {
			do {
				res = new Resume_video_table();
				res.setVideo_id(cursor.getString(0)); // 0
				res.setVideo_pos(cursor.getString(1)); // 1
				resume_video.add(res);
			} while (cursor.moveToNext());
		}
		return resume_video;

	}

	/**
	 * notification_id is not a key, so the same notification inserted twice appears twice in
	 * getNotification_Msg.
	 */
	public void addNotification_Msg(NotificationList notification) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DatabaseHandler.NOTIFICATION_ID, notification.getId());
		values.put(DatabaseHandler.NOTIFICATION_TITLE, notification.getTitle());
		values.put(DatabaseHandler.NOTIFICATION_MSG, notification.getMsg());
		values.put(DatabaseHandler.NOTIFICATION_DATE, notification.getDate());
		values.put(DatabaseHandler.NOTIF_USERNAME,
				notification.getUsername());

		db.insert(DatabaseHandler.NOTIFICATION_TABLE, null, values);
		db.close(); // Closing database connection
	}

	/**
	 * Reads id, title, message, date and user at indexes 0 to 4 for all stored notifications.
	 */
	public List<NotificationList> getNotification_Msg() {
		List<NotificationList> notification_msg = new LinkedList<NotificationList>();
		String query = "SELECT  * FROM "
				+ DatabaseHandler.NOTIFICATION_TABLE;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		NotificationList notification = null;
		if (cursor.moveToFirst()) {
			do {
				notification = new NotificationList();
				notification.setId(cursor.getString(0)); // 0
				notification.setTitle(cursor.getString(1)); // 1
				notification.setMsg(cursor.getString(2)); // 2
				notification.setDate(cursor.getString(3)); // 3
				notification.setUsername(cursor.getString(4)); // 4
				notification_msg.add(notification);
			} while (cursor.moveToNext());
		}
		return notification_msg;

	}

}
