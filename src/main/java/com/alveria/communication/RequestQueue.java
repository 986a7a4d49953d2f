/*
 * A singleton FIFO that sends queued requests one at a time. enqueue appends an item and tries to
 * start the head. The head stays in the list while it is in flight, and requestInProgress blocks
 * any further send until dequeue removes the head and starts the next item. If dequeue is never
 * called after the head's response, later items are never sent; clear drops every item and resets
 * the flag.
 */
package com.alveria.communication;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alveria.communication.beans.TypedRequest;

import java.util.ArrayList;

public class RequestQueue {

  private final ArrayList<QueueItem<?>> pendingRequests = new ArrayList<QueueItem<?>>();

  private boolean requestInProgress = false;

  private static RequestQueue instance;

  private RequestQueue() {
    // nothing here
  }

  public static RequestQueue getInstance() {
    if (instance == null) {
      instance = new RequestQueue();
    }
    return instance;
  }

  private synchronized <K extends TypedRequest> void performNextRequest() {
    if (!requestInProgress) {
      // The head is read but not removed; only dequeue or clear takes it out of the list.
      final QueueItem<K> requestParams = this.<K>peek();
      if (null != requestParams) {
        timber.log.Timber.i("performRequest: %s", requestParams.request.getRequestType());
        requestInProgress = true;
        // Exactly one callback goes to sendRequest; zero or several go to sendRequests.
        if (1==requestParams.callbacks.length) {
          // Each send builds fresh default options: security header on, signature verified,
          // default data center.
          requestParams.manager.sendRequest(new RequestOptions(), requestParams.request, requestParams.typeToken, requestParams.callbacks[0]);
        } else {
          requestParams.manager.sendRequests(new RequestOptions(), requestParams.request, requestParams.typeToken, requestParams.callbacks);
        }
      } else {
        // Reached only when the queue is empty.
        timber.log.Timber.e("performRequest requestParams: null");
      }
    }
  }

  public void clear() {
    timber.log.Timber.i("clearQueue");
    pendingRequests.clear();
    requestInProgress = false;
  }

  public void dequeue() {
    if (size() > 0) {
      timber.log.Timber.i("dequeue request: %s", pendingRequests.get(0).request.getRequestType());
      pendingRequests.remove(0);
      // The flag is cleared before the next send is tried; otherwise performNextRequest would
      // return at once and the queue would stall.
      requestInProgress = false;
      if (size() > 0) {
        performNextRequest();
      }
    }
  }

  public <K extends TypedRequest> void enqueue(@NonNull final QueueItem<K> queueItem) {
    timber.log.Timber.i("enqueue request: %s", queueItem.request.getRequestType());
    pendingRequests.add(queueItem);

    // If a request is already in flight this returns without sending, and the item waits until
    // dequeue reaches it.
    performNextRequest();
  }

  public int size() {
    return pendingRequests.size();
  }

  @Nullable
  public <K extends TypedRequest> QueueItem<K> peek() {
    if (pendingRequests.isEmpty()) {
      return null;
    }
    // Items are stored with a wildcard type, so K is whatever the caller expects; a mismatch shows
    // up only when the item's fields are used.
    @SuppressWarnings("unchecked")
    final QueueItem<K> item = (QueueItem<K>) pendingRequests.get(0);
    return item;
  }
}
