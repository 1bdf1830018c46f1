package com.jalmevan.sport;

import com.jalmevan.sport.model.Sport;

import java.util.Date;

/** What the run-job tests share: a finished run in the database. */
final class RunTestSupport {

    private RunTestSupport() {
    }

    /** A finished run of this type as RunActivity leaves it. */
    static Sport finishedSport(int sportType, Date date, int metres, int seconds, int cal) {
        Sport sport = new Sport();
        sport.setSportType(sportType);
        sport.setCreateDate(date);
        sport.setUpdateDate(new Date(date.getTime() + seconds * 1000L));
        sport.setTotalDistance(metres);
        sport.setTotalTime(seconds);
        sport.setTotalCal(cal);
        sport.setTotalTimeLabel(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        int pace = (int) (seconds / (metres / 1000.0));
        sport.setVelocitySecond(pace);
        sport.setVelocityLabel(String.format("%02d'%02d''", pace / 60, pace % 60));
        sport.setIsComplete(1);
        return sport;
    }
}
