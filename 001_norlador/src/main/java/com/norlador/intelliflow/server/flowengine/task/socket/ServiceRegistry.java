/*
 * Maps service class ids to a StringPairTable of properties, of which only the service type is
 * read; lookupServiceType returns null for an unknown class or a missing type.
 */
package com.norlador.intelliflow.server.flowengine.task.socket;

import java.util.HashMap;

/**
 * 管理socket服务注册
 */
public class ServiceRegistry {
    private HashMap registry = null;   //<ClassName,StringPairTable>

    public ServiceRegistry() {
        initDefaults();
    }

    public String lookupServiceType(String svcClassId) {
        if (registry != null) {
            StringPairTable pairs = (StringPairTable) registry.get(svcClassId);
            if (pairs != null)
                return pairs.lookup(Constants.tagServiceType);
        }
        return null;
    }

    private void initDefaults() {
        registry = new HashMap();
		StringPairTable pairs = new StringPairTable();
       //add other custom Service.

		pairs.setMappings(
						new String[] { Constants.tagServiceType },
						new String[] { Constants.svcTypeIsService });
        // The only default entry, marking this class id as a service so that MessageServerManager
        // stores offline messages addressed to it.
        registry.put("ClientSocketTaskNotificationConnecter",pairs);

    }
}
