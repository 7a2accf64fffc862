package com.norlador.intelliflow.server.flowengine.strategy;

import com.norlador.intelliflow.data.dao.dao7.ProcessOwnerDao;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.ArrayList;
import java.util.List;

public class ProcessListStrategySix implements ProcessListStrategy{
    public ProcessListStrategySix()
    {

    }

    public List queryAll(List list)
    throws WorkflowException
    {
        ProcessOwnerDao x = new ProcessOwnerDao();
        List ret1 = x.findProcessIdsByOwnerOrg(list);
        List ret2 = x.findProcessIdsByOwnerUnit(list);
        ArrayList arr = new ArrayList();
        if(ret1 != null && ret1.size() > 0)
            arr.addAll(ret1);
        if(ret2 != null && ret2.size() > 0)
            arr.addAll(ret2);
        return arr;    }

    public List queryRelated(List list)
    throws WorkflowException
    {
        ProcessOwnerDao x = new ProcessOwnerDao();
        return x.findOwnerUnitIdsByProcess(list);    }
}
