package com.norlador.intelliflow.server.flowengine.event;

import com.norlador.intelliflow.util.DatabaseUtil;

public class EventDaoFactory {

	public EventDaoFactory() {
	}

	public static EventDataAccess createEventDao() {
		EventDataAccess eda = null;
		int dbType = DatabaseUtil.getDb_Type();
		// Values 1 to 6 select the EventDataAccess of that database type; any other value returns null.
		switch (dbType) {
		case 1:
			eda = new EventDaoType1();
			break;
		case 2:
			eda = new EventDataAccessImplB();
			break;
		case 3:
			eda = new EventDataAccessImplG();
			break;
		case 4:
			eda = new EventDataAccessImplD();
			break;
		case 5:
			eda = new EventDaoType5();
			break;
		case 6:
			eda = new EventDaoType6();
			break;
		}
		
		return eda;
	}
}
