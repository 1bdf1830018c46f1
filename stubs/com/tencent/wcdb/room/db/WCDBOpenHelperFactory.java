package com.tencent.wcdb.room.db;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.tencent.wcdb.database.SQLiteCipherSpec;

/**
 * Stand-in for WCDB's Room open helper factory (WCDB is native code that cannot load here): it
 * keeps the passphrase and cipher spec and hands on to the platform's SQLite, unencrypted.
 */
public class WCDBOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {

    private byte[] passphrase;
    private SQLiteCipherSpec cipherSpec;

    public WCDBOpenHelperFactory passphrase(byte[] passphrase) {
        this.passphrase = passphrase;
        return this;
    }

    public WCDBOpenHelperFactory cipherSpec(SQLiteCipherSpec cipherSpec) {
        this.cipherSpec = cipherSpec;
        return this;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }
}
