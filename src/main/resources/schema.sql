create table if not exists IBPS_DATA_SOURCE (ID_ varchar(64) primary key, NAME_ varchar(200), ALIAS_ varchar(100) unique, DB_TYPE_ varchar(50),
    DRIVER_CLASS_ varchar(200), URL_ varchar(500), USER_NAME_ varchar(100), PASSWORD_ varchar(100));

create table if not exists IBPS_BO_DEF (ID_ varchar(64) primary key, PARENT_ID_ varchar(64), CODE_ varchar(64), NAME_ varchar(200),
    DESCRIPTION_ varchar(500), TYPE_ID_ varchar(64), DS_ALIAS_ varchar(100), VERSION_ int, IS_MAIN_ char(1), STATE_ varchar(20),
    CREATOR_ varchar(64), CREATE_TIME_ timestamp);

create table if not exists IBPS_BO_ATTR (ID_ varchar(64) primary key, DEF_ID_ varchar(64), CODE_ varchar(64), NAME_ varchar(200),
    FIELD_NAME_ varchar(64), DATA_TYPE_ varchar(20), LENGTH_ int, PRECISION_ int, DEF_VALUE_ varchar(200), SN_ int);

create table if not exists IBPS_FORM_DEF (ID_ varchar(64) primary key, KEY_ varchar(100), NAME_ varchar(200), IS_MAIN_ char(1),
    BO_ID_ varchar(64), FIELDS_ clob);

create table if not exists IBPS_FORM_RIGHTS (ID_ varchar(64) primary key, FORM_KEY_ varchar(100), RIGHTS_TYPE_ varchar(20),
    FLOW_KEY_ varchar(100), PERMISSION_ clob);

create table if not exists IBPS_FORM_TEMPLATE (ID_ varchar(64) primary key, NAME_ varchar(200), KEY_ varchar(100), TYPE_ varchar(50),
    DESCRIPTION_ varchar(500), CONTENT_ clob);

create table if not exists IBPS_FORM_PRINT_TPL (ID_ varchar(64) primary key, FORM_KEY_ varchar(100), NAME_ varchar(200), CONTENT_ clob);

create table if not exists IBPS_FORM_PRINT_RANGE (ID_ varchar(64) primary key, TEMPLATE_ID_ varchar(64), RANGE_ varchar(200));

create table if not exists IBPS_CODEGEN_TABLE (ID_ varchar(64) primary key, TABLE_NAME_ varchar(100), COMMENT_ varchar(200),
    DS_ALIAS_ varchar(100), BO_ID_ varchar(64), PARENT_TABLE_ varchar(100), PARENT_COLUMN_ varchar(100), FOREIGN_KEY_ varchar(100),
    CREATOR_ varchar(64), CREATE_TIME_ timestamp);

create table if not exists IBPS_CODEGEN_COLUMN (ID_ varchar(64) primary key, TABLE_ID_ varchar(64), NAME_ varchar(100),
    COMMENT_ varchar(200), COLUMN_TYPE_ varchar(20), LENGTH_ int);

create table if not exists IBPS_CODEGEN_TEMPLATE (ID_ varchar(64) primary key, KEY_ varchar(100), NAME_ varchar(200), TYPE_ID_ varchar(64),
    CONTENT_ clob, DESCRIPTION_ varchar(500), CREATOR_ varchar(64), CREATE_TIME_ timestamp);

create table if not exists IBPS_CODEGEN_VARIABLE (ID_ varchar(64) primary key, KEY_ varchar(100), NAME_ varchar(200), VALUE_ varchar(500),
    TYPE_ varchar(50), DESCRIPTION_ varchar(500), CREATOR_ varchar(64));
