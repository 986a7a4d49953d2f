/*
 * Serializable holder for a list of MetaAction entries and two string-to-string message maps, with
 * plain accessors.
 */
package com.alveria.communication.beans;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Instrumented
public class MessageConfig implements Serializable {
  /**
   * A fixed serialVersionUID keeps Java-serialized copies readable after compatible edits;
   * changing it makes older serialized data fail to load.
   */
  private static final long serialVersionUID = 1261927743665053531L;
  private List<MetaAction> actions;

  /**
   * Read from local_messages but marked ExcludeFromJson, so a serializer that checks that mark
   * leaves it out.
   */
  @ExcludeFromJson
  @SerializedName("local_messages")
  private Map<String, String> localMessages;

  private Map<String, String> messages;

  public List<MetaAction> getActions() {
    return actions;
  }

  public Map<String, String> getLocalMessages() {
    return localMessages;
  }

  public Map<String, String> getMessages() {
    return messages;
  }

  public void setActions(List<MetaAction> actions) {
    this.actions = actions;
  }

  public void setLocalMessages(Map<String, String> localeMessages) {
    localMessages = localeMessages;
  }

  public void setMessages(Map<String, String> messages) {
    this.messages = messages;
  }

}
