/*
 * Single-method contract for notifiers; each implementation casts the untyped argument to the type
 * it expects.
 */
package com.norlador.intelliflow.server.flowengine.adapter;

import com.norlador.intelliflow.util.exception.WorkflowException;

/**
 * <p>Title: INotifyAdapter</p>
 *
 * <p>Description: 消息通知适配的统一抽象接口</p>
 */
public interface INotifyAdapter
{
    public void notify(Object obj) throws WorkflowException;
}
