/*
 * Loads configuration from XML once, in the static initializer, into two shared static maps that
 * the lookup methods read. When running_conf.xml is on the classpath it is parsed alone under the
 * key "running"; otherwise test_conf.xml is read, and each file element under its first imps
 * element names another configuration file. That file is parsed and stored under the element's
 * name attribute, and the element's own attributes are kept as a _Conf in BUILD_FILE. loadOne
 * turns one configuration file into a _ProjectConf holding database settings, App entries with
 * their SQL files, and Other entries whose blank fields are filled from other_db. getAppById picks
 * the configuration by the name in PlateformExcel.HTDL, while getOtherById takes the name as an
 * argument.
 */
package com.beldelin.common;

import com.beldelin.common.bean.App;
import com.beldelin.common.bean.FileObj;
import com.beldelin.common.bean.Other;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * XML文件读取的类
 * 
 *
 */
public class XmlUtils {

    /**
     * Keyed by "running" or by each file element's name attribute, in load order. A value can be
     * null, because loadOne returns null when its file fails to parse and that null is still put
     * here.
     */
    public static final Map<String, _ProjectConf> PROJECT_CONFS = new LinkedHashMap<String, _ProjectConf>();

    /**
     * One entry per file element of test_conf.xml, under the same key as in PROJECT_CONFS; stays empty when
     * running_conf.xml is found.
     */
    public static final Map<String, _Conf> BUILD_FILE = new LinkedHashMap<String, XmlUtils._Conf>();
    
