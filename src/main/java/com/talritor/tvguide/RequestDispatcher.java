/*
 * Chooses a task class from the Bundle's "category_name", registers the task and starts it on the
 * executor. The caller gets back the code the registry assigned, or -1 when the category matches
 * none of the known names.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.os.Bundle;

public final class RequestDispatcher {

	private static final Logger2 logger = LoggerFactory.getLogger();


	/**
	 * The code comes from CallbackRegistry and is set on the task before execute, so the task
	 * already carries it when it starts; the same code is returned for later cancellation.
	 */
	private static int addRequest(AbstractTask task) {
		int taskCode = CallbackRegistry.getInstance().registerTask(task);
		task.setCode(taskCode);
		TaskExecutor.getInstance().execute(task);
		return taskCode;
	}

	public final int dispatch(Context context, Bundle bundle, ResultDispatcher dispatcher) {

		String categoryName = bundle.getString("category_name");
        // Category names are compared ignoring case; a null category matches none of them and
        // falls through to the error.
        if ("action_category_special".equalsIgnoreCase(categoryName)) {
            return addRequest(new CategoryRequestTask(context, dispatcher, bundle));
        }else if ("action_category_common".equalsIgnoreCase(categoryName)) {
            return addRequest(new GetRequest(context, dispatcher, bundle));
        }else if ("action_category_post".equalsIgnoreCase(categoryName)) {
            return addRequest(new PostRequest(context, dispatcher, bundle));
        }else if ("action_category_login".equalsIgnoreCase(categoryName)) {
            return addRequest(new LoginRequestTask(context, dispatcher, bundle));
        }else if ("action_category_program".equalsIgnoreCase(categoryName)) {
            return addRequest(new ProgramRequest(context, dispatcher, bundle));
        }else if ("action_category_manual_login".equalsIgnoreCase(categoryName)) {
            return addRequest(new AuthRequestTask(context, dispatcher, bundle));
        }

        logger.logError("categoryname is unkwon.");
		// Returns -1 without creating or registering any task.
		return -1;
	}
}
