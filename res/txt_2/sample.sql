-- 样例脚本：语句以单独一行的/分隔，其后可跟预期结果（Result）块；sleep X; 休眠X分钟
create table txt2_sample(id int, name varchar(20))
/
insert into txt2_sample values(1, 'a')
/
select id, name from txt2_sample
/
>>> Result START <<<
1,a
<<< END >>>
drop table txt2_sample
/
