/*
 * Room schema migrations that each add one TEXT column to the records table, taking the database
 * from version 1 to 4 one step at a time. Each step is a single shared static instance returned by
 * its getter.
 */
package db.migration;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class DatabaseMigrations {
    /**
     * Room runs a Migration only when the stored version equals its start version, so a database
     * at version 1 goes through all three steps in turn to reach 4.
     */
    static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // ADD COLUMN with no default leaves the new column null in every existing row.
            database.execSQL(String.format("ALTER TABLE %s  ADD COLUMN `password` TEXT", "records"));
        }
    };
    static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL(String.format("ALTER TABLE %s  ADD COLUMN `convertParamStr` TEXT", "records"));
        }
    };

    static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL(String.format("ALTER TABLE %s  ADD COLUMN `refer` TEXT", "records"));
        }
    };

    public static Migration getMigration1To2() {
        return migration1To2;
    }

    public static Migration getMigration2To3() {
        return migration2To3;
    }

    public static Migration getMigration3To4() {
        return migration3To4;
    }
}
