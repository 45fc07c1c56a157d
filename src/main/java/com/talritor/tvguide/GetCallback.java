/*
 * Completion handler for a GetRequest's HTTP call that writes its outcome back into the owning
 * request. When the owner's checkResponse accepts this callback, it asks the owner to notify if no
 * retries remain. Otherwise it copies a non-empty response body into returnRequestData.
 */
package com.talritor.tvguide;

final class GetCallback extends BaseHttpRequest {
	private GetRequest owner;

	GetCallback(GetRequest request) {
		this.owner = request;
	}

	@Override
	protected final void onComplete() {
		if (this.owner.checkResponse(this))
		{
			// Once the owner reports it is finished, nothing further is done.
			if (this.owner.isFinished()) return;
			try {
				this.owner.notifyIfNoRetries();
			} catch (Throwable e) {
				GetRequest.logger.logError("callBackFinish " + e.toString());
			}
		}
		else if ((this.responseBody != null) && (this.responseBody.length > 0))
			this.owner.returnRequestData = new String(this.responseBody);
		else
			GetRequest.logger.logError("Server return empty data");
	}
}
