/*
 * Handles the reply to a CategoryRequestTask. When the owner's checkResponse accepts this handler,
 * an unfinished owner is asked to notify, and any exception is logged. Otherwise a non-empty body
 * is copied into the owner's returnRequestData as text.
 */
package com.talritor.tvguide;

final class CategoryResponseHandler extends BaseHttpRequest {
  private CategoryRequestTask owner;
  
  CategoryResponseHandler(CategoryRequestTask owner) {
    this.owner = owner;
  }

  @Override
  protected final void onComplete() {
    if (owner.checkResponse(this)) {
      if (!owner.isFinished()) {
        try {
          owner.notifyIfNoRetries();
        } catch (Throwable e) {
          CategoryRequestTask.logger.logError("callBackFinish " + e.toString());
        }
      }

    } else if (this.responseBody != null && this.responseBody.length > 0) {
      owner.returnRequestData = new String(this.responseBody);
    } else {
      CategoryRequestTask.logger.logError("Server return empty data");
    }
  }
}
