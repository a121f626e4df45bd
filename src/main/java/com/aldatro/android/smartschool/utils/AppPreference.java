/*
 * Keeps app-wide values in Android SharedPreferences through static setter and getter pairs. Each
 * call opens the named preference file again rather than holding a reference. Values are spread
 * over four files: the one named by R.string.App_preferences holds most entries,
 * R.string.Logout_preferences holds the user ID, R.string.tut_preferences holds tutorial and
 * offline flags, and a literal "app_prefs" file holds download and path state. A getter only sees
 * what a setter wrote when both name the same file and the exact, case-sensitive key, so a pair
 * has to be changed together. Setters write with apply(), so a new value is visible to later
 * getters in the same process at once while the disk write finishes in the background; only
 * removePref uses commit().
 */
package com.aldatro.android.smartschool.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldatro.android.smartschool.R;

/**
 * Holds no state of its own: every member is static and takes a Context, which is used both to
 * open a file and to resolve the keys that come from string resources. Because those keys are read
 * through context.getString, changing the text of such a resource moves the entry to a new key,
 * and values stored under the old text are no longer found.
 */
public class AppPreference {

    /**
     * Stores under the key whose text is R.string.Boardname, resolved on every call. apply()
     * updates the in-memory copy at once and queues the disk write, so getBoardname called right
     * after returns the new value even before the write lands. Passing null to putString removes
     * the key, so a later getBoardname falls back to "".
     */
    public static void setBoardname(Context context, String boardname) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(context.getString(R.string.Boardname), boardname);
        editor.apply();
    }

    /**
     * Returns "" when the key was never written or was removed, so a caller cannot tell an unset
     * board from one that was set to an empty string.
     */
    public static String getBoardname(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString(context.getString(R.string.Boardname), "");
    }

    /**
     * Uses the literal key "class_name". It is a separate entry from "current_class" in the same
     * file and from "Current_download_class" in the "app_prefs" file, so writing one never changes
     * the others.
     */
    public static void set_class_name(Context context, String name) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("class_name", name);
        editor.apply();
    }

    /**
     * Reads the same file and literal key that set_class_name writes; the "" default stands for
     * unset.
     */
    public static String get_class_name(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("class_name", "");
    }

    /**
     * Key text comes from R.string.Standardname. The standard code is kept under a different
     * resource key by setStandardcode, so name and code can fall out of step unless both are set
     * together.
     */
    public static void setStandardname(Context context, String standard) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(context.getString(R.string.Standardname), standard);
        editor.apply();
    }

    /**
     * Yields "" until setStandardname has stored a value.
     */
    public static String getStandardname(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString(context.getString(R.string.Standardname), "");
    }

    /**
     * Writes "subject_name". This file also keeps "subject" (setSubject) and "sub_name"
     * (setSub_name); the three keys are independent, so each getter only returns what its own
     * setter stored.
     */
    public static void setSubjectname(Context context, String subject) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("subject_name", subject);
        editor.apply();
    }

    /**
     * Reads only "subject_name"; values written through setSubject or setSub_name are not seen
     * here.
     */
    public static String getSubjectname(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("subject_name", "");
    }

    /**
     * Literal key "subject", a separate entry from "subject_name" and from the resource-based
     * subject code key.
     */
    public static void setSubject(Context context, String subject) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("subject", subject);
        editor.apply();
    }

    /**
     * Returns "" when setSubject has not run or was given null.
     */
    public static String getSubject(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("subject", "");
    }

    /**
     * Stored under "book_name" in App_preferences.
     */
    public static void setBook_name(Context context, String name) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("book_name", name);
        editor.apply();
    }

    /**
     * Reads "book_name"; "" means unset.
     */
    public static String getBook_name(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("book_name", "");
    }

    /**
     * Uses "book_board_name", which is its own entry, independent of the board name kept under the
     * R.string.Boardname key.
     */
    public static void setBook_board_name(Context context, String name) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("book_board_name", name);
        editor.apply();
    }

    /**
     * Returns the value set by setBook_board_name, or "" when none exists.
     */
    public static String getBook_board_name(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("book_board_name", "");
    }

    /**
     * Literal key "chapter_name"; nothing else here writes it.
     */
    public static void setChapter_name(Context context, String name) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("chapter_name", name);
        editor.apply();
    }

    /**
     * Reads "chapter_name" with an empty-string default.
     */
    public static String getChapter_name(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("chapter_name", "");
    }

    /**
     * Despite the parameter name, the value goes under the key resolved from R.string.BaseFolder,
     * so it must be read back with getBasefolder and not with getBase_Folder_name, which reads a
     * literal key.
     */
    public static void setBasefolder(Context context, String chapter) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(context.getString(R.string.BaseFolder), chapter);
        editor.apply();
    }

    /**
     * Returns "" when no base folder was stored.
     */
    public static String getBasefolder(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString(context.getString(R.string.BaseFolder), "");
    }

    /**
     * Key "pathbase", all lower case. It is independent of "path" in the "app_prefs" file and of
     * "sd_card_path" in this file.
     */
    public static void setPathBase(Context context, String chapter) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("pathbase", chapter);
        editor.apply();
    }

    /**
     * Reads "pathbase"; "" when unset.
     */
    public static String getPathBase(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("pathbase", "");
    }

    /**
     * Writes "xmlPath" with a capital P. setXmlPath writes "xmlpath" in lower case, and preference
     * keys are case-sensitive, so these are two different entries in the same file: a value set
     * here is never returned by getXmlPath.
     */
    public static void setBasePathxml(Context context, String chapter) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("xmlPath", chapter);
        editor.apply();
    }

    /**
     * Only reads "xmlPath"; see setBasePathxml for why getXmlPath does not return this value.
     */
    public static String getBasePathxml(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("xmlPath", "");
    }

    /**
     * Writes the lower-case key "xmlpath", separate from the "xmlPath" entry used by
     * setBasePathxml and getBasePathxml.
     */
    public static void setXmlPath(Context context, String chapter) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("xmlpath", chapter);
        editor.apply();
    }

    /**
     * Returns what setXmlPath stored, or "" when it was never called.
     */
    public static String getXmlPath(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("xmlpath", "");
    }

    /**
     * Key text comes from R.string.Standardcode; the value is kept as a string even if it holds
     * digits.
     */
    public static void setStandardcode(Context context, String Standardcode) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(context.getString(R.string.Standardcode), Standardcode);
        editor.apply();
    }

    /**
     * Empty-string default; a caller that needs a number has to convert the text and must allow
     * for "".
     */
    public static String getStandardcode(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString(context.getString(R.string.Standardcode), "");
    }

    /**
     * Stored under the key from R.string.SubjectCode. The practice subject code is a different
     * entry (literal "practice_subject_code"), so setting one does not set the other.
     */
    public static void setSubjectCode(Context context, String subjectcode) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(context.getString(R.string.SubjectCode), subjectcode);
        editor.apply();
    }

    /**
     * Returns "" when no subject code exists.
     */
    public static String getSubjectCode(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString(context.getString(R.string.SubjectCode), "");
    }

    /**
     * Stored with putInt. SharedPreferences throws ClassCastException when a key is read with a
     * getter of a different type, so this key must always be read through getInt, as
     * getSubject_count does.
     */
    public static void setSubject_count(Context context, int subject_count) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("subject_count", subject_count);
        editor.apply();
    }

    /**
     * Default 0, so an unset count reads the same as a stored count of zero.
     */
    public static int getSubject_count(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getInt("subject_count", 0);
    }

    /**
     * int under "audio_track_pos"; no range check is made, so negative values are kept as given.
     */
    public static void setAudio_track_pos(Context context, int pos) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("audio_track_pos", pos);
        editor.apply();
    }

    /**
     * Returns 0 when unset, the same as a stored position of zero.
     */
    public static int getAudio_track_pos(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getInt("audio_track_pos", 0);
    }

    /**
     * Literal key "practice_subject_code", separate from the SubjectCode resource key.
     */
    public static void setPracticeSubjectCode(Context context, String pracsubjectCode) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("practice_subject_code", pracsubjectCode);
        editor.apply();
    }

    /**
     * The default here is null, not "" as in most string getters of this class, so a caller must
     * null-check before calling String methods on the result.
     */
    public static String getPracticeSubjectCode(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("practice_subject_code", null);
    }

    /**
     * Kept as a string under "unsure", not as a boolean, so callers compare text.
     */
    public static void setIsUnsure(Context context, String isunsure) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("unsure", isunsure);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getIsUnsure(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("unsure", "");
    }

    /**
     * Key text comes from R.string.UserName; the "name" entry written by setName is separate.
     */
    public static void setUserName(Context context, String username) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(context.getString(R.string.UserName), username);
        editor.apply();
    }

    /**
     * Returns "" when no user name was stored. removePref does not clear this key, since it only
     * clears the logout file and the password key.
     */
    public static String getUserName(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString(context.getString(R.string.UserName), "");
    }

    /**
     * Literal key "name" in App_preferences, independent of the R.string.UserName entry.
     */
    public static void setName(Context context, String name) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("name", name);
        editor.apply();
    }

    /**
     * Empty-string default for an unset name.
     */
    public static String getName(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("name", "");
    }

    /**
     * Stored under "course_name".
     */
    public static void setCourseName(Context context, String courseName) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("course_name", courseName);
        editor.apply();
    }

    /**
     * Returns "" when no course name exists.
     */
    public static String getCourseName(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("course_name", "");
    }

    /**
     * The key comes from R.string.UserPass. It is kept in App_preferences, and removePref removes
     * it from there.
     */
    public static void setUserPass(Context context, String userpass) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(context.getString(R.string.UserPass), userpass);
        editor.apply();
    }

    /**
     * Once removePref has run, the key is gone and this returns "", the same as before any
     * setUserPass call.
     */
    public static String getUserPass(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString(context.getString(R.string.UserPass), "");
    }
    /**
     * Kept as a string under "valid_till"; setValidtillnumber uses a separate key, so the two
     * values are only consistent if both are written.
     */
    public static void setValidtill(Context context, String validtill) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("valid_till", validtill);
        editor.apply();
    }

    /**
     * Returns the stored text or "".
     */
    public static String getValidtill(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("valid_till", "");
    }

    /**
     * Stored as text under "valid_till_number" even though the name suggests a number; a caller
     * that needs arithmetic must parse it and handle the "" default, which Long.parseLong and
     * Integer.parseInt reject with NumberFormatException.
     */
    public static void setValidtillnumber(Context context, String validtillnumber) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("valid_till_number", validtillnumber);
        editor.apply();
    }

    /**
     * Returns "" when unset; see setValidtillnumber for the parsing concern.
     */
    public static String getValidtillnumber(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("valid_till_number", "");
    }
    /**
     * The whole subscription value is one string under the R.string.UserSubscriptionList key; any
     * list structure inside it is up to the caller to build and split.
     */
    public static void setUsersubscription(Context context, String usersubscription) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(context.getString(R.string.UserSubscriptionList), usersubscription);
        editor.apply();
    }

    /**
     * Returns "" when nothing was stored.
     */
    public static String getUsersubscription(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString(context.getString(R.string.UserSubscriptionList), "");
    }

    /**
     * Takes a boxed Long; putLong needs a primitive, so a null argument unboxes into a
     * NullPointerException before anything is written.
     */
    public static void setLast_System_Date(Context context, Long date) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("last_system_date", date);
        editor.apply();
    }

    /**
     * Returns -1 when unset. The primitive from getLong is autoboxed, so the result is never null.
     * Example: on a fresh install this returns -1; after setLast_System_Date(ctx, 5000L) it
     * returns 5000.
     */
    public static Long getLast_System_Date(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getLong("last_system_date", -1);
    }

    /**
     * Boxed Long argument, so null fails with NullPointerException on unboxing, as in
     * setLast_System_Date.
     */
    public static void set_server_date(Context context, Long server_date) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("server_date", server_date);
        editor.apply();
    }

    /**
     * -1 marks an unset server date; any stored value, including -1 itself, is returned as is.
     */
    public static Long get_server_date(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getLong("server_date", -1);
    }

    /**
     * int under "life_time"; no range check.
     */
    public static void setLife_time(Context context, int time) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("life_time", time);
        editor.apply();
    }

    /**
     * Default -1 rather than 0, so a stored 0 can be told apart from an unset value. A stored -1
     * cannot.
     */
    public static int getLife_time(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getInt("life_time", -1);
    }

    /**
     * Boxed Long under "offset"; a null argument throws NullPointerException on unboxing.
     */
    public static void setOffset(Context context, Long offset) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("offset", offset);
        editor.apply();
    }

    /**
     * Default is -1. Since an offset can be negative, storing -1 reads exactly like never storing
     * anything: setOffset(ctx, -1L) followed by getOffset gives -1, the same as on a fresh
     * install.
     */
    public static Long getOffset(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getLong("offset", -1);
    }
    /**
     * Stored under "email" in App_preferences; removePref leaves it in place.
     */
    public static void setUserEmail(Context context, String email) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("email", email);
        editor.apply();
    }

    /**
     * Returns "" when no email was stored.
     */
    public static String getUserEmail(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("email", "");
    }
    /**
     * Writes to the Logout_preferences file, not App_preferences, so getUserID must open that same
     * file; App_preferences holds no copy of this value.
     */
    public static void setUserID(Context context, String User_ID) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.Logout_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(context.getString(R.string.UserID), User_ID);
        editor.apply();
    }

    /**
     * After removePref clears the logout file, this returns "" again.
     */
    public static String getUserID(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.Logout_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString(context.getString(R.string.UserID), "");
    }
    /**
     * Setter spelled setIsFirsOffline while its getter is getIsFirstOffline; both use the key
     * "is_first_offline". The flag is text, unlike the boolean "offline" entry kept in
     * tut_preferences.
     */
    public static void setIsFirsOffline(Context context, String is_offline) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("is_first_offline", is_offline);
        editor.apply();
    }

    /**
     * Returns "" until setIsFirsOffline has stored a value.
     */
    public static String getIsFirstOffline(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("is_first_offline", "");
    }
    /**
     * Parameter named subject_id, but the value is stored under "current_class".
     */
    public static void setCurrent_class(Context context, String subject_id) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("current_class", subject_id);
        editor.apply();
    }

    /**
     * Reads "current_class" with an empty default.
     */
    public static String getCurrent_class(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("current_class", "");
    }
    /**
     * Key "Folder_name" with a capital F; case matters, so only this key is read back by
     * getFolder_name.
     */
    public static void setFolder_name(Context context, String subject_id) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("Folder_name", subject_id);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getFolder_name(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("Folder_name", "");
    }
    /**
     * Literal key "Base_Folder_name", read back only by getBase_Folder_name; setBasefolder writes
     * a resource-based key instead.
     */
    public static void setBase_Folder_name(Context context, String subject_id) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("Base_Folder_name", subject_id);
        editor.apply();
    }

    /**
     * Empty default when unset.
     */
    public static String getBase_Folder_name(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("Base_Folder_name", "");
    }
    /**
     * Stored under "quiz_name".
     */
    public static void setQuiz_name(Context context, String quiz_name) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("quiz_name", quiz_name);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getQuiz_name(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("quiz_name", "");
    }
    /**
     * Key "Image_name" with a capital I.
     */
    public static void setImage_name(Context context, String image_name) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("Image_name", image_name);
        editor.apply();
    }

    /**
     * Returns the stored image name or "".
     */
    public static String getImage_name(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("Image_name", "");
    }

    /**
     * Writes to the tut_preferences file. The argument is a boxed Boolean, so passing null throws
     * NullPointerException when putBoolean unboxes it.
     */
    public static void setmenu(Context context, Boolean menu) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.tut_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("menu", menu);
        editor.apply();
    }

    /**
     * Defaults to true, so the flag reads true until something stores false. Example: on a fresh
     * install getmenu returns true; after setmenu(ctx, false) it returns false.
     */
    public static boolean getmenu(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.tut_preferences), Context.MODE_PRIVATE);
        return sharedPref.getBoolean("menu", true);
    }

    /**
     * Reads "quiz" from tut_preferences with default true.
     */
    public static boolean getquiz(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.tut_preferences), Context.MODE_PRIVATE);
        return sharedPref.getBoolean("quiz", true);
    }

    /**
     * Boxed Boolean argument; null throws NullPointerException on unboxing.
     */
    public static void setquiz(Context context, Boolean quiz) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.tut_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("quiz", quiz);
        editor.apply();
    }
    /**
     * Default true until setstudy stores false.
     */
    public static boolean getstudy(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.tut_preferences), Context.MODE_PRIVATE);
        return sharedPref.getBoolean("study", true);
    }

    /**
     * Same file and key as getstudy; apply() makes the change visible to getstudy immediately.
     */
    public static void setstudy(Context context, Boolean study) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.tut_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("study", study);
        editor.apply();
    }
    /**
     * Default true for "practice" in tut_preferences.
     */
    public static boolean getpractice(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.tut_preferences), Context.MODE_PRIVATE);
        return sharedPref.getBoolean("practice", true);
    }

    /**
     * Writes "practice"; a null argument throws on unboxing.
     */
    public static void setpractice(Context context, Boolean practice) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.tut_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("practice", practice);
        editor.apply();
    }
    /**
     * Key is "subject_screen", not the method name; default true.
     */
    public static boolean getsubjectScreen(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.tut_preferences), Context.MODE_PRIVATE);
        return sharedPref.getBoolean("subject_screen", true);
    }

    /**
     * Stores under "subject_screen" so getsubjectScreen reads it back.
     */
    public static void setsubjectScreen(Context context, Boolean subject_screen) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.tut_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("subject_screen", subject_screen);
        editor.apply();
    }
    /**
     * "home" flag, true until set otherwise.
     */
    public static boolean gethome(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.tut_preferences), Context.MODE_PRIVATE);
        return sharedPref.getBoolean("home", true);
    }

    /**
     * Writes "home" in tut_preferences.
     */
    public static void sethome(Context context, Boolean home) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.tut_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("home", home);
        editor.apply();
    }
    /**
     * "per" flag with default true.
     */
    public static boolean getper(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.tut_preferences), Context.MODE_PRIVATE);
        return sharedPref.getBoolean("per", true);
    }

    /**
     * Writes "per" in tut_preferences.
     */
    public static void setper(Context context, Boolean per) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.tut_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("per", per);
        editor.apply();
    }
    /**
     * Unlike the flags above in this file, "offline" defaults to false. It is a separate entry
     * from the "is_first_offline" and "offline_feature" strings in App_preferences.
     */
    public static boolean getOffline(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.tut_preferences), Context.MODE_PRIVATE);
        return sharedPref.getBoolean("offline", false);
    }

    /**
     * Boxed Boolean; null throws NullPointerException on unboxing.
     */
    public static void setOffline(Context context, Boolean offline) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.tut_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("offline", offline);
        editor.apply();
    }
    /**
     * Key is "status" in tut_preferences, default false.
     */
    public static boolean getPreviousStatus(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.tut_preferences), Context.MODE_PRIVATE);
        return sharedPref.getBoolean("status", false);
    }

    /**
     * Writes "status"; nothing else in the class uses this key.
     */
    public static void setPreviousStatus(Context context, Boolean status) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.tut_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("status", status);
        editor.apply();
    }

    /**
     * Clears the file named by R.string.Logout_preferences and removes the UserPass key from
     * App_preferences. The user ID is the only key in this class stored in Logout_preferences, so
     * every other value in the other three files survives this call.
     * commit() writes synchronously, so the file is already empty when this returns, unlike the
     * apply() calls elsewhere.
     */
    public static void removePref(Context context) {

        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.Logout_preferences), Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
        // Resolves the same R.string.UserPass key text as setUserPass, so the removal hits exactly
        // the stored entry. The two commits are separate steps: the logout file is already cleared
        // before this second edit starts, so a failure here leaves the password key in place.
        context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE).edit().remove(context.getString(R.string.UserPass)).commit();
    }

    /**
     * Setter spelled setProsepect_Id, getter getProspect_Id; both use the key "prospect_id".
     */
    public static void setProsepect_Id(Context context, String prospect_id) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("prospect_id", prospect_id);
        editor.apply();
    }

    /**
     * Returns "" when no prospect id was stored.
     */
    public static String getProspect_Id(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("prospect_id", "");
    }
    /**
     * Stored under "video_name"; "video_id" is a separate entry.
     */
    public static void setVideo_name(Context context, String video_name) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("video_name", video_name);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getVideo_name(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("video_name", "");
    }
    /**
     * Kept as a string even though it holds a count. A caller that needs a number must parse it
     * and handle the "" default, which Integer.parseInt rejects with NumberFormatException.
     */
    public static void setTotal_module_count(Context context, String total_module_count) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("total_module_count", total_module_count);
        editor.apply();
    }

    /**
     * Returns the stored text or "".
     */
    public static String getTotal_module_count(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("total_module_count", "");
    }
    /**
     * Count kept as text under "chapter_module_count"; same parsing concern as
     * setTotal_module_count.
     */
    public static void setChapter_module_count(Context context, String chapter_module_count) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("chapter_module_count", chapter_module_count);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getChapter_module_count(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("chapter_module_count", "");
    }
    /**
     * Text under "video_count"; unlike setSubject_count, which stores an int.
     */
    public static void setVideo_count(Context context, String video_count) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("video_count", video_count);
        editor.apply();
    }

    /**
     * Returns "" when no video count exists.
     */
    public static String getVideo_count(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("video_count", "");
    }
    /**
     * Text under "interactive_count".
     */
    public static void setInteractive_count(Context context, String interactive_count) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("interactive_count", interactive_count);
        editor.apply();
    }

    /**
     * Empty-string default.
     */
    public static String getInteractive_count(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("interactive_count", "");
    }
    /**
     * Key "sub_name", separate from "subject" and "subject_name".
     */
    public static void setSub_name(Context context, String sub_name) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("sub_name", sub_name);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getSub_name(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("sub_name", "");
    }
    /**
     * Stored under "video_id".
     */
    public static void setVideo_id(Context context, String video_id) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("video_id", video_id);
        editor.apply();
    }

    /**
     * Returns "" when no id was stored.
     */
    public static String getVideo_id(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("video_id", "");
    }
    /**
     * Stored in App_preferences under "first_play"; a null Boolean throws NullPointerException on
     * unboxing.
     */
    public static void set_is_first_play(Context context, Boolean first_play) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("first_play", first_play);
        editor.apply();
    }

    /**
     * Defaults to false when unset.
     */
    public static boolean get_is_first_play(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getBoolean("first_play", false);
    }
    /**
     * "pause" lives in App_preferences, while "download_pause" lives in the literal "app_prefs"
     * file; the two flags are independent.
     */
    public static void set_pause(Context context, Boolean pause) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("pause", pause);
        editor.apply();
    }

    /**
     * Returns false unless set_pause stored true.
     */
    public static boolean get_pause(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getBoolean("pause", false);
    }

    /**
     * The key is "track", not "changetrack", so only get_changetrack reads it back.
     */
    public static void set_changetrack(Context context, Boolean changetrack) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("track", changetrack);
        editor.apply();
    }

    /**
     * Default false.
     */
    public static boolean get_changetrack(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getBoolean("track", false);
    }
    /**
     * Boxed Long under "seek_pos"; a null argument throws NullPointerException.
     */
    public static void setSeek_pos(Context context, Long seek_pos) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("seek_pos", seek_pos);
        editor.apply();
    }

    /**
     * Returns 0 when unset, so a seek position of zero and no stored position look the same.
     */
    public static Long getSeek_pos(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getLong("seek_pos", 0);
    }
    /**
     * Parameter named seek_pos, but the value goes under "updated_pos", which is independent of
     * "seek_pos".
     */
    public static void setUpdatedpos(Context context, Long seek_pos) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("updated_pos", seek_pos);
        editor.apply();
    }

    /**
     * Default 0 when unset.
     */
    public static Long getUpdatedpos(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getLong("updated_pos", 0);
    }
    /**
     * Opens the literal "app_prefs" file rather than the resource-named one. The boolean "running"
     * here is unrelated to the int "is_app_running" and "is_download_running" entries in
     * App_preferences.
     */
    public static void set_is_running(Context context, Boolean running) {

        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("running", running);
        editor.apply();
    }

    /**
     * Default false; reads only the "app_prefs" file.
     */
    public static boolean get_is_running(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("running", false);
    }
    /**
     * Boolean "destroy" in "app_prefs"; null throws on unboxing.
     */
    public static void set_destroy(Context context, Boolean destroy) {

        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("destroy", destroy);
        editor.apply();
    }

    /**
     * Returns false when never set.
     */
    public static boolean get_destroy(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("destroy", false);
    }
    /**
     * Boolean "links" in "app_prefs".
     */
    public static void set_is_download_links(Context context, Boolean links) {

        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("links", links);
        editor.apply();
    }

    /**
     * Default false.
     */
    public static boolean get_is_download_links(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("links", false);
    }
    /**
     * Key "path" in "app_prefs"; it does not overlap with "pathbase" or "sd_card_path", which live
     * in the other file.
     */
    public static void setPath(Context context, String path) {

        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("path", path);
        editor.apply();
    }

    /**
     * Returns "" when no path was stored.
     */
    public static String getPath(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        return sharedPref.getString("path", "");
    }
    /**
     * Stored under "uri" in "app_prefs".
     */
    public static void seturi(Context context, String path) {

        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("uri", path);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String geturi(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        return sharedPref.getString("uri", "");
    }
    /**
     * Stored as a float, which holds integers exactly only up to 16,777,216 (2^24). Above that,
     * nearby values round, for example 16,777,217 is stored as 16,777,216, so byte counts past
     * about 16 MB lose precision.
     */
    public static void setByte(Context context, float buffer) {

        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putFloat("byte", buffer);
        editor.apply();
    }

    /**
     * Default 0.0f when unset.
     */
    public static float getByte(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        return sharedPref.getFloat("byte", 0.0f);
    }
    /**
     * Float under "decompress_byte"; same precision limit as setByte.
     */
    public static void setDecompressByte(Context context, float buffer) {

        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putFloat("decompress_byte", buffer);
        editor.apply();
    }

    /**
     * Returns 0.0f when unset.
     */
    public static float getDecompressByte(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        return sharedPref.getFloat("decompress_byte", 0.0f);
    }
    /**
     * Float under "previous_byte".
     */
    public static void setPreviousByte(Context context, float buffer) {

        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putFloat("previous_byte", buffer);
        editor.apply();
    }

    /**
     * Default 0.0f.
     */
    public static float getPreviousByte(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        return sharedPref.getFloat("previous_byte", 0.0f);
    }
    /**
     * Boolean under "download_pause" in "app_prefs"; separate from "pause" in App_preferences.
     */
    public static void set_download_pause(Context context, Boolean download_pause) {

        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("download_pause", download_pause);
        editor.apply();
    }

    /**
     * Returns false until set_download_pause stores true.
     */
    public static boolean get_download_pause(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("download_pause", false);
    }
    /**
     * int under "progress" in App_preferences; no range check, so values outside 0 to 100 are
     * stored as given.
     */
    public static void set_Progress(Context context, int progress) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("progress", progress);
        editor.apply();
    }

    /**
     * Default 0, the same as a stored progress of zero.
     */
    public static int get_Progress(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getInt("progress", 0);
    }
    /**
     * int under "user_progress", independent of "progress".
     */
    public static void set_user_Progress(Context context, int user_progress) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("user_progress", user_progress);
        editor.apply();
    }

    /**
     * Default 0.
     */
    public static int get_user_Progress(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getInt("user_progress", 0);
    }

    /**
     * int under "download_zip_id".
     */
    public static void set_download_zip_id(Context context, int download_zip_id) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("download_zip_id", download_zip_id);
        editor.apply();
    }

    /**
     * Returns 0 when unset, so 0 cannot serve as a real id without looking unset.
     */
    public static int get_download_zip_id(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getInt("download_zip_id", 0);
    }
    /**
     * Parameter named path, but the value goes under "current_state" in "app_prefs".
     */
    public static void setCurrent_state(Context context, String path) {

        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("current_state", path);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getCurrent_state(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        return sharedPref.getString("current_state", "");
    }
    /**
     * Key "Current_download_class" in "app_prefs", independent of "current_class" in
     * App_preferences.
     */
    public static void set_Current_download_class(Context context, String download_class) {

        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("Current_download_class", download_class);
        editor.apply();
    }

    /**
     * Returns "" when no class was stored.
     */
    public static String get_Current_download_class(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        return sharedPref.getString("Current_download_class", "");
    }
    /**
     * Stored as an int, not a boolean, under "is_download_running"; any int is accepted, so
     * callers decide which values mean running.
     */
    public static void set_is_download_running(Context context, int is_running) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("is_download_running", is_running);
        editor.apply();
    }

    /**
     * Returns 0 when unset.
     */
    public static int get_is_download_running(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getInt("is_download_running", 0);
    }
    /**
     * int flag under "is_extract_running" in App_preferences.
     */
    public static void set_is_extract_running(Context context, int is_extract_running) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("is_extract_running", is_extract_running);
        editor.apply();
    }

    /**
     * Default 0.
     */
    public static int get_is_extract_running(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getInt("is_extract_running", 0);
    }
    /**
     * int flag under "is_copy_running".
     */
    public static void set_is_copy_running(Context context, int is_copy_running) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("is_copy_running", is_copy_running);
        editor.apply();
    }

    /**
     * Default 0.
     */
    public static int get_is_copy_running(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getInt("is_copy_running", 0);
    }
    /**
     * int under "is_app_running" in App_preferences; the boolean "running" in "app_prefs" is a
     * different entry.
     */
    public static void set_is_app_running(Context context, int is_app_running) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("is_app_running", is_app_running);
        editor.apply();
    }

    /**
     * Default 0.
     */
    public static int get_is_app_running(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getInt("is_app_running", 0);
    }
    /**
     * Takes a primitive long, so unlike the Long setters above, a null argument is not possible
     * here.
     */
    public static void set_total_content_length(Context context, long total_content_length) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("total_content_length", total_content_length);
        editor.apply();
    }

    /**
     * Returns 0 when unset.
     */
    public static long get_total_content_length(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getLong("total_content_length", 0);
    }
    /**
     * Primitive long under "update_content_length".
     */
    public static void set_update_content_length(Context context, long update_content_length) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("update_content_length", update_content_length);
        editor.apply();
    }

    /**
     * Default 0.
     */
    public static long get_update_content_length(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getLong("update_content_length", 0);
    }
    /**
     * Reads "browse_instruction" from tut_preferences; it defaults to false, unlike most flags in
     * that file.
     */
    public static boolean get_browse_instruction(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.tut_preferences), Context.MODE_PRIVATE);
        return sharedPref.getBoolean("browse_instruction", false);
    }

    /**
     * Boxed Boolean; null throws NullPointerException on unboxing.
     */
    public static void set_browse_instruction(Context context, Boolean instruct) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.tut_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("browse_instruction", instruct);
        editor.apply();
    }
    /**
     * "async_cancel" in App_preferences, default false.
     */
    public static boolean get_async_cancel(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getBoolean("async_cancel", false);
    }

    /**
     * Parameter named instruct, but the value is stored under "async_cancel".
     */
    public static void set_async_cancel(Context context, Boolean instruct) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("async_cancel", instruct);
        editor.apply();
    }
    /**
     * Default false for "is_thread_cancel".
     */
    public static boolean get_is_thread_cancel(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getBoolean("is_thread_cancel", false);
    }

    /**
     * Writes "is_thread_cancel"; null throws on unboxing.
     */
    public static void set_is_thread_cancel(Context context, Boolean instruct) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("is_thread_cancel", instruct);
        editor.apply();
    }
    /**
     * Default false for "async_kill".
     */
    public static boolean get_async_kill(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getBoolean("async_kill", false);
    }

    /**
     * Writes "async_kill" in App_preferences.
     */
    public static void set_async_kill(Context context, Boolean instruct) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("async_kill", instruct);
        editor.apply();
    }

    /**
     * Stored under "country_name".
     */
    public static void setCountryname(Context context, String country) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("country_name", country);
        editor.apply();

    }

    /**
     * Returns "" when unset.
     */
    public static String getCountryname(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("country_name", "");
    }

    /**
     * Stored under "customer_name", separate from "name" and the UserName key.
     */
    public static void setCustomerName(Context context, String customername) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("customer_name", customername);
        editor.apply();

    }

    /**
     * Returns "" when unset.
     */
    public static String getCustomerName(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("customer_name", "");
    }

    /**
     * Stored as text under "batch_id".
     */
    public static void setBatch_id(Context context, String batchId) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("batch_id", batchId);
        editor.apply();

    }

    /**
     * Returns "" when no batch id exists.
     */
    public static String getBatch_id(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("batch_id", "");
    }

    /**
     * Text under "customer_type".
     */
    public static void setCustomer_type(Context context, String customerType) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("customer_type", customerType);
        editor.apply();

    }

    /**
     * Empty default.
     */
    public static String getCustomer_type(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("customer_type", "");
    }

    /**
     * Stored under "profile_img" in App_preferences; setHome_path_uri writes a different key in a
     * different file, even though its parameter is named profile_uri.
     */
    public static void setprofile_img(Context context, String profile_img) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("profile_img", profile_img);
        editor.apply();

    }

    /**
     * Returns "" when unset.
     */
    public static String getprofile_img(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("profile_img", "");
    }

    /**
     * Paired with getCurrent_Activity further down, which reads the same file and
     * "current_activity" key.
     */
    public static void setCurrent_Activity(Context context, String current_activity) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("current_activity", current_activity);
        editor.apply();

    }

    /**
     * Stored in the literal "app_prefs" file, so it must be read back with getContent_path_uri and
     * not from App_preferences.
     */
    public static void setContent_path_uri(Context context, String content_path_uri) {
        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("content_path_uri", content_path_uri);
        editor.apply();

    }

    /**
     * Returns "" when unset.
     */
    public static String getContent_path_uri(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        return sharedPref.getString("content_path_uri", "");
    }

    /**
     * Parameter named profile_uri, but the value goes under "home_path_uri" in "app_prefs".
     */
    public static void setHome_path_uri(Context context, String profile_uri) {
        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("home_path_uri", profile_uri);
        editor.apply();

    }

    /**
     * Returns "" when unset.
     */
    public static String getHome_path_uri(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        return sharedPref.getString("home_path_uri", "");
    }

    /**
     * Reads what setCurrent_Activity stored, or "".
     */
    public static String getCurrent_Activity(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("current_activity", "");
    }

    /**
     * Text under "video_quality"; no set of allowed values is checked here.
     */
    public static void setVideoQuality(Context context, String quality) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("video_quality", quality);
        editor.apply();
    }

    /**
     * Returns "" when no quality was chosen.
     */
    public static String getVideoQuality(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("video_quality", "");
    }

    /**
     * Stored under "version_name".
     */
    public static void setVersionName(Context context, String version_name) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("version_name", version_name);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getVersionName(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("version_name", "");
    }
    /**
     * Stored under "frag_name".
     */
    public static void setFrag_name(Context context, String frag_name) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("frag_name", frag_name);
        editor.apply();
    }

    /**
     * Empty default.
     */
    public static String getFrag_name(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("frag_name", "");
    }
    /**
     * Feature switch kept as text under "offline_feature"; it is separate from the boolean
     * "offline" flag in tut_preferences.
     */
    public static void setOffline_feature(Context context, String offline_feature) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("offline_feature", offline_feature);
        editor.apply();
    }

    /**
     * Returns "" when unset, so a caller must decide how to treat the empty string.
     */
    public static String getOffline_feature(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("offline_feature", "");
    }
    /**
     * Another text feature switch, stored under its own key.
     */
    public static void setRazorpay_feature(Context context, String razorpay_feature) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("razorpay_feature", razorpay_feature);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getRazorpay_feature(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("razorpay_feature", "");
    }
    /**
     * Text switch under "ask_a_doubt_feature".
     */
    public static void setAsk_a_doubt_feature(Context context, String ask_a_doubt_feature) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("ask_a_doubt_feature", ask_a_doubt_feature);
        editor.apply();
    }

    /**
     * Empty default.
     */
    public static String getAsk_a_doubt_feature(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("ask_a_doubt_feature", "");
    }
    /**
     * Text switch under "premium_app_feature".
     */
    public static void setPremium_app_feature(Context context, String premium_app_feature) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("premium_app_feature", premium_app_feature);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getPremium_app_feature(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("premium_app_feature", "");
    }
    /**
     * Text switch under "myclass_feature".
     */
    public static void setMyclass_feature(Context context, String myclass_feature) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("myclass_feature", myclass_feature);
        editor.apply();
    }

    /**
     * Empty default.
     */
    public static String getMyclass_feature(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("myclass_feature", "");
    }
    /**
     * Stored as text under "subscription_type".
     */
    public static void setSubscriptionType(Context context, String subscription_type) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("subscription_type", subscription_type);
        editor.apply();
    }

    /**
     * Among the string getters here, this is the only one whose default is "1" rather than "" or
     * null, so an unset type reads the same as a stored "1".
     */
    public static String getSubscriptionType(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("subscription_type", "1");
    }

    /**
     * Parameter named subjectcode, but the value is stored under "type", not under the SubjectCode
     * key.
     */
    public static void setType(Context context, String subjectcode) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("type", subjectcode);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getType(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("type", "");
    }
    /**
     * int under "badge_count"; no range check, so negative counts are stored as given.
     */
    public static void setBadge_count(Context context, int count) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("badge_count", count);
        editor.apply();

    }

    /**
     * Default 0 when nothing was stored.
     */
    public static int getBadge_count(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getInt("badge_count", 0);
    }

    /**
     * Text under "sd_card_path" in App_preferences, separate from "path" in "app_prefs".
     */
    public static void setSdCardPath(Context context, String sd_card_path) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("sd_card_path", sd_card_path);
        editor.apply();

    }

    /**
     * Returns the stored path or "" when none was set.
     */
    public static String getSdCardPath(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.App_preferences), Context.MODE_PRIVATE);
        return sharedPref.getString("sd_card_path", "");
    }
}
