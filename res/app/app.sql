-- app regression sample: each command ends with a line holding only /
create table app_t(id int primary key, name varchar(20))
/
insert into app_t values(1, 'a')
/
select id, name from app_t order by id
/
drop table app_t
/
