/*
 * Carries one remote call from an HTTP request to a session's worker thread and carries the answer
 * back. runFunction reads the method name, class name and serialized parameter lists into shared
 * fields. It then waits until the request semaphore reports a parked worker, wakes it, and blocks
 * on the response semaphore until released. Whichever of error or result is set by then is
 * serialized to the response. cleanEnv resets the fields afterwards so a reused session starts
 * empty.
 */
package com.norlador.rfc.server;

import com.norlador.intelliflow.util.ObjectSerializationUtil;
import com.norlador.rfc.common.ExceptionMsgUtil;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 处理RFC调用请求和返回答复
 */
public class FuncCaller {
    String className;
    String methodName;
    /**
     * The container object stays the same for the caller's lifetime. readCallInfo swaps in new
     * lists for each call, and cleanEnv clears whichever lists it holds.
     */
    InputParametersContainer inputParams = new InputParametersContainer();
    Object result;
    Throwable error;
    RequestSemaphor requestSemaphor;
    ResponseSemaphor responseSemaphor;
    HttpServletRequest request;
    HttpServletResponse response;

    public FuncCaller(RequestSemaphor requestSemaphor, ResponseSemaphor responseSemaphor) {
        this.requestSemaphor = requestSemaphor;
        this.responseSemaphor = responseSemaphor;
    }

    public InputParametersContainer getInputParametersContainer() {
        return this.inputParams;
    }

    /**
     * 清除处理中的环境
     */
    public void cleanEnv() {
        this.request = null;
        this.response = null;
        this.result = null;
        this.error = null;
        this.className = null;
        this.methodName = null;
        if (this.inputParams.paramTypeList != null) {
            this.inputParams.paramTypeList.clear();
        }
        if (this.inputParams.paramValueList != null) {
            this.inputParams.paramValueList.clear();
        }
    }

    public void close() {
        this.requestSemaphor = null;
        this.responseSemaphor = null;
    }

    /**
     * 执行方法调用和结果返回
     */
    public void runFunction(HttpServletRequest request, HttpServletResponse response){
        this.request = request;
        this.response = response;
        try{
            // 读取会话Id和方法调用信息
            readCallInfo();

            // 在请求信号量上等待
            String sessionId = request.getParameter("__session_id__");
            // Polls every 50 ms until the worker is parked inside waitting. A callup sent before
            // that would notify nobody, and the worker would miss the call.
            while (!this.requestSemaphor.isWaitting()) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // 唤醒请求所对应的工作线程
            this.requestSemaphor.callup();

            // Blocks with no time limit until callup is invoked on the response semaphore.
            this.responseSemaphor.waitting();

            // 返回执行结果
            writeResult();
        } catch (Throwable e) {
            String errorMessage1 = "FuncCaller.runFunction，异常信息是：" + ExceptionMsgUtil.getStacktrace(e);
            System.out.println(errorMessage1);
        } finally{
            // Runs on failure too, so request, result and parameter data never carry over into the
            // next call on this session.
            cleanEnv();
        }
    }

    /**
     * 接收并解析过程函数调用信息
     */
    private void readCallInfo() {
        this.result = null;
        this.error = null;

        this.methodName = this.request.getParameter("__method_name__");
        // Session control names carry no class or parameters, so the request body is not read for
        // them.
        if (methodName.equals("SESSION_BEGIN")
                || methodName.equals("SESSION_COMMIT")
                || methodName.equals("SESSION_ROLLBACK")) {
            return;
        }
        this.className = this.request.getParameter("__class_name__");

        ObjectInputStream objIn = null;
        try {
            objIn = ObjectSerializationUtil.filteredInputStream(this.request.getInputStream());
            // The body must hold a two-element array, with type names at index 0 and values at
            // index 1 in matching order. Failures here are only logged, so the call goes ahead
            // with whatever lists the container still holds.
            ArrayList[] params = (ArrayList[]) objIn.readObject();
            objIn.close();
            if (params != null) {
                ArrayList paramTypes = params[0];
                ArrayList paramValues = params[1];
                this.inputParams.paramTypeList = paramTypes;
                this.inputParams.paramValueList = paramValues;
            }
        } catch (Throwable e) {
            String errorMessage1 = "FuncCaller.getCallInfoFromRequest，异常信息是：" + ExceptionMsgUtil.getStacktrace(e);
            System.out.println(errorMessage1);
        }
    }

    /**
     * 把方法的调用结果回复给客户端
     */
    private void writeResult() {
        ObjectOutputStream objOut = null;
        try {
            objOut = new ObjectOutputStream(this.response.getOutputStream());

            // An error takes precedence over a result, so the client receives the Throwable object
            // itself in place of a value.
            if (this.error != null) {
                objOut.writeObject(this.error);
            } else {
                objOut.writeObject(this.result);
            }
            objOut.flush();
            objOut.close();
        } catch (Throwable e) {
            String errorMessage1 = "FuncCaller.returnCallResultToResponse，异常信息是：" + ExceptionMsgUtil.getStacktrace(e);
            System.out.println(errorMessage1);
        }
    }
}
