package com.teltatec.did.sdk.client.appevent;

import com.teltatec.did.sdk.client.service.model.AppEvent;
import com.teltatec.did.sdk.types.Relationship;

import java.util.Collections;
import java.util.Date;
import java.util.UUID;

/**
 * Builds the telemetry events an application instance reports about its mails.
 */
public class AppEventFactory {
  /**
   * An event saying what became of a mail ("MAIL_RECEIVED", "MAIL_ERROR"), dated now.
   */
  public AppEvent createMailActionEvent(UUID mailId, String action) {
    AppEvent event = new AppEvent();
    event.setId(UUID.randomUUID());
    event.setAction(action);
    event.setMail(new Relationship<>(mailId));
    event.setCollectionDate(new Date());
    event.setMetadata(Collections.emptyMap());
    return event;
  }
}
