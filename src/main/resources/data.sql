merge into IBPS_DATA_SOURCE (ID_, NAME_, ALIAS_, DB_TYPE_) key (ID_) values ('1', '本服务数据库', 'dataSource_Default', 'h2');
