package db.migration;

import app.events.Task;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Each task moves the schema up one version by adding one TEXT column to the records table. SQLite
 * rejects a duplicate column, so each step must run at most once per database.
 */
public class DatabaseMigrations {
    static final Task migration1To2 = new Task(1, 2) {
        @Override
        public void run(SupportSQLiteDatabase database) {
            database.execSQL(String.format("ALTER TABLE %s  ADD COLUMN `password` TEXT", "records"));
        }
    };
    static final Task migration2To3 = new Task(2, 3) {
        @Override
        public void run(SupportSQLiteDatabase database) {
            database.execSQL(String.format("ALTER TABLE %s  ADD COLUMN `convertParamStr` TEXT", "records"));
        }
    };

    static final Task migration3To4 = new Task(3, 4) {
        @Override
        public void run(SupportSQLiteDatabase database) {
            database.execSQL(String.format("ALTER TABLE %s  ADD COLUMN `refer` TEXT", "records"));
        }
    };

    public static Task getMigration1To2() {
        return migration1To2;
    }

    public static Task getMigration2To3() {
        return migration2To3;
    }

    public static Task getMigration3To4() {
        return migration3To4;
    }
}
