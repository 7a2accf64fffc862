package com.norlador.intelliflow.assign.adapter;

import java.util.List;

/**
 * <p>Title: 自定义指派涉及函数扩展调用接口</p>
 *
 * <p>Description: 开发人员可实现本接口供指派规则调用</p>
 *
 */
public interface IUserDefinedFunction
{

    /*
    自定义指派函数

     */
    public Object invoke(List paramList);

}
