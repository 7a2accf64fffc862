package com.norlador.intelliflow.b.c.nodeconfig;

import com.norlador.intelliflow.dao.sybase.ActionMappingSybase;

public class NodeConfigBase extends ActionMappingSybase {

}
