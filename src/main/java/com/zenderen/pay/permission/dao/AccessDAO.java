/*
 * MyBatis mapper for zkml_access callers, each found by user name alone or by name and password;
 * no match gives null.
 */
package com.zenderen.pay.permission.dao;

import com.zenderen.pay.permission.po.AccessPO;

import org.apache.ibatis.annotations.Select;

/**
 * 调用方表 zkml_access
 */
public interface AccessDAO {

    @Select("SELECT * FROM zkml_access WHERE user = #{user}")
    AccessPO findByUser(String user);

    @Select("SELECT * FROM zkml_access WHERE user = #{user} AND password = #{password}")
    AccessPO findByUserAndPassword(String user, String password);
}
