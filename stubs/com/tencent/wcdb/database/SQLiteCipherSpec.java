package com.tencent.wcdb.database;

/**
 * Stand-in for WCDB's cipher settings (WCDB is native code that cannot load here): it keeps the
 * values it is given; the stand-in open helper factory does not encrypt.
 */
public class SQLiteCipherSpec {

    public int pageSize;
    public int kdfIteration;

    public SQLiteCipherSpec setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public SQLiteCipherSpec setKDFIteration(int kdfIteration) {
        this.kdfIteration = kdfIteration;
        return this;
    }
}
