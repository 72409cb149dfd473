-- 数据库启动时执行的初始化SQL（上传到<dir>/server/）：应用回归样例（res/app/app.sql）用的表
create table app_t(id int primary key, name varchar(20));
