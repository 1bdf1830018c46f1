package com.jalmevan.sport.dao;

import androidx.room.Dao;

/**
 * Room DAO for t_upload_log. The table exists in the schema, but nothing reads or writes it.
 */
@Dao
public interface UploadLogDao {
}
