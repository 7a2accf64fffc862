package com.norlador.intelliflow.b.c.nodeconfig;

import com.norlador.intelliflow.dao.sybase.DesignMappingSybase;

public class NodeConfigSupport extends DesignMappingSybase {

}
