/*
 * A mutable holder for one app element of a configuration file, filled field by field by
 * XmlUtils.loadOne. Each location setting comes as an old_ and new_ pair, covering URL, IP,
 * directory, login and database URL, and is read from the XML element of the same name. toString
 * returns only the name, so the object shows up by its display name wherever it is printed as
 * text.
 */
package com.beldelin.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * App配置文件数据对象
 *
 */
public class App {

    /**
     * 项目id
     */
    private int id;

    /**
     * 展示用项目名称
     */
    private String name;

    /**
     * 任务
     */
    private String ant_target;

    /**
     * 老环境服务器URL
     */
    private String old_url;

    /**
     * 老环境服务器IP
     */
    private String old_ip;
    
    /**
     * 老环境部署路径
     */
    private String old_dir;
    
    /**
     * 老环境登陆用户
     */
    private String old_sys_user;
    
    /**
     * 老环境登录密码
     */
    private String old_sys_pwd;
    
    /**
     * 新环境服务器URL
     */
    private String new_url;
    
    /**
     * 新环境服务器IP
     */
    private String new_ip;
    
    /**
     * 新环境部署路径
     */
    private String new_dir;
    
    /**
     * 新环境登陆用户
     */
    private String new_sys_user;
    
    /**
     * 新环境登录密码
     */
    private String new_sys_pwd;
    
    /**
     * Has no setter. Entries are added through the list that getSql_list returns, one FileObj for
     * each non-blank sql_file element.
     */
    private List<FileObj> sql_list = new ArrayList<FileObj>();
    
    /**
     * 老环境数据库URL
     */
    private String old_dba_url;
    
    /**
     * 新环境数据库URL
     */
    private String new_dba_url;
    
    /**
     * 新旧环境初始化执行
     */
    private String old_init_exec;
    
    /**
     * Read from the new_init_exec element. It is null when that element is absent.
     */
    private String new_init_exec;
    
    /**
     * Read from the log_file element. It is null when absent.
     */
    private String log_file;

    /**
     * The lookup key used by XmlUtils.getAppById. It is 0 until setId is called.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
    
    public String getAnt_target() {
        return ant_target;
    }

    public void setAnt_target(String ant_target) {
        this.ant_target = ant_target;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOld_url() {
        return old_url;
    }

    public void setOld_url(String old_url) {
        this.old_url = old_url;
    }

    public String getOld_ip() {
        return old_ip;
    }

    public void setOld_ip(String old_ip) {
        this.old_ip = old_ip;
    }

    public String getOld_dir() {
        return old_dir;
    }

    public void setOld_dir(String old_dir) {
        this.old_dir = old_dir;
    }

    public String getOld_sys_user() {
        return old_sys_user;
    }

    public void setOld_sys_user(String old_sys_user) {
        this.old_sys_user = old_sys_user;
    }

    public String getOld_sys_pwd() {
        return old_sys_pwd;
    }

    public void setOld_sys_pwd(String old_sys_pwd) {
        this.old_sys_pwd = old_sys_pwd;
    }

    public String getNew_url() {
        return new_url;
    }

    public void setNew_url(String new_url) {
        this.new_url = new_url;
    }

    public String getNew_ip() {
        return new_ip;
    }

    public void setNew_ip(String new_ip) {
        this.new_ip = new_ip;
    }

    public String getNew_dir() {
        return new_dir;
    }

    public void setNew_dir(String new_dir) {
        this.new_dir = new_dir;
    }

    public String getNew_sys_user() {
        return new_sys_user;
    }

    public void setNew_sys_user(String new_sys_user) {
        this.new_sys_user = new_sys_user;
    }

    public String getNew_sys_pwd() {
        return new_sys_pwd;
    }

    public void setNew_sys_pwd(String new_sys_pwd) {
        this.new_sys_pwd = new_sys_pwd;
    }

    public String getOld_dba_url() {
        return old_dba_url;
    }

    public void setOld_dba_url(String old_dba_url) {
        this.old_dba_url = old_dba_url;
    }

    public String getNew_dba_url() {
        return new_dba_url;
    }

    public void setNew_dba_url(String new_dba_url) {
        this.new_dba_url = new_dba_url;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by every holder of this
     * App, including the one cached in XmlUtils.PROJECT_CONFS.
     */
    public List<FileObj> getSql_list() {
        return sql_list;
    }

    public String getOld_init_exec() {
        return old_init_exec;
    }

    public void setOld_init_exec(String old_init_exec) {
        this.old_init_exec = old_init_exec;
    }

    public String getNew_init_exec() {
        return new_init_exec;
    }

    public void setNew_init_exec(String new_init_exec) {
        this.new_init_exec = new_init_exec;
    }

    public String getLog_file() {
        return log_file;
    }

    public void setLog_file(String log_file) {
        this.log_file = log_file;
    }

    /**
     * Returns null when no name has been set.
     */
    @Override
    public String toString() {
        return name;
    }
}
