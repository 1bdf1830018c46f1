/*
 * Declares the Team table operations: variadic insert, and update returning an int, plus lookups
 * that return lists filtered by default flag, user, creator, upload state and VIP flags.
 */
package com.jalmevan.sport.dao;

import com.jalmevan.sport.model.Team;

import java.util.List;

public interface TeamDao {

    void insert(Team... team);

    int update(Team... team);

    List<Team> findByIsDefault(int isDefault);

    List<Team> findByUserId(long userId);

    List<Team> findByUserIdAndIsDefault(long userId, int isDefault);

    List<Team> findByCreateUserIdAndIsUpload(long createUserId, int isUpload);

    List<Team> findByUserIdAndIsUploadAndIsVipValidOrIsNoAdVipValidAndIsVipFull(long userId, int isUpload, int isVipValid, int isNoAdVipValid, int isVipFull);

    List<Team> findByCreateUserId(long createUserId);

}
