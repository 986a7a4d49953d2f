package com.alveria.communication.beans;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class OrgAliasToken {

  @SerializedName("org_alias")
  private String orgAlias;

  @SerializedName("token")
  @ExcludeFromJson
  private String token;

  /**
   * @return the orgAlias
   */
  public String getOrgAlias() {
    return orgAlias;
  }

  /**
   * @return the token
   */
  public String getToken() {
    return token;
  }

  /**
   * @param orgAlias the orgAlias to set
   */
  public void setOrgAlias(String orgAlias) {
    this.orgAlias = orgAlias;
  }

  /**
   * @param token the token to set
   */
  public void setToken(String token) {
    this.token = token;
  }

  @Override
  public String toString() {
    final Gson gson = new Gson();
    return GsonInstrumentation.toJson(gson, this);
  }
}
