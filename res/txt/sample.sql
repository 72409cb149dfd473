-- 样例脚本：语句以单独一行的/结束，其后可跟预期结果（Result）、预期异常（Exception）、消息（Print）或清理（Clean）块
create table txt_sample(id int, name varchar(20))
/
insert into txt_sample values(1, 'a')
/
>>> Result START <<<
1
<<< END >>>
select id, name from txt_sample
/
>>> Result START <<<
1,a
<<< END >>>
/
>>> Clean START <<<
drop table txt_sample
<<< END >>>
