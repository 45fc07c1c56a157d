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

  @Override
  public final int compareTo(Object object) {
    OAuthParameter other = (OAuthParameter)object;
    int i = this.name.compareTo(other.name);
    if (i == 0)
      i = this.value.compareTo(other.value);
    return i;
  }

  @Override
  public final boolean equals(Object object) {
    boolean flag = false;
    if (object != null)
      if (this == object) {
        flag = true;
      } else if (object instanceof OAuthParameter) {
      	OAuthParameter other = (OAuthParameter)object;
      	if ((this.name.equals(other.name)) && (this.value.equals(other.value)))
      	flag = true;
      }
    return flag;
  }

  @Override
  public final String toString() {
    return "Parameter [name=" + this.name + ", value=" + this.value + "]";
  }
}
