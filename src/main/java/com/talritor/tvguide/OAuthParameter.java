/*
 * Serializable name/value pair for request parameters. Its ordering lets getHomeTimeline sort a
 * parameter list into a fixed query-string order.
 */
package com.talritor.tvguide;

import java.io.Serializable;

public final class OAuthParameter
  implements Serializable, Comparable
{
  private String name;
  private String value;

  public OAuthParameter()
  {
  }

  public OAuthParameter(String name, String value)
  {
    this.name = name;
    this.value = value;
  }

  public final String getName() {
    return this.name;
  }
  public final String getValue() {
    return this.value;
  }

  /**
   * Orders by name and breaks ties on value. For example, pic=a.jpg sorts before pic=b.jpg, and
   * both sort after oauth_version=1.0.
   */
  @Override
  public final int compareTo(Object object) {
    OAuthParameter other = (OAuthParameter)object;
    int result = this.name.compareTo(other.name);
    if (result == 0)
      result = this.value.compareTo(other.value);
    return result;
  }

  /**
   * Two parameters are equal only when both name and value match.
   */
  @Override
  public final boolean equals(Object object) {
    boolean equal = false;
    if (object != null)
      if (this == object) {
        equal = true;
      } else if (object instanceof OAuthParameter) {
      	OAuthParameter other = (OAuthParameter)object;
      	if ((this.name.equals(other.name)) && (this.value.equals(other.value)))
      	equal = true;
      }
    return equal;
  }

  @Override
  public final String toString() {
    return "Parameter [name=" + this.name + ", value=" + this.value + "]";
  }
}
