package com.jalmevan.sport.util;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.jalmevan.sport.dao.ConfDao;
import com.jalmevan.sport.dao.ProjectDao;
import com.jalmevan.sport.dao.SportDao;
import com.jalmevan.sport.dao.SportGpsDao;
import com.jalmevan.sport.dao.SportSensorDao;
import com.jalmevan.sport.dao.TaskDao;
import com.jalmevan.sport.dao.TaskPhotoDao;
import com.jalmevan.sport.dao.TeamDao;
import com.jalmevan.sport.dao.UploadLogDao;
import com.jalmevan.sport.dao.UserDao;
import com.jalmevan.sport.dao.VersionDao;
import com.jalmevan.sport.dao.WxUserDao;
import com.jalmevan.sport.model.Conf;
import com.jalmevan.sport.model.Project;
import com.jalmevan.sport.model.Sport;
import com.jalmevan.sport.model.SportGps;
import com.jalmevan.sport.model.SportSensor;
import com.jalmevan.sport.model.Task;
import com.jalmevan.sport.model.TaskPhoto;
import com.jalmevan.sport.model.Team;
import com.jalmevan.sport.model.User;
import com.jalmevan.sport.model.Version;
import com.jalmevan.sport.model.WxUser;

/**
 * The app's Room database, schema version 23. No annotation processor runs: the schema and the DAOs
 * are implemented by the committed MyRoomDatabase_Impl, which Room finds by name, so the
 * annotations here are documentation only. The table t_upload_log has no entity class because
 * nothing reads or writes it. Dates are stored as text through DateConverter.
 */
@Database(entities = {Team.class, Project.class, Task.class, TaskPhoto.class, Conf.class, User.class,
        WxUser.class, Version.class, Sport.class, SportGps.class, SportSensor.class},
        version = 23, exportSchema = false)
@TypeConverters({DateConverter.class})
public abstract class MyRoomDatabase extends RoomDatabase {

    public abstract TeamDao teamDao();

    public abstract ProjectDao projectDao();

    public abstract TaskDao taskDao();

    public abstract TaskPhotoDao taskPhotoDao();

    public abstract UserDao userDao();

    public abstract WxUserDao wxUserDao();

    public abstract ConfDao confDao();

    public abstract VersionDao versionDao();

    public abstract UploadLogDao uploadLogDao();

    public abstract SportDao sportDao();

    public abstract SportGpsDao sportGpsDao();

    public abstract SportSensorDao sportSensorDao();
}
