-- app regression sample: table app_t is made by the init SQL (res/init.sql); each command ends with a line holding only /
insert into app_t values(1, 'a')
/
update app_t set name = 'b' where id = 1
/
select id, name from app_t order by id
/
