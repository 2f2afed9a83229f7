package com.unionpay.uppay.task;

import android.content.Context;

/**
 * A task whose failures are always told with the pay engine's own response message.
 */
public abstract class EngineTask extends BaseTask {
    /**
     * The context is handed unchanged to BaseTask.
     */
    public EngineTask(Context context) {
        super(context);
    }
}