    static {
        File f = null;
        // running_conf.xml takes priority: when it is found, test_conf.xml is never read and
        // BUILD_FILE stays empty.
        URL url = XmlUtils.class.getClassLoader().getResource("running_conf.xml");
        if (url != null) {
            f = new File(url.getFile());
            PROJECT_CONFS.put("running", loadOne(f));
        } else {
            try{
                // getResource returns null when test_conf.xml is not on the classpath, so
                // url.getFile throws NullPointerException and the catch falls back to
                // test_conf.xml relative to the working directory.
                url = XmlUtils.class.getClassLoader().getResource("test_conf.xml");
                f = new File(url.getFile());
            }catch(Exception e) {
                f = new File("test_conf.xml");
            }
		
            System.out.println(f.getPath());
            
            // Any failure here, such as an unreadable file or a missing imps element, is only
            // printed. Entries added before the failure stay in both maps, and the class still
            // finishes loading.
            try {
                SAXReader reader = new SAXReader();
                // 禁止解析外部实体
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                Document doc = reader.read(f);

                Element root = doc.getRootElement();

                // Only the first imps element is used. If there is none, next() throws
                // NoSuchElementException and nothing is loaded.
                Element imps = (Element)root.elementIterator("imps").next();
                
                Element node  = null;
                String name = null;

                // Each file element's text is tried first as a classpath resource name, then as a
                // plain file path.
                for (Iterator<?> it = imps.elementIterator("file"); it.hasNext();) {
                    node = (Element) it.next();
                    name = node.attributeValue("name");
                    File f1 = null;
                    try {
                        url = XmlUtils.class.getClassLoader().getResource(node.getText());
                        f1 = new File(url.getFile());
                    }catch(Exception ex) {
                        f1 = new File(node.getText());
                    }
                    // With a duplicate name attribute, the later file replaces the earlier one in
                    // both maps, and LinkedHashMap keeps the key at its first position.
                    PROJECT_CONFS.put(name, loadOne(f1));
                    
                    _Conf conf = new _Conf();
                    conf.setName(name);
                    // The attribute read is rep_path, stored into req_path. A missing attribute
                    // leaves it null.
                    conf.setReq_path(node.attributeValue("rep_path"));
                    // Keeps the element's raw text, not the resolved file location used for
                    // loading.
                    conf.setConf_file(node.getText());
                    String isWin = node.attributeValue("is_win");
                    // True only for the text "true" in any letter case after trimming. For
                    // example, " TRUE " gives true, while "yes" or a missing attribute gives
                    // false.
                    conf.setIs_win(isWin != null && isWin.trim().equalsIgnoreCase("true"));
                    
                    BUILD_FILE.put(name, conf);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Holds the attributes of one file element of test_conf.xml. It is filled only in the static
     * initializer.
     */
    public static final class _Conf {
        private String name;
        private String req_path;
        private String conf_file;
        private boolean is_win;
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getReq_path() {
            return req_path;
        }
        public void setReq_path(String req_path) {
            this.req_path = req_path;
        }
        public String getConf_file() {
            return conf_file;
        }
        public void setConf_file(String conf_file) {
            this.conf_file = conf_file;
        }
        public boolean isIs_win() {
            return is_win;
        }
        public void setIs_win(boolean is_win) {
            this.is_win = is_win;
        }
    }
    
    /**
     * 项目配置文件数据对象
     *
     */
    public static final class _ProjectConf {
        /**
         * Both lists start empty and loadOne appends to them, so they are never null unless a
         * setter replaces them.
         */
        private List<App> appList = new ArrayList<App>();

        private List<Other> otherList = new ArrayList<Other>();
        
        private String db_file;
        
        private String init_sql;
        
        private String old_db_file;
        
        private String old_init_sql;

        public List<App> getAppList() {
            return appList;
        }

        public void setAppList(List<App> appList) {
            this.appList = appList;
        }

        public List<Other> getOtherList() {
            return otherList;
        }

        public void setOtherList(List<Other> otherList) {
            this.otherList = otherList;
        }

        public String getDb_file() {
            return db_file;
        }

        public void setDb_file(String db_file) {
            this.db_file = db_file;
        }

        public String getInit_sql() {
            return init_sql;
        }

        public void setInit_sql(String init_sql) {
            this.init_sql = init_sql;
        }

        public String getOld_db_file() {
            return old_db_file;
        }

        public void setOld_db_file(String old_db_file) {
            this.old_db_file = old_db_file;
        }

        public String getOld_init_sql() {
            return old_init_sql;
        }

        public void setOld_init_sql(String old_init_sql) {
            this.old_init_sql = old_init_sql;
        }
    }
    
    /**
     * Parses one configuration file into a new _ProjectConf. Any exception, such as a missing
     * apps, sql_list, other_db or others element, or a non-numeric id, is printed and makes the
     * whole result null rather than partial.
     */
    private static _ProjectConf loadOne(File confFile) {
        try {
            _ProjectConf conf = new _ProjectConf();
            SAXReader reader = new SAXReader();
            // 禁止解析外部实体
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = reader.read(confFile);

            // 我们知道了文档对象，那么我们可以获得根节点，进而对根节点下的属性和子节点（元素）进行操作。
            Element root = doc.getRootElement();

            // 获取apps
            Element appsEs = (Element)root.elementIterator("apps").next();
            
            // 获取db_file
            conf.setDb_file(root.elementText("db_file"));
            // elementText gives null for an absent child, so these four settings may each be null.
            conf.setInit_sql(root.elementText("init_sql"));
            conf.setOld_db_file(root.elementText("old_db_file"));
            conf.setOld_init_sql(root.elementText("old_init_sql"));
            
            Element node  = null;
            App app = null;
            
            // 获取app 列表
            for (Iterator<?> it = appsEs.elementIterator("app"); it.hasNext();) {
                node = (Element) it.next();
                app = new App();
                // A missing or non-numeric id makes Integer.valueOf throw NumberFormatException,
                // which discards the whole file.
                app.setId(Integer.valueOf(node.elementText("id")));
                app.setName(node.elementText("name"));
                app.setAnt_target(node.elementText("ant_target"));
                app.setNew_dir(node.elementText("new_dir"));
                app.setNew_dir(node.elementText("new_dir"));
                app.setNew_ip(node.elementText("new_ip"));
                app.setNew_sys_pwd(node.elementText("new_sys_pwd"));
                app.setNew_sys_user(node.elementText("new_sys_user"));
                app.setNew_url(node.elementText("new_url"));
                app.setOld_dir(node.elementText("old_dir"));
                app.setOld_dir(node.elementText("old_dir"));
                app.setOld_ip(node.elementText("old_ip"));
                app.setOld_sys_pwd(node.elementText("old_sys_pwd"));
                app.setOld_sys_user(node.elementText("old_sys_user"));
                app.setOld_url(node.elementText("old_url"));
                app.setOld_dba_url(node.elementText("old_dba_url"));
                app.setNew_dba_url(node.elementText("new_dba_url"));
                app.setOld_init_exec(node.elementText("old_init_exec"));
                app.setNew_init_exec(node.elementText("new_init_exec"));
                app.setLog_file(node.elementText("log_file"));
                
                // Each app must contain a sql_list element. Without one, next() throws and the
                // file yields null.
                Element sqlList = (Element)node.elementIterator("sql_list").next();
                
                Element sqlNode = null;
                String path = null;
                FileObj fileObj = null;
                for (Iterator<?> sqlIt = sqlList.elementIterator("sql_file"); sqlIt.hasNext();) {
                    sqlNode = (Element) sqlIt.next();
                    path = sqlNode.getText();
                    // Blank or whitespace-only sql_file entries are skipped. Otherwise the path is
                    // stored trimmed, and the user, password and db attributes are copied as they
                    // are, possibly null.
                    if (path == null || path.trim().length() == 0) {
                        continue;
                    }
                    fileObj = new FileObj();
                    fileObj.setPath(path.trim());
                    fileObj.setPassword(sqlNode.attributeValue("password"));
                    fileObj.setUser(sqlNode.attributeValue("user"));
                    fileObj.setDb(sqlNode.attributeValue("db"));
                    app.getSql_list().add(fileObj);
                }
                
                conf.getAppList().add(app);
            }
            
            // other_db and others are both required even when there are no other entries. other_db
            // supplies the defaults applied below.
            Element dbE = (Element)root.elementIterator("other_db").next();
            Element othersEs = (Element)root.elementIterator("others").next();
            Other other = null;
            
            // 获取other 列表
            for (Iterator<?> it = othersEs.elementIterator("other"); it.hasNext();) {
                node = (Element) it.next();
                other = new Other();
                other.setId(Integer.valueOf(node.elementText("id")));
                other.setName(node.elementText("name"));
                other.setDir(node.elementText("dir"));
                other.setIp(node.elementText("ip"));
                other.setSys_pwd(node.elementText("sys_pwd"));
                other.setSys_user(node.elementText("sys_user"));
                other.setUrl(node.elementText("url"));
                other.setDba_url(node.elementText("dba_url"));
                other.setAnt_target(node.elementText("ant_target"));
                
                // A field that is missing or whitespace-only takes the other_db value. For
                // example, an other with ip "  " gets other_db's ip. The id, name and ant_target
                // fields have no fallback.
                if (other.getDir() == null || other.getDir().trim().length() == 0) {
                    other.setDir(dbE.elementText("dir"));
                }
                
                if (other.getIp() == null || other.getIp().trim().length() == 0) {
                    other.setIp(dbE.elementText("ip"));
                }
                
                if (other.getSys_pwd() == null || other.getSys_pwd().trim().length() == 0) {
                    other.setSys_pwd(dbE.elementText("sys_pwd"));
                }
                
                if (other.getSys_user() == null || other.getSys_user().trim().length() == 0) {
                    other.setSys_user(dbE.elementText("sys_user"));
                }

                if (other.getUrl() == null || other.getUrl().trim().length() == 0) {
                    other.setUrl(dbE.elementText("url"));
                }
                
                if (other.getDba_url() == null || other.getDba_url().trim().length() == 0) {
                    other.setDba_url(dbE.elementText("dba_url"));
                }
                conf.getOtherList().add(other);
            }
            return conf;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }

    /**
     * 通过id获取一个项目对象的数据对象
     * 
     * @param id 项目id
     * @return 返回项目对象，如果传来一个不存在id, 返回null
     */
    public static App getAppById(int id) {
    	// The conf name comes from PlateformExcel.HTDL. If PROJECT_CONFS has no entry for it, PROJECT_CONFS.get returns
    	// null and the loop throws NullPointerException. With repeated ids the first app in
    	// document order wins.
    	String confName = PlateformExcel.HTDL.get();
        // The loop also throws NullPointerException when the entry exists but holds null from a
        // failed loadOne.
        for (App app : PROJECT_CONFS.get(confName).getAppList()) {
            if (app.getId() == id)
                return app;
        }
        return null;
    }
    
    /**
     * Linear search over the named configuration's others, where the first match in document order
     * wins. It returns null when no id matches, and throws NullPointerException when confName is
     * absent or maps to null.
     */
    public static Other getOtherById(String confName, int id) {
        for (Other other : PROJECT_CONFS.get(confName).getOtherList()) {
            if (other.getId() == id)
                return other;
        }
        return null;
    }
}
