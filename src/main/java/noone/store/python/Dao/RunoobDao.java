/*
 * Gives one shared, read-only handle on the book database. Init opens the file and closes any
 * earlier handle. getBookIdByName then turns a book name into an id, and getChaptersByBookId lists
 * that book's chapters as ChapterItem values. Init must run before either query, because both use
 * db directly. The instance methods synchronize on the one object, so a query never runs while
 * Init swaps the handle.
 */
package noone.store.python.Dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import noone.store.python.bean.ChapterItem;

//读取书籍数据库 book.db
public class RunoobDao {

    private static RunoobDao instance;

    private SQLiteDatabase db;

    public static synchronized RunoobDao getInstance() {
        if (instance == null) {
            instance = new RunoobDao();
        }
        return instance;
    }

    // Opens the database file at path, closing the one opened before.
    public synchronized void Init(Context context, String path) {
        if (db != null) {
            db.close();
        }
        // NO_LOCALIZED_COLLATORS opens the file without setting a locale, so it needs no
        // android_metadata table.
        db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    // Returns -1 when no book has that name.
    public synchronized int getBookIdByName(String bookName) {
        Cursor cursor = db.rawQuery("SELECT id FROM book WHERE name = ?", new String[]{bookName});
        try {
            // If several rows share the name, the first row the query returns wins.
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }

    // The chapters of the book in reading order.
    public synchronized List<ChapterItem> getChaptersByBookId(int bookId) {
        List<ChapterItem> chapters = new ArrayList<>();
        // The id is bound as a string argument. Ordering by chapter id is what gives reading
        // order, so chapter ids must rise along the book.
        Cursor cursor = db.rawQuery("SELECT name, url FROM chapter WHERE book_id = ? ORDER BY id", new String[]{String.valueOf(bookId)});
        try {
            while (cursor.moveToNext()) {
                chapters.add(new ChapterItem(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return chapters;
    }
}
