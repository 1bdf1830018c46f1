/*
 * Declares varargs insert and update entry points for SportSensor rows.
 */
package com.jalmevan.sport.dao;

import com.jalmevan.sport.model.SportSensor;

public interface SportSensorDao {
    void insert(SportSensor... sportSensors);

    int update(SportSensor... sportSensors);
}
