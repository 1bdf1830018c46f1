package com.jalmevan.sport.dao;

import androidx.room.RoomDatabase;

/**
 * Implements UploadLogDao, which declares no methods.
 */
public final class UploadLogDao_Impl implements UploadLogDao {
  private final RoomDatabase __db;

  public UploadLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
