/*
 * Robolectric test that saves login rows for two users through DatabaseHandler, changes one user's
 * password, and checks the stored value with checkPassword before confirming that delete_Login
 * empties the table.
 */
package com.aldatro.android.smartschool.database;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local login table that offline login reads. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    /**
     * Queries by user_id with a bound argument and returns the first row's password, or null when
     * no row matches.
     */
    private static String storedPassword(DatabaseHandler db, String user) {
        Cursor cursor = db.getReadableDatabase().query(DatabaseHandler.LOGIN_DETAILS_TABLE,
                new String[]{"password"}, "user_id = ?", new String[]{user}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closing in finally releases the cursor even when reading the column throws.
            cursor.close();
        }
    }

    @Test
    public void keepsAndChangesTheLoginRowOfOneUser() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.insertLoginDetails("+919800000001", "first");
        db.insertLoginDetails("+919800000002", "other");

        db.updateLoginDetails("+919800000001", "second");

        // Kept as a salted hash, never as typed.
        String kept = storedPassword(db, "+919800000001");
        assertFalse(kept.contains("second"));
        assertTrue(DatabaseHandler.checkPassword("second", kept));
        // The earlier password must fail against the updated value.
        assertFalse(DatabaseHandler.checkPassword("first", kept));
        // Updating the first user must leave the second user's row still matching its own
        // password.
        assertTrue(DatabaseHandler.checkPassword("other", storedPassword(db, "+919800000002")));
        db.delete_Login();
        // moveToFirst returning false means no rows remain for either user.
        assertFalse(db.getReadableDatabase().query(DatabaseHandler.LOGIN_DETAILS_TABLE, null, null,
                null, null, null, null).moveToFirst());
    }
}
