/*
 * Runnable that fetches the TaskRunner instance for the tab activity and starts it.
 */
package com.dalvotix.arcade;

import com.dalvotix.arcade.task.TaskRunner;

class IndexTabStartTask implements Runnable {
    final IndexTabActivity activity;

    IndexTabStartTask(IndexTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TaskRunner taskRunner = TaskRunner.getInstance(activity);
        taskRunner.start();
    }

}
