/*
 * Holds the SQL text and column names for the alarm table used by DBService, and maps numeric
 * alarm codes reported by devices to the alarm type strings stored in that table.
 */
package com.quarotec.androidp2pclientwithlt.dataStore;

import java.util.Date;

public class AlarmStoreDB{
	public static class table{
		public static final String tb_alarm_list = "tb_alarm_list";
	}

	public static String deleteHistoryAlarmsSQL(Date date){
		// Alarm times are stored as whole seconds, so milliseconds are divided by 1000 and cast to
		// int. For example, 1,700,000,123,456 ms becomes 1,700,000,123, and every row with a time
		// at or before that value is deleted.
		return "delete from " + AlarmStoreDB.table.tb_alarm_list + " where _alarm_time <=  " + (int)(date.getTime()/1000);
	}

	/**************************** 报警列表***************************************/
	public static class AlarmItem{
        public static final String alarm_time = "_alarm_time";
		public static final String gid = "_gid"; 
		public static final String alarm_type = "_alarm_type";
		/**
		 * Run by DBHelper both on create and after an upgrade drops the table.
		 */
		public static final String table = "CREATE TABLE IF NOT EXISTS "+ AlarmStoreDB.table.tb_alarm_list+" ( _alarm_time integer, _gid VARCHAR(32), _alarm_type VARCHAR(64))";	
		public static final String insertNewAlarmItem = "insert into " +  AlarmStoreDB.table.tb_alarm_list    +" (_alarm_time, _gid, _alarm_type) values (?, ?, ?)";
		public static final String selectGid = "select * from " + AlarmStoreDB.table.tb_alarm_list + " where _gid=?";
	
		//current version only support the below alarm types
		//移动侦测报警
		public static final String ALARM_TYPE_MOTION_DETECT = "motion_detect";
		//SD卡拔出报警
		public static final String ALARM_TYPE_SD_UNPLUG = "sd_unplug";
		//IO报警
		public static final String ALARM_TYPE_IO_ALARM = "io_alarm";
		//人形侦测报警
		public static final String ALARM_TYPE_HUMAN_DETECT = "human_detect";
		//温度报警
		public static final String ALARM_TYPE_TEMPERATURE = "temperature";
		//湿度报警
		public static final String ALARM_TYPE_HUMILITY = "humility";
		//IP冲突报警
		public static final String ALARM_TYPE_IP_CONFICT = "ip_conflict";

		//设备报警类型编号转换为报警类型字符串，未知类型返回 null
		public static String getAlarmTypeStr(int alarmType) {
			// Only the seven codes listed are mapped to a type string; any other code returns
			// null, so callers must handle null.
			switch (alarmType) {
				case 0:
					return ALARM_TYPE_IP_CONFICT;
				case 2:
					return ALARM_TYPE_MOTION_DETECT;
				case 22:
					return ALARM_TYPE_IO_ALARM;
				case 16:
					return ALARM_TYPE_SD_UNPLUG;
				case 32:
					return ALARM_TYPE_HUMAN_DETECT;
				case 11:
					return ALARM_TYPE_TEMPERATURE;
				case 12:
					return ALARM_TYPE_HUMILITY;
			}
			return null;
		}
	}
	
	
	

}
