package app.task2;

import dispatch.CallTask;

import http.HttpRequest;

import request.RequestId;

public abstract class TaskFactory {
    /**
     * Shared by every request that create builds.
     */
    public static final CallTask pool = new CallTask(13);

    /**
     * Wraps the action code in a RequestId and runs doAction on the shared pool.
     */
    public static HttpRequest create(int action, ResultSupplier doAction) {
        return new HttpRequest(new RequestId(action), doAction, pool,9,false);
    }

}
